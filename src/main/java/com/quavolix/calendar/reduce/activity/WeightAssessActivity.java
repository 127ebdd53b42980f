/*
 * Collects a user's birthday, height, current weight and, for gain or loss plans, a target weight
 * and a duration in weeks, then saves them and opens a plan result. onCreate binds the views,
 * prefills the stored birthday and height, and loads the latest weight record. Each picker dialog
 * writes one field and then calls updateBmiVisibility and updateSubmitButton, so the plan row and
 * the submit button follow the fields that are filled. The plan type reported by PlanChooseView
 * decides whether the target-weight and time rows are shown. Changing the type, the current weight
 * or the target clears the later choices through resetPlanSelection. Submitting stores the
 * birthday, height, weight record and ideal weight, then builds a ReducePlanModel whose end date
 * is planWeeks times seven days after today.
 */
package com.quavolix.calendar.reduce.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.dialog.DateDialog;
import com.quavolix.calendar.dialog.HeightDialog;
import com.quavolix.calendar.dialog.WeightDialog;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.reduce.controller.ReducePlanController;
import com.quavolix.calendar.reduce.model.ReducePlanModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.reduce.widget.PlanChooseView;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.util.AgeCalculator;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelDialogData;
import com.oblatia.framework.ui.widgets.wheel.WheelIndexListener;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.callback4.FinishCallback;
import app.event2.FlagPair;
import app.event2.ObjectWrapper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Clicks on the birthday, height, weight, plan, time and submit rows all go through onClick, and
 * handleClick maps each view id to the matching picker or action.
 */
public class WeightAssessActivity extends TorneViaActivity implements View.OnClickListener {
	private static final String TAG = "WeightAssessActivity";
	private ScrollView scrollView;
	private TextView birthdayHintView;
	private TextView heightHintView;
	private TextView currentWeightHintView;
	private TextView planHintView;
	private TextView timeHintView;

	private TextView birthdayValueView;
	private TextView heightValueView;
	private TextView weightValueView;
	private TextView planValueView;
	private TextView timeValueView;

	private TextView bmiSuggestView;
	private TextView timeSuggestView;
	private View planRow;
	private PlanChooseView planChooseView;
	private View timeLayout;
	private View planLayout;
	private View submitView;

	/**
	 * Stays null until it is loaded from the stored birthday or picked; updateBmiVisibility,
	 * updateSubmitButton and saveAssessment all test or use it.
	 */
	private Calendar birthday = null;
	/**
	 * Zero means unknown: the birthday picker chains to the height picker only while it is 0, and
	 * the plan row and submit button stay off until it is positive.
	 */
	private float heightCm;
	/**
	 * Kept as an "int.fraction" string such as "60.5". Several methods split it on the dot and use
	 * both parts.
	 */
	private String currentWeight;
	/**
	 * Null or empty until a target is picked. resetPlanSelection clears it, and for the keep plan
	 * saveAssessment copies currentWeight into it.
	 */
	private String targetWeight;
	/**
	 * Filled by loadTodayRecords. Index 0 holds the latest weight record and index 1 holds today's
	 * record, which saveWeightRecord writes the weight into.
	 */
	private CalendarRecordModel[] records = new CalendarRecordModel[2];

	/**
	 * Mirrors the type last reported by PlanChooseView. It starts as keep, which needs no target
	 * weight and no time.
	 */
	private int planType = PlanChooseView.TYPE_KEEP;
	/**
	 * Set only when a time option is confirmed; buildPlanModel turns it into the end date.
	 */
	private int planWeeks;

	/**
	 * Static so that enterActivity can hand them to the instance it starts. onDestroy nulls both
	 * fields.
	 */
	private static CallBackListener dataCallback;
	private static FinishCallback finishCallback;

	/**
	 * Built by buildPlanModel and read again in the savePlan callback, which passes it to
	 * EvaluationResultActivity.
	 */
	private ReducePlanModel planModel;

	/**
	 * Must run after initView, because it writes straight into the hint and value views.
	 */
	public void initData() {
		String birthdayStr = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getUserBirthdayTime();
		if (!StringUtils.isEmpty(birthdayStr)) {
			birthday = (Calendar) (Calendar.getInstance().clone());
			try {
				// The stored value is parsed as yyyy-MM-dd. On a parse error the exception is
				// printed, the birthday keeps the current date from the clone above, and the hint
				// stays visible.
				long time = DateFormatUtil.getFormatter().parse("yyyy-MM-dd", birthdayStr).getTime();
				birthday.setTimeInMillis(time);
				int year = birthday.get(Calendar.YEAR);
				int month = birthday.get(Calendar.MONTH);
				int day = birthday.get(Calendar.DAY_OF_MONTH);
				birthdayHintView.setVisibility(View.GONE);
				// Calendar months are zero-based, so one is added before display; the three
				// localized strings follow the year, the month and the day.
				birthdayValueView.setText(year + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_3) + (month + 1) + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_4) + day + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_5));
				birthdayValueView.setVisibility(View.VISIBLE);
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		heightCm = CalendarController2.getInstance().getConfigProvider().getUserHeight();
		// A height of zero or less leaves the hint showing.
		if (heightCm > 0) {
			heightHintView.setVisibility(View.GONE);
			heightValueView.setText(heightCm + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_6));
			heightValueView.setVisibility(View.VISIBLE);
		}


		// The weight field and plan row update only when the loaded records arrive in onNext.
		loadTodayRecords();
	}


	public void initView() {
		titleBarCommon.setTitle(R.string.weight_assess);
		titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
		scrollView = findViewById(R.id.weight_sv);
		planRow = findViewById(R.id.weight_plan_rl);
		planChooseView = findViewById(R.id.weight_planview);
		submitView = findViewById(R.id.weight_go);
		birthdayHintView = findViewById(R.id.choose_birthday_txt);
		heightHintView = findViewById(R.id.choose_height_txt);
		currentWeightHintView = findViewById(R.id.choose_weight_txt);
		planHintView = findViewById(R.id.choose_plan_txt);
		timeHintView = findViewById(R.id.choose_time_txt);

		birthdayValueView = findViewById(R.id.weight_choose_birthday_txt);
		heightValueView = findViewById(R.id.weight_choose_height_txt);
		weightValueView = findViewById(R.id.weight_choose_weight_txt);
		planValueView = findViewById(R.id.weight_choose_plan_txt);
		timeValueView = findViewById(R.id.weight_choose_time_txt);

		bmiSuggestView = findViewById(R.id.weight_suggest_plan_txt);
		timeSuggestView = findViewById(R.id.weight_suggest_time_txt);

		planLayout = findViewById(R.id.weight_plan_ll);
		timeLayout = findViewById(R.id.weight_time_ll);

		planChooseView.setOnChooseListener(new PlanChooseView.OnChooseListener() {
			@Override public void onWeightTooLow() {
				ToastUtils2.showToastSafe(WeightAssessActivity.this, DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_2));
			}

			@Override
			public void onWeightTooHigh() {
				ToastUtils2.showToastSafe(WeightAssessActivity.this, DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_1));
			}

			@Override
			public void onTypeChanged(int type) {
				try {
					if (type == PlanChooseView.TYPE_ADD) {
						ToolStatistics.sendEvent("2", "tzcp_zz");
					} else if (type == PlanChooseView.TYPE_REDUCE) {
						ToolStatistics.sendEvent("2", "tzcp_jz");
					}
					// Target weight and time are cleared only when the type really changes, so a
					// repeated report of the same type keeps them.
					if (planType != type) {
						resetPlanSelection();
					}
					planType = type;
					updatePlanVisibility(type);
					updateSubmitButton();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.choose_birthday_rl).setOnClickListener(this);
		findViewById(R.id.choose_height_rl).setOnClickListener(this);
		findViewById(R.id.choose_weight_rl).setOnClickListener(this);


		planLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		submitView.setOnClickListener(this);

	}

	@Override protected int getLayoutId() {
		return R.layout.activity_weight_assess;
	}

	private void showBirthdayPicker() {
		// Defaults to 1 January 1990 when no birthday is known. The dialog range runs from 1
		// January 1900 up to now.
		int year = 1990;
		int month = 0;
		int day = 1;
		if (birthday != null) {
			year = birthday.get(Calendar.YEAR);
			month = birthday.get(Calendar.MONTH);
			day = birthday.get(Calendar.DAY_OF_MONTH);
		}

		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DAY_OF_MONTH, day);
		Calendar minCalendar = Calendar.getInstance();
		minCalendar.set(Calendar.YEAR, 1900);
		minCalendar.set(Calendar.MONTH, 0);
		minCalendar.set(Calendar.DAY_OF_MONTH, 1);
		Calendar maxCalendar = Calendar.getInstance();
		DateDialog dialog = new DateDialog(this, c, DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_7), minCalendar, maxCalendar) {
			@Override
			public void onSelectedResult(boolean sucess, int year, int month, int day) {
				if (!sucess) {
					return;
				}
				try {
					ToolStatistics.sendEvent("2", "tzcp_csrq");

					Calendar calendar = Calendar.getInstance();
					// The dialog's month is taken as one-based and shifted down to Calendar's
					// zero-based month.
					calendar.set(year, month - 1, day);
					birthday = calendar;
					String content = DateFormatUtil.getFormatter().format(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_8), calendar);
					birthdayHintView.setVisibility(View.GONE);
					birthdayValueView.setText(content);
					birthdayValueView.setVisibility(View.VISIBLE);
					// Moves the user on to the next missing field: height first, then current
					// weight. A further picker may therefore open right after this one closes.
					if (heightCm == 0) {
						showHeightPicker();
					} else if (currentWeight == null) {
						showCurrentWeight();
					}
					updateBmiVisibility();
					updateSubmitButton();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			public void onScrollFinish(int year, int month, int day) {

			}
		};
		dialog.show();
	}


	/**
	 * 显示身高选择框
	 */
	private void showHeightPicker() {
		try {
			Logger2.i(TAG, "==== 身高默认值是" + heightCm);
			final HeightDialog heightDialog = new HeightDialog(this, heightCm, DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_9), true);
			heightDialog.getLeftWheel().setTextSelectorColor(getResources().getColor(R.color.black_at));
			heightDialog.getRightWheel().setTextSelectorColor(getResources().getColor(R.color.black_at));
			heightDialog.getRightWheel().setTextLabelColor(getResources().getColor(R.color.black_at));
			heightDialog.getRightWheel().setTextFistLabelColor(getResources().getColor(R.color.black_at));

			heightDialog.setConfirmButton(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_10), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ToolStatistics.sendEvent("2", "tzcp_dqsg");
					// The two wheels give the whole and decimal parts; for example 170 and 5 give
					// "170.5" and a heightCm of 170.5.
					String height = heightDialog.getLeftValue() + "." + heightDialog.getRightValue();
					try {
						heightCm = Float.valueOf(height);
						heightHintView.setVisibility(View.GONE);
						heightValueView.setText(height + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_6));
						heightValueView.setVisibility(View.VISIBLE);
						if (currentWeight == null) {
							showCurrentWeight();
						}
						updateBmiVisibility();
						updateSubmitButton();
					} catch (NumberFormatException ex) {
						ToastUtils2.showToastResSafe(getApplicationContext(), R.string.invalid_body_height);
						return;
					}
					// Posted only after a height has been accepted.
					EventBus.getDefault().post(new ObjectWrapper(null));
				}
			});
			heightDialog.setCancelListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			heightDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void showCurrentWeight() {
		try {
			// With no weight yet, the dialog gets an empty two-slot array. Otherwise "60.5"
			// becomes {"60", "5"} to prefill it.
			if (TextUtils.isEmpty(currentWeight)) {
				showCurrentWeightPicker(new String[2]);
			} else {
				String[] weight = currentWeight.split("\\.");
				showCurrentWeightPicker(weight);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void showCurrentWeightPicker(String[] weight) {
		WeightNumKeyboardDialog weightDialog = new WeightNumKeyboardDialog(this, weight, 2, true);
		weightDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_10), DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_12));
		weightDialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_13));
		weightDialog.reset();
		weightDialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {

			@Override
			public void OnResult(String intGroup, String floatGroup) {
				ToolStatistics.sendEvent("2", "tzcp_dqtz");
				String weight = intGroup + "." + floatGroup;
				currentWeight = weight;
				currentWeightHintView.setVisibility(View.GONE);
				weightValueView.setText(weight + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_11));
				weightValueView.setVisibility(View.VISIBLE);
				// PlanChooseView gets the new weight first, so its range checks use it.
				planChooseView.setWeight(currentWeight);

				// The order matters. The out-of-range check may force the keep plan; then the old
				// target and time are dropped, because their valid ranges were derived from the
				// previous weight.
				resetPlanIfOutOfRange();
				resetPlanSelection();
				updateBmiVisibility();
				updateSubmitButton();
			}

			@Override
			public void OnClear() {

			}

			@Override
			public void OnCancle() {

			}
		});
		weightDialog.show();
	}

	private void showTargetWeightPicker() {
		try {
			// The target range is built around the current weight, so nothing opens without one.
			if (TextUtils.isEmpty(currentWeight)) return;
			// This local shadows the field of the same name.
			float currentWeight = Float.valueOf(WeightAssessActivity.this.currentWeight);
			String[] oldWeight = new String[2];
			String[] minWeight = new String[2];
			String[] maxWeight = new String[2];


			// A previous target such as "55.0" is split to prefill the keypad; with no target,
			// both slots are empty strings.
			if (!TextUtils.isEmpty(targetWeight)) {
				String[] match = targetWeight.split("\\.");
				oldWeight[0] = match[0];
				oldWeight[1] = match[1];
			} else {
				oldWeight[0] = "";
                oldWeight[1] = "";
			}


			// Allowed targets lie 0.1 to 23.4 from the current weight. Losing from 60.0 gives 36.6
			// to 59.9; from 40.0 the lower bound of 16.6 is raised to 20.0. Gaining from 130.0
			// gives 130.1 up to 153.4, which is clamped to 150.0.
			float min = 0;
			float max = 0;
			if (planType == PlanChooseView.TYPE_REDUCE) {
				min = addOrSubtractWeight(currentWeight, 23.4F, false);
				if (min < 20.0F) min = 20.0F;
				max = addOrSubtractWeight(currentWeight, 0.1F, false);
				minWeight = String.valueOf(min).split("\\.");
				maxWeight = String.valueOf(max).split("\\.");
			} else if (planType == PlanChooseView.TYPE_ADD) {
				min = addOrSubtractWeight(currentWeight, 0.1F, true);
				max = addOrSubtractWeight(currentWeight, 23.4F, true);
				if (max > 150.0F) max = 150.0F;
				minWeight = String.valueOf(min).split("\\.");
				maxWeight = String.valueOf(max).split("\\.");

			}


			// For the keep plan the arrays still hold nulls, so getDecimal ends in its catch and
			// both bounds are 0.
			final float minPlanWeight = getDecimal(minWeight);
			final float maxPlanWeight = getDecimal(maxWeight);

			WeightNumKeyboardDialog weightDialog = new WeightNumKeyboardDialog(this, oldWeight, 0, true);
			weightDialog.setKeyboardListener(new WeightNumKeyboardDialog.DefaultWeightKeyboardListener() {

				@Override
				public boolean isValidValue(float value) {
					// Both bounds are inclusive, so 59.9 is accepted when losing from 60.0.
					return value >= minPlanWeight && value <= maxPlanWeight;
				}
			});
			weightDialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_10), DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_12));
			weightDialog.setDialogTitle(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_14));
			weightDialog.reset();
			weightDialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {

				@Override
				public void OnResult(String intGroup, String floatGroup) {
					ToolStatistics.sendEvent("2", "tzcp_mbtz");
					String weight = intGroup + "." + floatGroup;
					// A different target invalidates the chosen duration. resetPlanSelection also
					// nulls targetWeight and hides the time row, which the next lines undo.
					if (targetWeight != null && !targetWeight.equals(weight)) {
						resetPlanSelection();
					}
					targetWeight = weight;
					planHintView.setVisibility(View.GONE);
					planValueView.setText(weight + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_11));
					planValueView.setVisibility(View.VISIBLE);
					timeLayout.setVisibility(View.VISIBLE);
					// The week options depend on the new gap between the current and target
					// weights.
					updateTimeOptions();
					updateSubmitButton();
				}

				@Override
				public void OnClear() {

				}

				@Override
				public void OnCancle() {

				}
			});
			weightDialog.show();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}


	/**
	 * Rebuilds a float from {int, fraction} parts and pads a single fraction digit: {"36", "6"}
	 * becomes "36.60", which is 36.6. Null, one-part or unparsable input gives 0.
	 */
	private float getDecimal(String[] strings) {
		float plan = 0;
		try {
			if (strings != null && strings.length > 1) {
				String int1 = strings[0];
				String float1 = strings[1];
				if (float1.length() == 1) {
					float1 = float1 + "0";
				}
				String minStr = int1 + "." + float1;
				try {
					plan = Float.parseFloat(minStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return plan;
	}

	/**
	 * Each float is turned into its shortest decimal string before BigDecimal arithmetic, so 60.0
	 * minus 23.4 is computed as the decimal 36.6 and rounded to float only once at the end.
	 */
	private float addOrSubtractWeight(float value1, float value2, boolean isAdd) {
		BigDecimal decimal1 = new BigDecimal(Float.toString(value1));
		BigDecimal decimal2 = new BigDecimal(Float.toString(value2));
		if (isAdd) {
			return decimal1.add(decimal2).floatValue();
		} else {
			return decimal1.subtract(decimal2).floatValue();
		}
	}

	/**
	 * Returns the target and time fields to their unpicked state. The submit button is not
	 * recomputed here, so the callers follow with updateSubmitButton.
	 */
	private void resetPlanSelection() {
		planHintView.setVisibility(View.VISIBLE);
		planValueView.setVisibility(View.GONE);
		timeLayout.setVisibility(View.GONE);
		targetWeight = null;
		selectedTimeIndex = -1;
		timeValueView.setText("");
		timeValueView.setVisibility(View.GONE);
		timeHintView.setVisibility(View.VISIBLE);
	}

	/**
	 * Falls back to the keep-weight plan when the current weight lies outside the plannable range.
	 */
	private void resetPlanIfOutOfRange() {
		// Both limits are inclusive: a weight exactly equal to WeightDialog.MAX_WEIGHT or
		// MIN_WEIGHT also forces the keep plan.
		if (Float.valueOf(currentWeight) >= WeightDialog.MAX_WEIGHT || Float.valueOf(currentWeight) <= WeightDialog.MIN_WEIGHT) {
			if (planChooseView != null) planChooseView.setType(PlanChooseView.TYPE_KEEP);
		}
	}

	private void updateBmiVisibility() {
		// Any missing input hides the plan row and forces the keep plan, so the gain and loss
		// choices stay hidden until all three inputs are known.
		if (birthday == null || heightCm <= 0 || TextUtils.isEmpty(currentWeight)) {
			planRow.setVisibility(View.GONE);
			if (planChooseView != null) planChooseView.setType(PlanChooseView.TYPE_KEEP);
			return;
		}
		// The same fallback applies under 18 years of age.
		int age = AgeCalculator.getInstance().getYearsBetween(Calendar.getInstance(), birthday.getTime());
		if (age < 18) {
			planRow.setVisibility(View.GONE);
			if (planChooseView != null) planChooseView.setType(PlanChooseView.TYPE_KEEP);
			return;
		}
		planRow.setVisibility(View.VISIBLE);
		updateBmiSuggestion();
	}


	private void updateBmiSuggestion() {
		try {
			if (bmiSuggestView == null) {
				return;
			}
			float height = heightCm;
			// Weight range for a BMI of 18.5 to 23.9 at this height. For 170 cm, 1.7 squared is
			// 2.89, giving about 53.47 to 69.07 before formatting.
			double min = 18.5 * Math.pow(height / 100, 2);
			double max = 23.9 * Math.pow(height / 100, 2);
			String minStr = DoubleUtil.formatHalfUp(min, DoubleUtil.oneDecimalOptFormat);
			String maxStr = DoubleUtil.formatHalfUp(max, DoubleUtil.oneDecimalOptFormat);
			StringBuilder sb = new StringBuilder();
			sb.append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_16)).append(minStr).append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_17)).append(maxStr).append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_18));
			bmiSuggestView.setText(sb.toString());
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Static description of the onClick execution. It is built once by ajc$preClinit when the
	 * class initializes and reused for every click.
	 */
	private static JoinPoint.StaticPart joinPointHolder;

	@SuppressWarnings({
			"unchecked"
	})
	private static void ajc$preClinit() {
		Factory factory;
		factory = new Factory("WeightAssessActivity.java", WeightAssessActivity.class);
		joinPointHolder = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.activity.WeightAssessActivity", "android.view.View", "v", "", "void"), 810);
	}

	static {
		ajc$preClinit();
	}

	@Override
	public void onClick(View v) {
		try {
			// The click is wrapped with the activity, the view and a join point, then handed to
			// AspectJFix.aroundOnClick. The id-based handling itself is in handleClick.
			AspectJFix.getInstance().aroundOnClick(
	                new WeightAssessClickAdvice(
	                        new Object[] {
	                                this,
	                                v,
	                                Factory.makeJP(joinPointHolder, this, this, v)
	                        }
	                ).linkClosureAndJoinPoint(69648)
	        );
		} catch (Throwable throwable) {
			// sneakyThrow lets checked throwables leave onClick unchanged, since onClick cannot
			// declare them.
			throw sneakyThrow(throwable);
		}
	}

	// Rethrows any throwable without having to declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable is rethrown as it is; the RuntimeException
		// return type only lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * The submit row also sends a statistics event before onGoClicked. An id that matches no row
	 * does nothing.
	 */
	static final void handleClick(WeightAssessActivity activity, View v, JoinPoint joinPoint) {
		int i = v.getId();
		if (i == R.id.choose_birthday_rl) {
			activity.showBirthdayPicker();
		} else if (i == R.id.choose_height_rl) {
			activity.showHeightPicker();
		} else if (i == R.id.choose_weight_rl) {
			activity.showCurrentWeight();
		} else if (i == R.id.weight_plan_ll) {
			activity.showTargetWeightPicker();
		} else if (i == R.id.weight_time_ll) {
			activity.showTimePicker();
		} else if (i == R.id.weight_go) {
			ToolStatistics.sendEvent("2", "tzcp_wc");
			activity.onGoClicked();
		}

	}

	/**
	 * Week labels for the time wheel. timeValues holds the matching week counts at the same
	 * indexes.
	 */
	private String[] timeOptions;
	ArrayList<Integer> timeValues = new ArrayList<>();
	/**
	 * -1 means no duration has been chosen yet, and the submit button for gain or loss plans stays
	 * disabled until it is set.
	 */
	private int selectedTimeIndex = -1;
	/**
	 * Wheel position of the suggested duration, used while nothing has been chosen.
	 */
	private int defaultTimeIndex = 0;

	private void updateTimeOptions() {
		try {
			int defaultWeeks = 0;
			int minWeeks = 0;
			int maxWeeks = 0;
			if (planType == PlanChooseView.TYPE_REDUCE) {
				// When losing, the gap is current minus target; when gaining, below, it is target
				// minus current. Within the allowed target ranges the gap is positive either way.
				float weightDiff = Float.valueOf(DoubleUtil.subtractStrings(currentWeight, targetWeight));
				// Suggested pace is 0.45 per week, fastest 0.9 and slowest 0.1, each rounded up. A
				// gap of 2.0 gives 5 suggested weeks and options from 3 to about 20.
				defaultWeeks = (int) Math.ceil(weightDiff / 0.45F);
				minWeeks = (int) Math.ceil(weightDiff / 0.9F);
				maxWeeks = (int) Math.ceil(weightDiff / 0.1F);
				StringBuilder sb = new StringBuilder();
				sb.append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_19)).append(defaultWeeks).append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_20));
				timeSuggestView.setText(sb.toString());
			} else if (planType == PlanChooseView.TYPE_ADD) {
				float weightDiff = Float.valueOf(DoubleUtil.subtractStrings(targetWeight, currentWeight));
				defaultWeeks = (int) Math.ceil(weightDiff / 0.45F);
				minWeeks = (int) Math.ceil(weightDiff / 0.9F);
				maxWeeks = (int) Math.ceil(weightDiff / 0.1F);
				StringBuilder sb = new StringBuilder();
				sb.append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_19)).append(defaultWeeks).append(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_21));
				timeSuggestView.setText(sb.toString());
			}
			// Cleared before refilling so that timeValues stays aligned with the new options.
			timeValues.clear();
			ArrayList<String> list = new ArrayList<String>();
			for (int i = minWeeks; i <= maxWeeks; i++) {
				// With a gap of 2.0 the suggestion lands at index 5 - 3 = 2.
				if (defaultWeeks == i) defaultTimeIndex = defaultWeeks - minWeeks;
				list.add(i + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_22));
				timeValues.add(i);
			}
			timeOptions = list.toArray(new String[list.size()]);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void updatePlanVisibility(int type) {
		if (type == PlanChooseView.TYPE_ADD || type == PlanChooseView.TYPE_REDUCE) {
			planLayout.setVisibility(View.VISIBLE);
			// INVISIBLE, unlike GONE, keeps the time row's space in the layout while it is not yet
			// usable. A row that is already showing is left as it is.
			if (timeLayout.getVisibility() == View.GONE) timeLayout.setVisibility(View.INVISIBLE);
			// Posting runs the scroll after the visibility changes are laid out, so planRow.getTop
			// is current.
			planRow.post(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollTo(0, planRow.getTop());
				}
			});
		} else {
			planLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
		}
	}


	private void showTimePicker() {
		// No options exist until a target weight has been picked.
		if (timeOptions == null || timeOptions.length <= 0) {
			return;
		}
		WheelDialogData wheelDialogData = new WheelDialogData();
		wheelDialogData.setTitle(DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_15));
		wheelDialogData.setItems(timeOptions);
		// The wheel reopens at the earlier choice, or else at the suggested duration.
		if (selectedTimeIndex > -1) {
			wheelDialogData.setCurrentItem(selectedTimeIndex);
		} else {
			wheelDialogData.setCurrentItem(defaultTimeIndex);
		}
		OneWheelDialog oneWheelDialog = new OneWheelDialog(this, wheelDialogData);
		oneWheelDialog.setConfirmListener(new WheelIndexListener() {
			@Override
			public void onIndexesSelected(Integer... indexes) {
				try {
					ToolStatistics.sendEvent("2", "tzcp_jhsj");
					int index = indexes[0];
					selectedTimeIndex = index;
					// timeValues and timeOptions share indexes, so the chosen label and its week
					// count stay matched.
					planWeeks = timeValues.get(selectedTimeIndex);
					String text = timeOptions[selectedTimeIndex];
					timeValueView.setText(text);
					timeValueView.setVisibility(View.VISIBLE);
					timeHintView.setVisibility(View.GONE);
					updateSubmitButton();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
		oneWheelDialog.show();
	}

	private void updateSubmitButton() {
		if (planType == PlanChooseView.TYPE_REDUCE || planType == PlanChooseView.TYPE_ADD) {
			// Gain and loss plans also need a target and a chosen duration. The keep plan needs
			// only birthday, height and current weight.
			if (birthday != null && heightCm > 0 && !TextUtils.isEmpty(currentWeight) && !TextUtils.isEmpty(targetWeight) && selectedTimeIndex > -1) {
				submitView.setEnabled(true);
			} else {
				submitView.setEnabled(false);
			}

		} else {
			if (birthday != null && heightCm > 0 && !TextUtils.isEmpty(currentWeight)) {
				submitView.setEnabled(true);
			} else {
				submitView.setEnabled(false);
			}


		}
	}

	public static void enterActivity(Context context) {
		enterActivity(context, null, null);
	}

	/**
	 * The callbacks are stored in static fields before the start, so they apply to the next
	 * instance that is created.
	 */
	public static void enterActivity(Context context, CallBackListener dataCallback, FinishCallback fin) {
		WeightAssessActivity.dataCallback = dataCallback;
		WeightAssessActivity.finishCallback = fin;
		Intent intent = new Intent();
		intent.setClass(context, WeightAssessActivity.class);
		// The context passed in may not be an Activity, and Android requires a new task to start
		// an activity from such a context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void onGoClicked() {
		// finishCallback runs before anything is saved.
		if (finishCallback != null) {
			finishCallback.onFinish();
		}
		saveAssessment();

		// Adults go on to save the plan and open the result. Others are sent to AgeTipsActivity,
		// and this screen is not finished.
		if (AgeCalculator.getInstance().isAdult()) {
			openEvaluationResult();
		} else {
			AgeTipsActivity.doIntent(getApplicationContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound before initData fills them.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disposes subscriptions made under TAG, such as the record load in loadTodayRecords.
		DisposableManager.getInstance().dispose(TAG);
		dataCallback = null;
		finishCallback = null;
	}

	private void loadTodayRecords() {
		SingleValueObservable<CalendarRecordModel[]> recordObservable = new SingleValueObservable<CalendarRecordModel[]>() {

			@Override
			protected CalendarRecordModel[] startOnNext() {
				Calendar calendar = (Calendar) Calendar.getInstance().clone();
				// onNext treats a null result here as no known weight.
				CalendarRecordModel headRecrod = CalendarController2.getInstance().getCurrentRecordManager().findLatestWeightRecord(calendar);
				CalendarRecordModel footerRecord = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(Calendar.getInstance());
				records[0] = headRecrod;
				records[1] = footerRecord;
				return records;
			}
		};
		DisposableManager.subscribe(recordObservable, new KeyedObserver<CalendarRecordModel[]>(TAG, "showWeightDialog") {
			@Override
			public void onNext(CalendarRecordModel[] models) {
				try {
					CalendarRecordModel record;

					Logger2.log(TAG, "=== models === " + models.length);
					record = models[1];
					// If the guard rejects today's record date, no weight is prefilled and only
					// the submit button is refreshed.
					if (!WeightRecordDateGuard.getInstance().checkDate(record.getCalendar(), "Weight_Today")) {
						updateSubmitButton();
						return;
					}
					CalendarRecordModel headRecord = models[0];
					if (headRecord != null) {
						String[] weights = headRecord.getWeight();
						// getWeight supplies the whole and fraction parts, joined into the same
						// "60.5" form that the pickers produce.
						currentWeight = weights[0] + "." + weights[1];
						currentWeightHintView.setVisibility(View.GONE);
						weightValueView.setText(currentWeight + DynamicLangController.getPluginString(R.string.calendar_WeightAssessActivity_string_11));
						weightValueView.setVisibility(View.VISIBLE);
						planChooseView.setWeight(currentWeight);
					}
					updateBmiVisibility();
					updateSubmitButton();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
	}

	private void saveWeightRecord() {
		// Relies on loadTodayRecords having already stored today's record.
		final CalendarRecordModel record = records[1];
		try {
			if (!TextUtils.isEmpty(currentWeight)) {
				String[] oldWeight = currentWeight.split("\\.");
				record.setWeight(oldWeight[0], oldWeight[1]);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		// The record update runs through TaskGroupHelper. onFinish then clears the record-changed
		// flag and posts a FlagPair event.
		TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				try {
					CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
					SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(record);
				} catch (Exception e) {

					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object result) {
				try {
					CalendarController2.getInstance().setRecordChanged(false);
					EventBus.getDefault().post(new FlagPair(null));
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
	}

	private void saveAssessment() {
		try {
			// Saves in this order: birthday, height, weight record, then ideal weight. All steps
			// share one try, so an exception skips every step after it.
			String birthdayStr = DateFormatUtil.getFormatter().format("yyyy-MM-dd", birthday);
			ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(birthdayStr);
			CalendarPrefs.getInstance().clearOldBirthdayPicker();
			CalendarController2.getInstance().getConfigProvider().setUserHeight(heightCm);
			saveWeightRecord();
			// For the keep plan the ideal weight is the current weight.
			if (planType == PlanChooseView.TYPE_KEEP) {
				targetWeight = currentWeight;
			}
			CalendarController2.getInstance().getCurrentRecordManager().saveIdealWeight(targetWeight);
			// dataCallback receives the same target that is saved.
			if (dataCallback != null) dataCallback.OnCallBack(targetWeight);
			CalendarController2.getInstance().postIdealWeight(targetWeight, false);
			CalendarController2.getInstance().getConfigProvider().syncUserConfig();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void openEvaluationResult() {
		ReducePlanController.getInstance().savePlan(buildPlanModel(), new CallBackListener() {
			@Override
			public void OnCallBack(Object arg) {
				// planModel is the instance just built by buildPlanModel and passed to savePlan.
				EvaluationResultActivity.doIntent(getApplicationContext(), planModel, 1);
				finish();
			}
		});
	}

	private ReducePlanModel buildPlanModel() {
		planModel = new ReducePlanModel();
		if (birthday != null) planModel.setBirthday(DateFormatUtil.getFormatter().format("yyyy-MM-dd", birthday));
		planModel.setCurrent_stature(StringUtil.floatToString(heightCm));
		if (!StringUtils.isEmpty(currentWeight)) planModel.setCurrent_weight(currentWeight);
		Calendar start = Calendar.getInstance();
		planModel.setStart_date(DateFormatUtil.getFormatter().format("yyyy-MM-dd", start));
		// Only gain and loss plans get an end date; for example 12 weeks adds 84 days to today.
		// Keep plans use the current weight as the target and set no end date here.
		if (planType != PlanChooseView.TYPE_KEEP) {
			if (!StringUtils.isEmpty(targetWeight)) planModel.setTarget_weight(targetWeight);

			start.add(Calendar.DAY_OF_YEAR, planWeeks * 7);
			planModel.setEnd_date(DateFormatUtil.getFormatter().format("yyyy-MM-dd", start));
		} else {
			if (!StringUtils.isEmpty(currentWeight)) planModel.setTarget_weight(currentWeight);
		}
		planModel.setType(planType);
		return planModel;
	}
}

/*
 * Creates or edits one custom weekly reminder, held in the static currentReminder. enterActivity
 * sets that field before launch, so onCreate chooses edit mode; getNotifyIntent clears it, so
 * initLogic builds a fresh model instead. bindReminder draws the model's weekday flags, title and
 * time into the views, and the title watcher, pickTime and selectRepeat write user changes back
 * into the same model and set modified. Clicks pass through an AspectJ around closure into
 * handleClick, which dispatches to pickTime, selectRepeat, saveReminder or onBackPressed. In
 * create mode saveReminder validates and stores the draft; in edit mode it offers deletion, and
 * leaving with valid changes stores the update.
 */
package com.velmefen.seeyou.ui.activity.reminder.customization_reminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.WeekSelectActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义闹钟
 */
@SuppressLint("ResourceAsColor")
public class CAlarmActivity extends TorneViaActivity implements View.OnClickListener {
	private String logTag = "CAlarmActivity";


	private EditText titleEdit;
	private TextView repeatText;
	private TextView finishText;
	private TextView rightButton;
	private ImageView leftButton;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView timeStartText;

	private ConfirmDialog deleteDialog;
	private ConfirmDialog leaveDialog;
	/**
	 * True when a reminder was handed in before launch. selectRepeat also switches it on after the
	 * first repeat change, which sends later saves and back presses down the edit paths.
	 */
	private boolean editMode = false;
	private boolean highlighted = false;
	/**
	 * Flips to true on the first title edit, time pick or repeat change. In edit mode
	 * onBackPressed writes the reminder back only when it is set.
	 */
	private boolean modified = false;

	/**
	 * Static so enterActivity and getNotifyIntent can set them before the activity exists. Every
	 * instance shares them until onDestroy clears both. originalReminder is the reference
	 * onBackPressed disables before storing an update.
	 */
	private static ReminderModel currentReminder = null, originalReminder = null;

	@Override public int getLayoutId() {
		return R.layout.layout_reminder_calarm;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editMode = currentReminder != null;
		initUI();
		initLogic();
	}

	private void initUI() {
		titleBarCommon.setCustomTitleBar(R.layout.layout_reminder_actionbar);
		// Title
		titleEdit = (EditText)findViewById(R.id.calarm_et_title);
		// Repeat
		repeatText = (TextView)findViewById(R.id.calarm_tv_repeat);
		// Start tiem
		timeStartText = (TextView)findViewById(R.id.calarm_tv_time_start);
		finishText = (TextView)findViewById(R.id.calarm_tv_finish);
		rightButton = (TextView)findViewById(R.id.reminder_actionbar_top_btn_right);
		leftButton = (ImageView)findViewById(R.id.reminder_actionbar_top_btn_left);
		leftIcon = (ImageView)findViewById(R.id.reminder_actionbar_top_iv_left);
		rightIcon = (ImageView)findViewById(R.id.reminder_actionbar_top_iv_right);
		// Clicks come from the row containers and the action-bar controls. The activity is the one
		// listener, and handleClick tells them apart by id.
		findViewById(R.id.calarm_rl_title).setOnClickListener(this);
		findViewById(R.id.calarm_rl_repeat).setOnClickListener(this);
		findViewById(R.id.calarm_rl_time_start).setOnClickListener(this);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		finishText.setOnClickListener(this);
	}

	private void initLogic() {
		try {
			if (!editMode) {
				// A new draft starts open, with type 17 and all seven weekday flags at 0, so
				// bindReminder shows the "never" text. reminderTime is not assigned here; while it
				// is null, saveReminder will not store the draft.
				ReminderModel model = new ReminderModel();
				model.type = 17;
				model.applyType(17);
				model.isOpen = true;
				model.computeDate = "0:0:0:0:0:0:0";
				model.calendar = Calendar.getInstance();
				model.content = "";
				bindReminder(model);
				currentReminder = model;
				// Create mode keeps the back button and the finish text; the icon pair belongs to
				// edit mode.
				leftButton.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.GONE);
				leftIcon.setVisibility(View.GONE);
				rightIcon.setVisibility(View.GONE);
			} else {//编辑模式
				// Edit mode shows the icon pair and hides the finish text. The right icon leads to
				// saveReminder, which in this mode offers deletion.
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				leftIcon.setVisibility(View.VISIBLE);
				rightIcon.setVisibility(View.VISIBLE);
				finishText.setVisibility(View.GONE);
				bindReminder(currentReminder);
			}
			// isEnabled reads the stored copy of this reminder. With no stored match it returns
			// false, and the fields get the neutral colour.
			setHighlighted(isEnabled());
			// The watcher is attached after bindReminder, so filling in the title during setup
			// does not count as an edit. From then on each change copies the text into
			// currentReminder.content and sets modified.
			titleEdit.addTextChangedListener(new TextWatcher() {
				@Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				}

				@Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				}

				@Override public void afterTextChanged(Editable editable) {
					// Text that is empty or only whitespace gets the neutral colour; anything else
					// gets the highlight colour.
					if (editable.toString().trim().length() != 0){
						titleEdit.setTextColor(getResources().getColor(R.color.red_a));
					}else{
						titleEdit.setTextColor(getResources().getColor(R.color.black_b));
					}
					currentReminder.content = String.valueOf(editable);
					if (!modified) {
						modified = true;
					}
				}
			});
			SkinManager2.getInstance().setTextColor(repeatText, R.color.red_a);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the stored reminders under key 17 for the latest user timestamp and returns isOpen
	 * of the one with the same id. Returns false when the list is null, when no id matches, or
	 * when the lookup throws.
	 */
	private boolean isEnabled() {
		try {
			List<ReminderModel> calarms =
					ReminderController.getInstance().getRemindersByKey(this, 17L,
							UserController.getInstance().getLatestTimestamp(this));
			if (calarms != null) {
				for (ReminderModel calarm : calarms) {
					if (calarm.id == currentReminder.id) {
						return calarm.isOpen;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void setHighlighted(boolean highlighted) {
		if (!highlighted) {
			resetColors();
		} else {
			highlightColors();
		}
	}

	private void resetColors() {
		timeStartText.setTextColor(getResources().getColor(R.color.black_b));
		titleEdit.setTextColor(getResources().getColor(R.color.black_b));
		repeatText.setTextColor(getResources().getColor(R.color.black_b));
	}

	private void highlightColors() {
		repeatText.setTextColor(getResources().getColor(R.color.red_a));
		timeStartText.setTextColor(getResources().getColor(R.color.red_a));
		titleEdit.setTextColor(getResources().getColor(R.color.red_a));
		highlighted = true;
	}

	/**
	 * computeDate holds colon-separated flags, and part i is named through weekName(i + 1). A 1
	 * adds the day name and a comma; a 0 counts toward "never" and rules out "every day". Example
	 * "1:0:1:0:0:0:0": the builder gets the every-week prefix, names 1 and 3, and a trailing comma
	 * that is cut; five of seven parts are 0, so the list is shown. Seven 1s show the every-day
	 * text, and seven 0s show never. A non-numeric part makes Integer.valueOf throw.
	 */
	private void bindReminder(ReminderModel model) {
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.everyweek));
		String[] computeDates = model.computeDate.split(":");
		int length = computeDates.length;
		boolean everyDay = true;
		int neverCounter = 0;
		for (int i = 0; i < length; i++) {
			if (Integer.valueOf(computeDates[i]) == 1) {
				sb.append(weekName(i + 1));
				sb.append(",");
			} else {
				if (Integer.valueOf(computeDates[i]) == 0) {
					neverCounter++;
					everyDay = false;
				}
			}
		}
		// Cuts the comma left after the last day name. With no day set there is no comma, and only
		// the prefix remains.
		if (sb.indexOf(",") != -1 && sb.toString().split(",").length > 0) {//去掉最后一个','
			sb = new StringBuilder(sb.substring(0, sb.length() - 1));
		}
		if (everyDay) {
			repeatText.setText(R.string.everyday);
		} else if (neverCounter == length) {
			repeatText.setText(R.string.never);
		} else {
			repeatText.setText(sb.toString());
		}
		// When selectRepeat calls this later, the watcher is already attached, so this setText
		// also sets modified and rewrites content with the same text.
		titleEdit.setText(model.content);
		if (titleEdit.getEditableText()!= null && titleEdit.getEditableText().toString().length() > 0){
			titleEdit.setSelection(titleEdit.getEditableText().toString().length());//将光标移至文字末
			titleEdit.setCursorVisible(true);//显示光标
			titleEdit.invalidate();
		}
		// A null or empty reminderTime shows the placeholder string instead.
		if (!StringUtils.isEmpty(model.reminderTime)){
			timeStartText.setText(model.reminderTime);
		}else {
			timeStartText.setText(getResources().getString(R.string.initial_text));
		}
	}

	/**
	 * In edit mode, a changed reminder needs a title display length of 4 to 40. Outside that range
	 * a toast explains and the screen stays; inside it the update is stored and the screen closes.
	 * In create mode a blank title closes the screen at once; otherwise a dialog asks before
	 * discarding the draft.
	 */
	@Override public void onBackPressed() {
		if (editMode) {
			if (!modified) {
				super.onBackPressed();
				finish();
			}
			// 3 or less is too short and over 40 is too long, the same bounds saveReminder uses in
			// create mode (under 4, over 40).
			int modifyContentLenth = StringUtil.getDisplayLength(currentReminder.content);
			if (modifyContentLenth <= 3) {
				ToastUtils2.showToastResSafe(CAlarmActivity.this, R.string.reminder_calarm_name_too_short);
			} else if (modifyContentLenth > 40) {
				ToastUtils2.showToastResSafe(CAlarmActivity.this, R.string.reminder_calarm_name_over_length);
			} else {
				if (modified) {
					// The original reminder is disabled before the update is stored. It is enabled
					// again, with a success toast, only when updateReminderTime returns true; the
					// screen closes either way.
					if (originalReminder != null) {
						CustomReminderController.getInstance().disableReminder(getApplicationContext(), originalReminder,
								UserController.getInstance().getLatestTimestamp(getApplicationContext()));
					}
					currentReminder.isOpen = true;
					if (ReminderController.getInstance().updateReminderTime(CAlarmActivity.this, currentReminder, true,
							UserController.getInstance().getLatestTimestamp(CAlarmActivity.this))) {
						CustomReminderController.getInstance().enableReminder(getApplicationContext(), currentReminder,
								UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						ToastUtils2.showToastResSafe(CAlarmActivity.this, R.string.reminder_modify_success);
					}
					super.onBackPressed();
					finish();
				}
			}
		} else {
			if (titleEdit.getEditableText().toString().trim().length() == 0) {
				super.onBackPressed();
				finish();
			}else {
				// Skips building a second dialog while one is already showing.
				if (leaveDialog == null || !leaveDialog.isShowing()) {
					leaveDialog = new ConfirmDialog(CAlarmActivity.this, getString(R.string.prompt),
							getString(R.string.reminder_leave_or_save));
					leaveDialog.setButtonCancleText(R.string.cancel).setButtonOkText(R.string.confirm);
					leaveDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
						// OK drops the draft and closes the screen without saving; cancel leaves
						// the user on it.
						@Override public void onOk() {
							leaveDialog.dismiss();
							finish();
						}

						@Override public void onCancle() {

						}
					});
					leaveDialog.show();
				}
			}
		}
	}

	/**
	 * Wraps the click in a join point and an OnClickClosure and hands them to
	 * AspectJFix.aroundOnClick. The handling itself is in handleClick, which the closure's run
	 * calls. Any Throwable is rethrown as is through rethrow.
	 */
	@Override public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}

	}

	// Body of onClick, invoked through the AspectJ around closure
	static final void handleClick(CAlarmActivity activity, View view, JoinPoint clickJoinPoint) throws Throwable {
		// The top-left icon and button both go back. The top-right icon, the top-right button and
		// the finish text all call saveReminder. Any other id does nothing.
		int i = view.getId();
		if (i == R.id.calarm_rl_title){
			// showSoftInput expects the view to hold focus, so the title is focused before the
			// keyboard is requested.
			activity.titleEdit.clearFocus();
			activity.titleEdit.requestFocus();
			final AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
			// getSystemService("input_method") runs through a SystemServiceClosure handed to
			// AspectjUtil.location. The closure's run ends in fetchSystemService, and the result
			// is cast to InputMethodManager.
			JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, activity, activity, "input_method");
			final SystemServiceClosure systemServiceClosure = new SystemServiceClosure(new Object[]{activity, activity, "input_method", joinPoint});
			final InputMethodManager inputMethodManager = (InputMethodManager) aspectjUtil.location(systemServiceClosure.linkClosureAndJoinPoint(4112));
			inputMethodManager.showSoftInput(activity.titleEdit, InputMethodManager.SHOW_IMPLICIT);
			if (activity.titleEdit.getEditableText()!= null && activity.titleEdit.getEditableText().toString().length() > 0){
				activity.titleEdit.setSelection(activity.titleEdit.getEditableText().toString().length());//将光标移至文字末
				activity.titleEdit.setCursorVisible(true);//显示光标
				activity.titleEdit.invalidate();
			}
		}else if (i == R.id.reminder_actionbar_top_iv_left){//返回左上角
			activity.onBackPressed();
		}else if (i == R.id.reminder_actionbar_top_iv_right){//保存
			activity.saveReminder();
		}else if (i == R.id.calarm_rl_time_start) {// 点击选择时间
			activity.pickTime();
		} else if (i == R.id.calarm_rl_repeat) {// 点击显示重复周期
			activity.selectRepeat();
		} else if (i == R.id.reminder_actionbar_top_btn_left) {
			// 左上角返回
			activity.onBackPressed();
		} else if (i == R.id.reminder_actionbar_top_btn_right) {
			// 保存
			activity.saveReminder();
		} else if (i == R.id.calarm_tv_finish) {
			activity.saveReminder();
		}
	}

	/**
	 * Edit mode starts the dialog at the hour and minute parsed from reminderTime ("8:30" gives 8
	 * and 30); create mode starts at the current time. A null or malformed reminderTime throws;
	 * the exception is caught and printed, and no dialog appears.
	 */
	private void pickTime() {
		try {
			int hour;
			int minute;
			if (editMode) {
				hour = Integer.valueOf(currentReminder.reminderTime.split(":")[0]);
				minute = Integer.valueOf(currentReminder.reminderTime.split(":")[1]);
			} else {
				hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				minute = Calendar.getInstance().get(Calendar.MINUTE);
			}

			new TimeDialog(CAlarmActivity.this, hour, minute) {
				// On success the model stores the pick, and the row shows the model's own
				// reminderTime string. The first change also sets modified and highlights all
				// fields.
				@Override public void onTimeSelected(boolean success, int hour, int minute) {
					if (success) {
						currentReminder.setReminderTime(hour, minute);
						timeStartText.setTextColor(CAlarmActivity.this.getResources().getColor(R.color.red_a));
						timeStartText.setText(currentReminder.reminderTime);
						if (!modified) {
							modified = true;
							setHighlighted(true);
						}
					}
				}
			}.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * index is 1-based, so 1 reads the first entry of week_name_asc. bindReminder passes 1 up to
	 * the number of computeDate parts.
	 */
	private String weekName(int index) {
		return DynamicLangController.getPluginStringArray(R.array.week_name_asc)[index - 1];
	}

	/**
	 * Does nothing without a model. The listener joins the returned values with ':' into a new
	 * computeDate, so [1,0,1,0,0,0,0] becomes "1:0:1:0:0:0:0", then redraws through bindReminder.
	 */
	private void selectRepeat() {
		if (currentReminder == null) {
			return;
		}

		WeekSelectActivity.enterActivity(this, currentReminder.computeDate, new WeekSelectActivity.OnWeekSelectedListener() {
			@Override public void onSelected(List<Integer> selects) {
				if (currentReminder == null) {
					return;
				}
				StringBuilder sb = new StringBuilder();
				int size = selects.size();
				for (int i = 0; i < size; i++) {
					if (i == size - 1) {
						sb.append(selects.get(i));
					} else {
						sb.append(selects.get(i));
						sb.append(":");
					}
				}
				Logger2.info(logTag,"返回值是："+sb.toString());
				currentReminder.setComputeDate(sb.toString());
				bindReminder(currentReminder);
				// The first change also turns on editMode. From then on saveReminder offers
				// deletion and onBackPressed takes the update path.
				if (!modified) {
					modified = true;
					editMode = true;
				}
			}
		});
	}

	/**
	 * Edit mode asks before deleting the reminder; create mode validates the draft and stores it.
	 */
	private void saveReminder() {
		if (editMode) {
			if (deleteDialog == null || !deleteDialog.isShowing()) {
				deleteDialog = new ConfirmDialog(CAlarmActivity.this, getString(R.string.prompt),
						getString(R.string.reminder_confirm_delete));
				deleteDialog.setButtonCancleText(R.string.cancel).setButtonOkText(R.string.confirm);
				deleteDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override public void onOk() {
						// The reminder is disabled before it is deleted. After a successful delete
						// the screen leaves through onBackPressed, the event is recorded and a
						// toast confirms. A failed delete only shows a toast.
						CustomReminderController.getInstance().disableReminder(getApplicationContext(), currentReminder,
								UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						if (ReminderController.getInstance().deleteReminder(getApplicationContext(), currentReminder.id,true,
								UserController.getInstance().getLatestTimestamp(getApplicationContext()))) {
							onBackPressed();//结束界面
							EventsUtils2.getInstance().recordEventField(CAlarmActivity.this, "tjtxcg", -334, null);
							ToastUtils2.showToastResSafe(CAlarmActivity.this, R.string.reminder_remove_success);
						} else {
							ToastUtils2.showToastResSafe(CAlarmActivity.this, R.string.reminder_remove_failed);
						}
					}

					@Override public void onCancle() {

					}
				});
				deleteDialog.show();
			}
		} else {
			// The checks run in order: display length under 4, then over 40, then a missing time,
			// each with its own toast. Only a draft that passes all three is stored.
			String content = titleEdit.getEditableText().toString();
			int contentLength = StringUtil.getDisplayLength(content);
			if (titleEdit.getEditableText() == null || contentLength < 4) {
				ToastUtils2.showToastResSafe(this, R.string.reminder_calarm_name_too_short);
			} else if (contentLength > 40) {
				ToastUtils2.showToastResSafe(this, R.string.reminder_calarm_name_over_length);
			} else if (currentReminder.reminderTime == null) {
				ToastUtils2.showToastResSafe(this, R.string.reminder_pick_up_time);
			} else {
				currentReminder.content = content;
				currentReminder.isOpen = true;
				// A result above 0L counts as stored, and only then are the reminder enabled, the
				// statistic sent and the screen closed. Otherwise the screen stays open with no
				// message.
				if (ReminderController.getInstance().saveReminder(getApplicationContext(), currentReminder, true,
						UserController.getInstance().getLatestTimestamp(this)) > 0L) {
					CustomReminderController.getInstance().enableReminder(getApplicationContext(), currentReminder,
							UserController.getInstance().getLatestTimestamp(getApplicationContext()));
					StatisticsManager.onEvent(this, "tjtxcg");
					ToastUtils2.showToastResSafe(this, R.string.reminder_create_success);
					finish();
				}
			}
		}
	}

	/**
	 * Both statics point at the given reminder before the start, so the new screen opens in edit
	 * mode. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
	 */
	public static void enterActivity(Context context, ReminderModel reminder) {
		currentReminder = reminder;
		originalReminder = reminder;
		Intent intent = new Intent();
		intent.setClass(context, CAlarmActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Clears both statics so the activity opened by this intent starts in create mode. Starting
	 * the intent is left to the caller.
	 */
	public static Intent getNotifyIntent(Context context) {
		currentReminder = null;
		originalReminder = null;
		Intent intent = new Intent();
		intent.setClass(context, CAlarmActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Clearing the shared statics keeps a later launch from inheriting this screen's reminder.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		currentReminder = null;
		originalReminder = null;
	}

	/**
	 * Body of the wrapped getSystemService call; returns target.getSystemService(name).
	 */
	static final Object fetchSystemService(CAlarmActivity activity, CAlarmActivity target, String name, JoinPoint joinPoint) {
		return target.getSystemService(name);
	}

	/**
	 * Builds the two static join point parts once, when the class loads: the getSystemService call
	 * used in handleClick and the onClick execution used in onClick.
	 */
	private static void preClinit() {
		Factory factory = new Factory("CAlarmActivity.java", CAlarmActivity.class);
		getSystemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CAlarmActivity", "java.lang.String", "name", "", "java.lang.Object"), 349);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CAlarmActivity", "android.view.View", "v", "", "void"), 343);
	}

	/**
	 * The unchecked cast lets any Throwable, checked or not, leave onClick without being wrapped
	 * or declared. The RuntimeException return type only lets callers write throw rethrow(...).
	 */
	private static  <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t;
	}

	/**
	 * Filled once by preClinit from the static block below.
	 */
	private static StaticPart getSystemServiceJoinPoint;
	private static StaticPart onClickJoinPoint;

	static {
		preClinit();
	}
}

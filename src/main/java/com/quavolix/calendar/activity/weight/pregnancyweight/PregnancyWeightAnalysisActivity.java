/*
 * Shows the pregnancy weight analysis screen: the latest weight, its gain over a reference weight,
 * the suggested range, advice text and a scrollable line chart. Each part loads in a
 * SingleValueObservable and is applied by a KeyedObserver keyed by TAG. reloadAll reruns all the
 * loads, and onCreate, the extend-operation listener, chart edits, saved picker results and the
 * EventBus handlers all call it. Chart listeners are attached only after a render. From then on,
 * buildChartViewByScroll refits the vertical bounds to the visible points. onDestroy disposes the
 * TAG loads and releases the controller.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseSensorActivity;
import com.quavolix.calendar.activity.chart.ChartHelper;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity;
import com.quavolix.calendar.activity.weight.WeightChartHelper;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.PregnancyController;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.dialog.WeightDialog;
import app.event2.WeightAnalysisRefreshEvent;
import app.event2.FlagPair;
import com.quavolix.calendar.callback.RecordCallback;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.velmefen.seeyou.util_seeyou.DecimalFormatUtils;
import com.quavolix.calendar.view.CustSizeAnalysisImageView;
import com.quavolix.calendar.view.WeightManagerBarView;
import listener.ChartGestureListener;
import listener.OnValueTouchListener2;
import listener.ChartScrollListener;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;
import com.oblatia.period.base.controller.CommendIdController;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.model.CommendIdModel;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.taskold.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the OnClickListener only for the chart header; setClickListeners gives every other
 * control its own numbered listener class.
 */
public class PregnancyWeightAnalysisActivity extends AnalysisBaseSensorActivity implements View.OnClickListener {
	private static final String TAG = "PregnancyWeightAnalysisActivity";
	/**
	 * Built once in the static block and handed to the click aspect with every onClick, so the
	 * click body runs inside AspectJFix.aroundClick.
	 */
	private static JoinPoint.StaticPart sOnClickStaticPart;

	static {
		Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity.class);
		sOnClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity", "android.view.View", "view", "", "void"), 771);
	}

	/**
	 * Reference record from CalendarController's weight manager, set during fillCurrentWeight. Its
	 * weight is subtracted from the latest weight for the gain and is shown in the tip text.
	 */
	private CalendarRecordModel mLatestRecord;
	/**
	 * Date of the latest weight record, copied in fillWeightViews. showWeightDialog presets the
	 * picker from the record on this date, and the field stays null until a dated record loads.
	 */
	private Calendar mCalendar;
	/**
	 * Set in initViews; onDestroy releases it and sets it to null.
	 */
	private PregnancyController mController;
	public static final String EXTRA_AUTO_SHOW_WEIGHT_PICKER = "AUTO_SHOW_WEIGHT_PICKER";
	/**
	 * Filled from the intent extra; checkAutoShowPicker clears it on its first run, so the auto
	 * picker opens at most once per instance.
	 */
	private boolean mAutoShowWeightPicker = false;
	private static final String EXTRA_IS_SHOW_HEIGHT_PICK = "IS_SHOW_HEIGHT_PICK";
	private boolean mShowHeightPicker;
	/**
	 * 当前体重
	 */
	private boolean mHasCurrentWeight;
	/**
	 * 我的体重
	 */
	private TextView mWeightText;
	/**
	 * 体重单位:KG
	 */
	private TextView mWeightUnitText;
	/**
	 * 体重时间
	 */
	private TextView mWeightTimeText;


	/**
	 * 体重管理Bar
	 **/
	private WeightManagerBarView mWeightManagerBar;

	@Override
	public void disableCover(LinearLayout layout) {
		super.disableCover(layout);
	}

	private boolean mNeedRefresh = false;

	@Override
	public int getChildLayoutId() {
		return R.layout.activity_pregnancy_weight_analysis;
	}

	/**
	 * Order matters: the extra must be read before reloadAll so checkAutoShowPicker can see it,
	 * and initViews must run before reloadAll because the loads write to views and use
	 * mController.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExtendOperationController.getInstance().register(mExtendOperationListener);
		readIntentExtras(getIntent());
		initViews();
		reloadAll();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. Tag -402 first clears the weight
	 * controller's cache and then reloads. Every tag, -402 included, refreshes the manager bar.
	 */
	private ExtendOperationListener mExtendOperationListener = new ExtendOperationListener() {
		@Override
		public void excuteExtendOperation(int tag, Object data) {
			if (tag == -402) {
				mController.getWeightController().clearCache();
				reloadAll();
			}
			mWeightManagerBar.refresh(mHasCurrentWeight);
		}
	};

	private void readIntentExtras(Intent intent) {
		mAutoShowWeightPicker = intent.getBooleanExtra(EXTRA_AUTO_SHOW_WEIGHT_PICKER, false);
	}

	/**
	 * 重绘
	 */
	private void reloadAll() {
		// All four steps share one try block, so an exception in any step skips the ones after it.
		// Any CommendIdEvent that follows the request is handled in onCommendIdEvent.
		try {
			fillCurrentWeight();

			int commondId = CalendarController2.getInstance().getCycleManager().getMode();
			CommendIdController.getInstance().requestCommendId(2, commondId);

			initChart();
			initHealthDevice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充当前体重
	 */
	private void fillCurrentWeight() {
		DisposableManager.subscribe(new SingleValueObservable() {
			@Override
			protected Object startOnNext() {
				return loadCurrentRecord();
			}

			protected CalendarRecordModel loadCurrentRecord() {
				// A missing latest record becomes an empty model, so onNext never gets null. The
				// reference record is stored in mLatestRecord as a side effect of the load.
				CalendarRecordModel latestRecord = CalendarController2.getInstance().getCurrentRecordManager().getLatestWeightRecord();
				if (latestRecord == null) {
					latestRecord = new CalendarRecordModel();
				}
				mLatestRecord = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
				return latestRecord;
			}
		}, new KeyedObserver(TAG, "fillCurrentWeight") {
			@Override
			public void onNext(Object result) {
				fillWeightViews((CalendarRecordModel) result);
			}

			/**
			 * 填充体重数据
			 *
			 * @param latestRecord
			 */
			public void fillWeightViews(CalendarRecordModel latestRecord) {
				if (latestRecord.getmCalendar() == null)
					latestRecord = null;

				if (latestRecord != null && latestRecord.getmCalendar() != null) {
					mCalendar = (Calendar) latestRecord.getmCalendar().clone();
				}
				mWeightUnitText.setVisibility(View.VISIBLE);
				mWeightTimeText.setVisibility(View.VISIBLE);
				mWeightText.setTextColor(
						SkinManager.getInstance().getColor(R.color.red_b));
				if (latestRecord == null || TextUtils.isEmpty(latestRecord.getmWeight())) {
					mWeightKgLabel.setVisibility(View.GONE);
					mWeightText.setText(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_2));
					mHasCurrentWeight = false;
				} else {
					mWeightKgLabel.setVisibility(View.VISIBLE);
					mWeightText.setText(latestRecord.getmWeight());
					// The tip needs the reference weight; without one the tip keeps its earlier
					// text.
					if (mLatestRecord != null && !TextUtils.isEmpty(mLatestRecord.getmWeight())) {
						mBmiTipText.setText(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_1) + mLatestRecord.getmWeight() + "kg");
					}
					mHasCurrentWeight = true;
				}

				mWeightManagerBar.refresh(mHasCurrentWeight);

				//具体建议区域设置
				float bodyHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
				// The analysis block shows only when both weights are present and the configured
				// height is positive. Otherwise the no-weight layout replaces it, and the time
				// text and see-more controls are hidden.
				if (mLatestRecord != null && !TextUtils.isEmpty(mLatestRecord.getmWeight()) && bodyHeight > 0 && latestRecord != null && !TextUtils.isEmpty(latestRecord.getmWeight())) {
					mWeightAnalysisLayout.setVisibility(View.VISIBLE);
					mWeightTimeText.setVisibility(View.VISIBLE);
					mSeeMoreText.setVisibility(View.VISIBLE);
					mSeeMoreImage.setVisibility(View.VISIBLE);
					mNoWeightLayout.setVisibility(View.GONE);
					float mYqWeight[] = CalendarController.getInstance().getWeightManager().getWeightRange();
					// getWeightRange returns at least two values: [0] is the lower
					// bound and [1] the upper bound.
					mYqWeightText.setText(DecimalFormatUtils.formatFloat(mYqWeight[0]) + "~" + DecimalFormatUtils.formatFloat(mYqWeight[1]) + "kg");
					try {
						// The gain is the latest weight minus the reference, rounded to two
						// decimals. For example, 60.5 - 55.25 = 5.25, ×100 = 525, rounds to 525,
						// /100f = 5.25, and because it is ≥ 0 it is shown with a + prefix. Weight
						// text that does not parse throws NumberFormatException, which is caught
						// below, and the gain and status texts stay as they were.
						float bmi = Math.round((Float.parseFloat(latestRecord.getmWeight()) - Float.parseFloat(mLatestRecord.getmWeight())) * 100) / 100f;
						mBmiResultText.setText((bmi >= 0 ? "+" : "") + DecimalFormatUtils.formatFloat(bmi) + "kg");
						// Below range[0] and above range[1] each get their own text; a weight
						// equal to either bound counts as inside.
						if (Float.parseFloat(latestRecord.getmWeight()) < mYqWeight[0]) {
							mWeightTimeText.setText(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_3));
						} else if (Float.parseFloat(latestRecord.getmWeight()) > mYqWeight[1]) {
							mWeightTimeText.setText(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_4));
						} else {
							mWeightTimeText.setText(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_5));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					mWeightAnalysisLayout.setVisibility(View.GONE);
					mWeightTimeText.setVisibility(View.GONE);
					mNoWeightLayout.setVisibility(View.VISIBLE);
					mSeeMoreText.setVisibility(View.GONE);
					mSeeMoreImage.setVisibility(View.GONE);
				}
				// Posted, so checkAutoShowPicker runs in a later message after fillWeightViews
				// returns. The auto picker therefore waits for the first weight load.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						checkAutoShowPicker();
					}
				});

			}
		});
	}

	/**
	 * Also rerun after each saved picker result. An empty advice string hides the whole container
	 * instead of showing blank text.
	 */
	private void initHealthDevice() {
		DisposableManager.subscribe(new SingleValueObservable() {
			@Override
			protected Object startOnNext() {
				return loadHealthText();
			}

			protected String loadHealthText() {
				return mController.getWeightController().getHealthAnalysis();
			}
		}, new KeyedObserver(TAG, "initHealthDevice") {
			@Override
			public void onNext(Object result) {
				showHealthText((String) result);
			}

			public void showHealthText(String result) {
				if (TextUtils.isEmpty(result)) {
					mAdviceContainer.setVisibility(View.GONE);
				} else {
					mAdviceContainer.setVisibility(View.VISIBLE);
					mHealthAnalyzeText.setText(result);
				}
			}
		});
	}

	private LineChartView mLineChartView;
	private RelativeLayout mChartHeaderLayout;
	private LinearLayout mAdviceContainer;
	private TextView mHealthAnalyzeText;
	private TextView mBmiTipText;
	private TextView mBmiResultText;
	private TextView mYqWeightText;


	private void initChart() {

		initChartView();

	}

	/**
	 * Created on the first chart load; later loads reuse it and only replace its lineModel.
	 */
	private PregnancyWeightChartRenderer mChartRenderer;
	/**
	 * Chart data from the last load. buildChartViewByScroll, isHaveData, doIntent and chart edits
	 * all read it, and its values array can be null.
	 */
	private RCVDataModel mDataModel;
	private LineModel mLineModel;

	private void initChartView() {
		DisposableManager.subscribe(new SingleValueObservable() {
			@Override
			protected Object startOnNext() {
				return buildDataModel();
			}

			protected RCVDataModel buildDataModel() {
				return buildChartDataModel();
			}
		}, new KeyedObserver(TAG, "initChartView") {
			@Override
			public void onNext(Object result) {
				showChart((RCVDataModel) result);
			}

			public void showChart(RCVDataModel dataModel) {
				mDataModel = dataModel;
				LogUtils.error(TAG, "mDataModel === " + (mDataModel.values == null));
				mLineModel = WeightChartHelper.buildLineModel(mDataModel);
				// With no line model nothing renders and setupChartListeners is not reached, so
				// the loading view stays up.
				if (mLineModel == null)
					return;
				if (mChartRenderer == null) {
					mChartRenderer = new PregnancyWeightChartRenderer(PregnancyWeightAnalysisActivity.this, mLineChartView, mLineModel);
				} else {
					mChartRenderer.lineModel = mLineModel;
				}

				mChartRenderer.setType(1);

				// With values, the listeners wait for the render's finish callback and are skipped
				// if the activity is finishing. With no values, the empty chart is drawn, the
				// landscape button is hidden and the listeners are set at once.
				if (dataModel != null && dataModel.values != null) {
					mChartRenderer.render(new ChartHelper.OnRenderFinishListener() {
						@Override
						public void onRenderFinish() {
							if (isFinishing())
								return;
							mLandscapeButton.setVisibility(View.VISIBLE);
							setupChartListeners();
						}
					});

				} else {
					mChartRenderer.renderEmpty();
					mLandscapeButton.setVisibility(View.GONE);
					setupChartListeners();
				}
			}
		});

	}

	/**
	 * Vertical bounds last applied by buildChartViewByScroll. An unchanged pair lets scroll-driven
	 * calls return without resetting the viewport.
	 */
	private float mLastTop;
	private float mLastBottom;

	/**
	 * Runs after every render, so both chart listeners are set again on each reload before the
	 * first viewport fit and the chart is revealed.
	 */
	private void setupChartListeners() {
		// 开放触摸监听
		mChartRenderer.setValueSelectListener(new OnValueTouchListener2() {

			@Override
			public void onValueDeselected() {
			}

			@Override
			public void onValueSelected(int pointIndex, int lineIndex, PointValue value) {

			}

		});

		// 开放编辑体重监听
		mChartRenderer.setOnWeightEditListener(new WeightChartHelper.OnWeightEditListener() {
			@Override
			public void onWeightEdit(int index, float value) {
				// The edit goes into the cached model and is marked non-empty before reloadAll
				// rebuilds everything.
				mDataModel.values[index] = value;
				mDataModel.booleansEmpty[index] = false;
				reloadAll();
				ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
			}
		});

		// 首次创建手动绘制一次（显示默认的）
		buildChartViewByScroll(false);
		setupScrollListener();
		setupTouchListener();
		dismissEmpty();
		setChartVisibility(View.VISIBLE);
		setViewsVisibly(View.VISIBLE);
		hideLoadingView();
		onPageRenderFinished();
	}

	/**
	 * 给chart设置滚动监听
	 */
	private void setupScrollListener() {
		mLineChartView.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {
			@Override
			public void onViewportChanged(Viewport v) {
				LogUtils.debug(TAG, "onHorizontalScrolled.left === " + v.left);
				LogUtils.debug(TAG, "onHorizontalScrolled.top === " + v.top);
				LogUtils.debug(TAG, "onHorizontalScrolled.right === " + v.right);
				LogUtils.debug(TAG, "onHorizontalScrolled.bottom === " + v.bottom);

				buildChartViewByScroll(false);
			}
		});
	}

	/**
	 * 给chart设置松开回弹的监听
	 */
	private void setupTouchListener() {
		mLineChartView.getTouchHandler().setGestureListener(new ChartGestureListener() {
			@Override
			public void onTouchUp() {
				buildChartViewByScroll(true);
			}

			@Override
			public void onFlingEnd() {
				buildChartViewByScroll(true);
			}
		});
	}

	/**
	 * 根据chart的滚动重新绘制chart
	 */
	private void buildChartViewByScroll(boolean isTouchListener) {
		if (mDataModel == null || mDataModel.values == null)
			return;

		if (mChartRenderer == null || mChartRenderer.getChartData() == null) {
			return;
		}
		LogUtils.debug(TAG, "=== 准备重新绘制前的left === " + mLineChartView.getCurrentViewport().left);
		LogUtils.debug(TAG, "=== 准备重新绘制前的right === " + mLineChartView.getCurrentViewport().right);

		// Visible index range: floor of left, ceiling of right. A viewport from 2.4 to 9.6 gives
		// 2..10, and a left edge of -0.5 is clamped to 0.
		int firstIndex = (int) Math.floor(mLineChartView.getCurrentViewport().left);
		int lastIndex = (int) Math.ceil(mLineChartView.getCurrentViewport().right);

		int dataCount = mDataModel.values.length;
		LogUtils.debug(TAG, "--------------------     dataCount === " + dataCount);

		if (firstIndex < 0) {
			firstIndex = 0;
		}

		// A right edge past the end becomes dataCount - 1. A right edge exactly equal to dataCount
		// stays as it is, and the loop's length check keeps the index in range.
		if (lastIndex > dataCount) {
			lastIndex = dataCount - 1;
		}
		LogUtils.debug(TAG, "==== 绘制后的left == " + firstIndex);
		LogUtils.debug(TAG, "==== 绘制后的right == " + lastIndex);

		// Both bounds start at the first visible value and widen to the max and min of the visible
		// values.
		float top = mDataModel.values[firstIndex];
		float bottom = mDataModel.values[firstIndex];

		for (int index = firstIndex; (index <= lastIndex) && (index < mDataModel.values.length); index++) {
			if (mDataModel.values[index] > top) {
				top = mDataModel.values[index];
			} else if (mDataModel.values[index] < bottom) {
				bottom = mDataModel.values[index];
			}
		}


		try {
			// The renderer's upper and lower points can widen the bounds further, row by row. A
			// lower point is checked only when the upper point of that row did not raise top, and
			// any exception is logged while the bounds found so far are kept.
			for (int row = 0; row < mChartRenderer.upperPoints.size(); row++) {
				if (mChartRenderer.upperPoints.get(row).getY() > top) {
					top = mChartRenderer.upperPoints.get(row).getY();
				} else if (mChartRenderer.lowerPoints.size() > row && bottom > mChartRenderer.lowerPoints.get(row).getY()) {
					bottom = mChartRenderer.lowerPoints.get(row).getY();
				}
			}
		} catch (Exception e) {
			LogUtils.warn(TAG, "buildChartViewByScroll", e);
		}

		LogUtils.debug(TAG, "=== top === " + top);
		LogUtils.debug(TAG, "=== bottom === " + bottom);


		// 临界值不要让手重绘，不然非常消耗资源
		if (top == mLastTop && bottom == mLastBottom && !isTouchListener) {
			LogUtils.debug(TAG, "==== 同样的top和bottom 不要做处理  重绘毕竟很耗资源的 =====");
			return;
		}
		// Stored before the touch branch, so a touch call that returns early below still counts as
		// applied for later scroll calls.
		mLastTop = top;
		mLastBottom = bottom;

		if (isTouchListener) {
			// On touch-up or fling end, left snaps to the nearest whole index and right shifts by
			// the same amount. For example, left 3.3 and right 10.3 give lastLeft 3, diffLeft -0.3
			// and lastRight about 10.0. Nothing is applied if left is already whole or the right
			// edge truncates to dataCount - 1.
			float lastLeft = Math.round(mLineChartView.getCurrentViewport().left);
			float lastRight = mLineChartView.getCurrentViewport().right;

			// 临界值，如果到底部或顶部就不再做处理
			if ((int) lastRight == dataCount - 1) {
				return;
			}

			float diffLeft = lastLeft - mLineChartView.getCurrentViewport().left;
			if (diffLeft == 0) {
				return;
			} else if (diffLeft < 0) {
				lastRight = lastRight - Math.abs(diffLeft);
			} else if (diffLeft > 0) {
				lastRight = lastRight + diffLeft;
			}

			LogUtils.error(TAG, "=== 即将拿去用的Left === " + lastLeft);
			LogUtils.error(TAG, "=== 即将拿去用的Right === " + lastRight);
			mChartRenderer.setViewport(lastLeft, top, lastRight, bottom);
		} else {
			// Scroll calls keep the visible horizontal range as is and only refit the vertical
			// bounds.
			mChartRenderer.setViewport(mLineChartView.getCurrentViewport().left, top,
					mLineChartView.getCurrentViewport().right, bottom);
		}
	}

	@Override
	public boolean isHaveData() {
		return mDataModel != null && mDataModel.values != null && mDataModel.values.length > 0;
	}

	private RCVDataModel buildChartDataModel() {
		Context context = getApplicationContext();
		RCVDataModel dataModel = mController.getWeightController().getWeightDataModel(context);
		LogUtils.debug(TAG, "mDataModel === " + dataModel.toString());
		// Such a model is returned without the axis settings below.
		if (dataModel == null || dataModel.booleansEmpty == null)
			return dataModel;

		try {
			// This keeps the highest non-empty index, not the lowest; if every entry is empty,
			// startIndex stays 0.
			int startIndex = 0;
			for (int i = 0; i < dataModel.booleansEmpty.length; i++) {
				if (!dataModel.booleansEmpty[i]) {
					startIndex = i;
				}
			}

			if (dataModel.values.length <= startIndex || dataModel.values[startIndex] == null) {
				return null;
			}

			dataModel.defaultValue = dataModel.values[startIndex];
			// dataModel cannot be null here, so the 45 fallback applies only when getSize is below
			// 1.
			if (dataModel == null || dataModel.getSize() < 1) {
				dataModel.unitStartFrom = 45;
			} else {
				dataModel.unitStartFrom = dataModel.values[startIndex];
			}
			// The axis starts 10 below the value and is rounded to a multiple of 5, with integer
			// remainders 3 and 4 rounding up and 1 and 2 rounding down. For example, 62.4 gives
			// 52.4, ceil 53, remainder 3, so 55. 61.0 gives 51, remainder 1, so 50.
			dataModel.unitStartFrom = (float) Math.ceil(dataModel.unitStartFrom - 10.0);
			if (dataModel.unitStartFrom % 5 != 0) {
				if (dataModel.unitStartFrom % 5 > 2.5f) {
					dataModel.unitStartFrom = dataModel.unitStartFrom - (dataModel.unitStartFrom % 5) + 5;
				} else {
					dataModel.unitStartFrom = dataModel.unitStartFrom - (dataModel.unitStartFrom % 5);
				}
			}

			dataModel.unitIncremental = 1;
			dataModel.unit = "KG";
			dataModel.circleUnit = DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_6);
			dataModel.hightLightPtn = "*";
			dataModel.unitRange = 15;
			dataModel.defaultText = DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_7);

			if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
				dataModel.dataType = 3;
			} else {
				dataModel.dataType = 2;
			}
			dataModel.bodyHeight = mController.getWeightController().getBodyHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataModel;
	}

	private ImageView mEditBeforeWeightIcon;
	private ImageView mEditCurrentWeightIcon;
	private TextView mToEditText;


	private TextView mWeightKgLabel;
	private RelativeLayout mSuggestRangeLayout;
	private TextView mLandscapeButton;
	/**
	 * 无记录体重
	 */
	private LinearLayout mNoWeightLayout;

	/**
	 * 有体重的布局
	 */
	private LinearLayout mWeightAnalysisLayout;
	private TextView mSeeMoreText;
	private CustSizeAnalysisImageView mSeeMoreImage;

	/**
	 * Must run before reloadAll: it sets mController and finds every view the loads write to.
	 */
	private void initViews() {
		initLoadingView();
		mController = PregnancyController.getInstance();
		titleBarCommon.setTitle(R.string.body_weight_anlysis);
		titleBarCommon.setRightText(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_8));

		// The left title action uses listener class 3 (back), and the right uses listener class 4
		// (record list).
		titleBarCommon.setLeftClickListener(new PregnancyWeightAnalysisActivity$3(this));
		titleBarCommon.setRightClickListener(new PregnancyWeightAnalysisActivity$4(this));

		mLineChartView = (LineChartView) findViewById(R.id.line_chartview);
		mLineChartView.setPadding(0, 0, DeviceUtils.dp2px(this, 18),
				DeviceUtils.dp2px(this, 15));
		//去掉硬件加速
		mLineChartView.setLayerType(LineChartView.LAYER_TYPE_SOFTWARE, null);

		mChartHeaderLayout = (RelativeLayout) findViewById(R.id.rl_chart_header);
		mAdviceContainer = (LinearLayout) findViewById(R.id.llAdviceContainer);
		mHealthAnalyzeText = (TextView) findViewById(R.id.tv_health_analyze);
		findTextViews();
		setClickListeners();

		mShowHeightPicker = getIntent().getBooleanExtra(EXTRA_IS_SHOW_HEIGHT_PICK, false);
		mWeightManagerBar = (WeightManagerBarView) findViewById(R.id.analy_weightmanager_bar);
	}

	private void findTextViews() {
		mWeightText = (TextView) findViewById(R.id.analy_weight_tv);
		mWeightUnitText = (TextView) findViewById(R.id.analy_weight_kg_tv);
		mWeightTimeText = (TextView) findViewById(R.id.analy_weight_time_tv);
		mBmiTipText = (TextView) findViewById(R.id.analy_bmi_tip_tv);
		mBmiResultText = (TextView) findViewById(R.id.analy_bmi_result_tv);
		mYqWeightText = (TextView) findViewById(R.id.analy_yq_weight_tv);
		mSeeMoreText = (TextView) findViewById(R.id.seeMore_tv);
		mSeeMoreImage = (CustSizeAnalysisImageView) findViewById(R.id.seeMore_iv);
		mNoWeightLayout = (LinearLayout) findViewById(R.id.ll_no_weight);
		mWeightAnalysisLayout = (LinearLayout) findViewById(R.id.ll_weight_anylysis);

		mEditBeforeWeightIcon = (ImageView) findViewById(R.id.iv_edit_before_weight_offset);
		mEditCurrentWeightIcon = (ImageView) findViewById(R.id.iv_edit_current_weight);
		mToEditText = (TextView) findViewById(R.id.tv_to_edit);

		// This uses the same id as mWeightUnitText, so both fields hold one view; in
		// fillWeightViews the later mWeightKgLabel call sets its final visibility.
		mWeightKgLabel = (TextView) findViewById(R.id.analy_weight_kg_tv);
		mSuggestRangeLayout = (RelativeLayout) findViewById(R.id.rl_suggest_range);
		mLandscapeButton = (TextView) findViewById(R.id.weight_analysis_land_tv);
	}

	/**
	 * Each listener keeps a reference to this activity so its onClickBody can reach the activity's
	 * fields and methods.
	 */
	private void setClickListeners() {
		mLandscapeButton.setOnClickListener(new PregnancyWeightAnalysisActivity$5(this));
		mChartHeaderLayout.setOnClickListener(this);

		mSuggestRangeLayout.setOnClickListener(new PregnancyWeightAnalysisActivity$6(this));

		mSeeMoreImage.setOnClickListener(new PregnancyWeightAnalysisActivity$7(this));


		mEditBeforeWeightIcon.setOnClickListener(new PregnancyWeightAnalysisActivity$8(this));

		mEditCurrentWeightIcon.setOnClickListener(new PregnancyWeightAnalysisActivity$9(this));

		mToEditText.setOnClickListener(new PregnancyWeightAnalysisActivity$10(this));


	}

	/**
	 * The whole chart model is passed as an Intent extra, so RCVDataModel must stay storable in
	 * one. Nothing opens before chart values have loaded.
	 */
	@Override
	public void doIntent() {
		super.doIntent();
		if (mDataModel == null || mDataModel.values == null) {
			return;
		}
		Intent intent = new Intent(this, PregnancyWeightAnalysisLandscapeActivity.class);
		intent.putExtra("dataModel", mDataModel);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	private void setChartVisibility(int visibility) {
		mChartHeaderLayout.setVisibility(visibility);
		mLineChartView.setVisibility(visibility);
	}

	public void setViewsVisibly(int visibility) {
		setChartVisibility(visibility);
	}

	// Routes the click through the click aspect, which runs onClickBody
	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(sOnClickStaticPart, this, this, view);
			AspectJFix manager = AspectJFix.aspectOf();
			Object[] args = {this, view, joinPoint};
			manager.aroundClick(new AnalysisClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// The chart header click has no action of its own
	static final void onClickBody(PregnancyWeightAnalysisActivity activity, View view, JoinPoint joinPoint) {
	}

	/**
	 * Shared by the current-weight and pre-pregnancy pickers. d holds the two preset picker parts.
	 * A result saves the record, refreshes the advice, reloads and posts FlagPair.
	 */
	void showWeightPicker(String title, final CalendarRecordModel todayRecord, String[] d, final int index) {
		final WeightDialog dialog = new WeightDialog(PregnancyWeightAnalysisActivity.this, d, 2);
		dialog.setLabels(DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_12), DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_13));
		dialog.setDialogTitle(title);
		dialog.prepare();
		dialog.setResultListener(new WeightDialog.WeightDialogListener() {
			@Override
			public void OnResult(String str1, String str2) {
				// The weight is set on the record object before saveWeightRecord queues it, so the
				// task saves the picked value.
				todayRecord.setWeight(str1, str2);
				saveWeightRecord(todayRecord);
				initHealthDevice();

				// The two picker parts are joined with a dot: 58 and 5 give "58.5".
				String kg = str1 + "." + str2;
				onWeightSaved(kg, index);
				// onWeightChangeEvent handles FlagPair by calling reloadAll, after the reload
				// already triggered by onWeightSaved.
				EventBus.getDefault().post(new FlagPair(null));
				CalendarController.getInstance().refreshLoveOnRecord(todayRecord);
				PregnancyWeightController.getInstance().notifyWeightSaved(PregnancyWeightAnalysisActivity.this);
			}

			@Override
			public void OnCancle() {
			}

			@Override
			public void OnClear() {
				ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).refreshWeight();
			}
		});

		dialog.show();
	}

	/**
	 * Loads two records. The one on mCalendar (the latest weight date) only presets the picker,
	 * while today's record is the one edited and saved. The picker opens only when today's record
	 * exists and WeightRecordDateGuard accepts its date.
	 */
	void showWeightDialog(final int index) {
		DisposableManager.subscribe(new SingleValueObservable<CalendarRecordModel[]>() {
			@Override
			protected CalendarRecordModel[] startOnNext() {
				return loadModels();
			}

			protected CalendarRecordModel[] loadModels() {
				CalendarRecordModel chooseModel = CalendarController2.getInstance().getCurrentRecordManager().getRecord(mCalendar);
				CalendarRecordModel todayRecord = CalendarController2.getInstance().getCurrentRecordManager().getRecord(Calendar.getInstance());
				return new CalendarRecordModel[]{chooseModel, todayRecord};
			}
		}, new KeyedObserver<CalendarRecordModel[]>(TAG, "showWeightDialog") {
			@Override
			public void onNext(CalendarRecordModel[] result) {
				showDialog((CalendarRecordModel[]) result);
			}

			public void showDialog(final CalendarRecordModel[] models) {
				LogUtils.error(TAG, "=== models === " + models.length);
				String title = DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_14);
				if (models[1] != null && WeightRecordDateGuard.getInstance().checkDate(models[1].getCalendar(), "TodayWeight")) {
					if (models[0] == null) {
						// With no record on mCalendar, the picker starts from two null parts.
						showWeightPicker(title, models[1], new String[2], index);
					} else {
						showWeightPicker(title, models[1], models[0].getWeight(), index);
					}
				}
			}
		});

	}

	/**
	 * Static, so it outlives any one activity. It is set by the RecordCallback overload of enter
	 * and cleared by getNotifyIntent and onDestroy.
	 */
	static RecordCallback sPendingCallback;

	/**
	 * Targets WeightAnalysisOneActivity, not this class, and clears sPendingCallback as a side
	 * effect. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
	 */
	public static Intent getNotifyIntent(Context context) {
		sPendingCallback = null;
		Intent mIntent = new Intent();
		mIntent.setClass(context, WeightAnalysisOneActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return mIntent;
	}

	/**
	 * The flag travels as an extra and is read into mShowHeightPicker in initViews.
	 */
	public static void enter(Context context, boolean isShowHeightPicker) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, PregnancyWeightAnalysisActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra(EXTRA_IS_SHOW_HEIGHT_PICK, isShowHeightPicker);
		context.startActivity(mIntent);
	}

	public static void enter(Context context, RecordCallback pending) {
		sPendingCallback = pending;
		Intent mIntent = new Intent();
		mIntent.setClass(context, PregnancyWeightAnalysisActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	/**
	 * updateRecord runs in the task's onExcute; onFinish then notifies the calendar controller and
	 * refreshes the weight controller.
	 */
	private void saveWeightRecord(final CalendarRecordModel todayRecord) {
		TaskManager.submit(AppContextHolder.getContext(), new TaskManager.Task() {
			@Override
			public Object onExcute() {
				CalendarController2.getInstance().getCurrentRecordManager().updateRecord(todayRecord);
				return null;
			}

			@Override
			public void onFinish(Object t) {
				CalendarController2.getInstance().notifyRefresh();
				mController.getWeightController().refresh();
			}
		});

	}

	/**
	 * 体重保存之后
	 *
	 * @param str
	 */
	private void onWeightSaved(String str, int index) {
		reloadAll();
	}

	int mCommendId;

	/**
	 * The flag is cleared before today's record is checked, so later reloads never reopen the
	 * picker, even while today still has no weight.
	 */
	private void checkAutoShowPicker() {
		if (!mAutoShowWeightPicker)
			return;
		mAutoShowWeightPicker = false;

		CalendarRecordModel todayRecord = CalendarController2.getInstance().getCurrentRecordManager().getRecord(Calendar.getInstance());
		if (todayRecord == null || todayRecord.getmWeight() == null) {
			showWeightDialog(0);
		}
	}


	/**
	 * Loads subscribed under TAG are disposed before mController is released and set to null. The
	 * remaining cleanup shares one try, so later steps, including unregistering the listener, run
	 * only if earlier ones do not throw.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sPendingCallback = null;
		DisposableManager.getInstance().dispose(TAG);
		try {
			mController.getWeightController().clearCache();
			ExtendOperationController.getInstance().unregister(mExtendOperationListener);
			if (mNeedRefresh) {
				CalendarController.getInstance().getWeightManager().refreshHeight();
			}
			mController.release();
			mController.getRecordHelper().listener = null;
			mController.getStateHelper().listener = null;
			mController = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWeightAnalysisReFreshEvent(WeightAnalysisRefreshEvent event) {
		reloadAll();
	}

	/**
	 * A successful answer stores the ID that listener 7 uses for the group route and loads its
	 * icon into the see-more image. A failed event leaves the previous ID.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCommendIdEvent(CommendIdEvent event) {
		try {
			if (event.isSuccess) {
				CommendIdModel model = event.data;
				mCommendId = model.getId();
				ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), mSeeMoreImage, model.getIcon(), new ImageOptions(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWeightChangeEvent(FlagPair event) {
		reloadAll();
	}

	/**
	 * Uses the flag from the last finished weight load, which is still false before the first load
	 * completes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mWeightManagerBar != null) {
			mWeightManagerBar.refresh(mHasCurrentWeight);
		}
	}

	/**
	 * Throws any Throwable unchecked through the generic cast, so onClick needs no throws clause;
	 * the return type only allows throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

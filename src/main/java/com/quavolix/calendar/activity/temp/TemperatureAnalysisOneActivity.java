/*
 * Runs the basal temperature analysis screen, which has a header of analysis texts, a temperature
 * chart and an empty-state view. onCreate calls loadHeader in normal mode, which computes texts in
 * startOnNext and fills the header in onNext; it then calls fillEmptyText, which counts records
 * and either shows the empty view or starts initChart. EventBus delivers TempEventModel results
 * and height-change events on the main thread. The pendingRefresh flag lets a result from an event
 * win over a header load that is still running. Every subscription is keyed by TAG, so onDestroy
 * cancels them all together.
 */
package com.quavolix.calendar.activity.temp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseSensorActivity;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.report.PregnancyReportActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.model.TempEventModel;
import com.quavolix.calendar.model.TemperautreRecordModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.view.LineChartView;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.event.EventReporter;
import com.quavolix.calendar.util.AllImageSpan;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

import app.AppContextHolder;
import calendar.period.LegacyResultCallback;
import app.event2.ObjectWrapper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 单元版基础体温解读首页
 */
public class TemperatureAnalysisOneActivity extends AnalysisBaseSensorActivity implements View.OnClickListener {

	private static final String TAG = "TemperatureAnalysisOneActivity";
	/**
	 * The static callback is shared by every instance: enter sets it, CloseClickListener reports 0
	 * to it, and getNotifyIntent and onDestroy clear it.
	 */
	static LegacyResultCallback resultListener;

	private TextView tempValueView, tempTipView, nowInView, actionView, actionTimeView;
	private LineChartView lineChartView;
	private SimpleDraweeView pregnancyReportImage;
	private LineModel lineModel;
	private RCVDataModel chartData;
	private TempAnalysisController headerHelper;
	private CalendarController controller;
	private String recordText;
	private String actionText;
	private Calendar periodDate;
	private TempChartBuilder chartBuilder;
	private boolean isUnitLinkMode;
	private boolean isToday;

	/**
	 * True once an event has already shown results, so the next normal header result skips
	 * showAnalysisResult; loadHeader clears it after any result.
	 */
	private boolean pendingRefresh;
	/**
	 * In this header mode, tip texts are loaded for one record, and the action, date and
	 * empty-state steps are skipped.
	 */
	private static final int MODE_JS_ERROR = 1;

    private LinearLayout adviceContainer;

	/**
	 * The callback is stored before the start, and FLAG_ACTIVITY_NEW_TASK lets a context that is
	 * not an activity start this screen.
	 */
	public static void enter(Context context, LegacyResultCallback resultCallback) {
		resultListener = resultCallback;
		Intent intent = new Intent();
		intent.setClass(context, TemperatureAnalysisOneActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void findView() {
		adviceContainer = findViewById(R.id.llAdviceContainer);

		lineChartView = findViewById(R.id.line_chartview);
		// The chart stays invisible until initChart's onNext has a non-null model, so an empty or
		// unloaded chart is never drawn.
		lineChartView.setVisibility(View.INVISIBLE);

		findViewById(R.id.btn_to_land).setOnClickListener(this);
		pregnancyReportImage = findViewById(R.id.img_pregnancy_report);
		pregnancyReportImage.setOnClickListener(this);

		tempValueView = findViewById(R.id.tv_temp_value);
		tempTipView = findViewById(R.id.id_temp_tip);

		nowInView = findViewById(R.id.id_tv_now_in);
		actionView = findViewById(R.id.id_tv_action);
		actionTimeView = findViewById(R.id.id_tv_now_action_time);

		nowInView.setOnClickListener(this);
		actionTimeView.setOnClickListener(this);

		tempValueView.setOnClickListener(this);

		findViewById(R.id.period_save_tv).setVisibility(View.GONE);
	}

    public static Intent getNotifyIntent(Context context) {
		// A launch from a notification must not report to a callback left from an earlier enter
		// call.
		resultListener = null;
        Intent intent = new Intent();
        intent.setClass(context, TemperatureAnalysisOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTempEventModel(final TempEventModel event) {
		// Only events of type 17 are handled; results[0] must exist, and an error marker there
		// reloads the header in error mode with the event's record.
		if (event != null && event.type == 17) {
			if ("js_result_error".equals(event.results[0])) {
				loadHeader(MODE_JS_ERROR, event.temperatureModel);
			} else {
				showAnalysisResult(event.results);
			}
			// This is set after showing, so a normal header load still in flight won't overwrite
			// these results.
			pendingRefresh = true;
		}
	}

    /**
	 * 根据文字内容重置TextView的图标
	 *
	 * @param textView
	 */
	private void resetCompoundDrawables(TextView textView, String... textTip) {
		String text = textView.getText().toString().trim();
		// The flag starts true for blank text, and the loop ORs in each tip match; for example,
		// text "x" with tips "a" and "x" ends true.
		boolean set = StringUtils.isEmpty(text); // 内容为空
		// 显示是这些内容
		for (String temp : textTip) {
			set = set || text.equals(temp);
		}
		if (set) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * 如果当前没有记录数据的话提示用户进行填写
	 */
	private void fillEmptyText() {
		// The record count is computed in startOnNext and delivered to onNext; the TAG key lets
		// onDestroy cancel it.
		DisposableManager.subscribe(new SingleValueObservable<Boolean>() {
			@Override
			protected Boolean startOnNext() {
				return controller.getTemperatureManager().loadRecords().size() == 0;
			}
		}, new KeyedObserver<Boolean>(TAG, "fillEmptyText") {
			@Override
			public void onNext(Boolean empty) {
				// When empty, the empty stub is shown, the chart-related views are hidden and the
				// loading view is dismissed here; otherwise initChart dismisses loading once its
				// own data arrives.
				if (empty) {
					initEmptyView();
					showEmpty();
					setViewVisibly(View.GONE, adviceContainer, lineChartView, findViewById(R.id.rcv_bottom_desc),
						findViewById(R.id.rl_love_layout), pregnancyReportImage);
					findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
					hideLoadingView();
				} else {
					initChart();
					dismissEmpty();
					View view = pregnancyReportImage;
					if(CalendarDataProvider.getInstance().getCycleManager().isModeOne()) {
						view.setVisibility(View.GONE);
					}else {
						view.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void prepareHeaderData() {
		// This runs inside loadHeader's startOnNext after recordText is set, because the non-unit
		// branch compares recordText with string_4.
		if (!isUnitLinkMode){
			Calendar pregnancyCalendar = CalendarDataProvider.getInstance().getCurrentPregnancyManager().getCurrentStartDate();
			// A pregnancy start zero days from now marks the date as today, and the method returns
			// early with that date.
			if (pregnancyCalendar != null && CalendarHelper.daysBetween(pregnancyCalendar, Calendar.getInstance()) == 0) {
				actionText = DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_1);
				periodDate = pregnancyCalendar;
				isToday = true;
				return;
			}
		}
		isToday = false;
		// Unit mode uses the pregnancy start calendar. Otherwise periodDate is null when
		// recordText equals string_4, or the manual ovulation date if not. A null date later makes
		// loadHeader show string_7.
		actionText = DynamicLangController.getString(isUnitLinkMode ?
			R.string.calendar_TemperatureAnalysisOneActivity_string_2
			: R.string.calendar_TemperatureAnalysisOneActivity_string_3);
		if (isUnitLinkMode) {
			periodDate = CalendarDataProvider.getInstance().getCurrentPregnancyManager().getPregnancyStartCalendar();
		} else if (DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_4).equals(recordText)) {
			periodDate = null;
		} else {
			periodDate = ManualOvulationController.getInstance().getOvulationCalendar();
		}
	}

	/**
	 * 画图
	 */
	private void initChart() {
		DisposableManager.subscribe(new SingleValueObservable<RCVDataModel>() {
			@Override
			protected RCVDataModel startOnNext() {
				// 获取图表数据
				return controller.getTemperatureManager().getRcvData(getApplicationContext());
			}
		}, new KeyedObserver<RCVDataModel>(TAG, "initChart") {

			@Override
			public void onNext(RCVDataModel model) {
				if (model == null) {
					return;
				}
				chartData = model;
				// These fixed Celsius axis settings (start 35, step 0.2, range 3, default 36.5)
				// replace whatever the loaded model carried.
				chartData.unitStartFrom = 35f;
				chartData.unitIncremental = 0.2f;
				chartData.defaultValue = 36.5f;
				chartData.unit = "\u2103";
				chartData.circleUnit = DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_8);
				chartData.hightLightPtn = "*";
				chartData.unitRange = 3f;
				chartData.defaultText = DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_9);
				chartData.dataType = 1;

				lineChartView.setVisibility(View.VISIBLE);
				lineModel = TempChartBuilder.convertToLineModel(chartData);
				// The last point is relabelled in unit mode, which assumes pointList has at least
				// one point; an empty list would throw here.
				if (isUnitLinkMode){
					lineModel.pointList.get(lineModel.pointList.size() - 1).calendarStr = DynamicLangController.getString(R.string.calendar_ReduceWeightChartBuilder_string_1);
				}
				chartBuilder = new TempChartBuilder(TemperatureAnalysisOneActivity.this, lineChartView, lineModel);
				chartBuilder.setMode(1);
				chartBuilder.refresh();
				// 根据数据，清空相应的控件
				View root = getWindow().getDecorView();
				// The bottom views follow the model's isShowNone flag before the bottom container
				// is shown.
				ChartBottomHelper.getInstance().updateBottomViews(root, chartData.isShowNone);
				setViewVisibly(View.VISIBLE, findViewById(R.id.bottom_container));
				hideLoadingView();
			}
		});
	}

	private void initEmptyView() {
		ViewStub stub = findViewById(R.id.vs_empty);
		// The empty view's close action goes through CloseClickListener, which reports to
		// resultListener and finishes.
		initViewStubEmpty(stub, getString(R.string.empty_temp_tip), new CloseClickListener(this));
	}

	/**
	 * 加载头部
	 */
	private void loadHeader(final int mode, TemperautreRecordModel temperautreRecordModel) {
		final TemperautreRecordModel record = temperautreRecordModel;
		DisposableManager.subscribe(new SingleValueObservable<String[]>() {
			@Override
			protected String[] startOnNext() {
				// Error mode returns tip texts for the given record, which is null on the initial
				// load. Normal mode also writes recordText, actionText, periodDate and isToday,
				// which onNext reads later.
				if (mode == MODE_JS_ERROR) {
					return headerHelper.getTipTexts(record);
				}
				recordText = CalendarController.getInstance().getAnalysisText();
				prepareHeaderData();
				return headerHelper.getStatusTexts();
			}
		}, new KeyedObserver<String[]>(TAG, "initHeader") {

			@Override
			public void onNext(String[] textValues) {
				onPageRenderFinished();
				if (mode == MODE_JS_ERROR) {
					showAnalysisResult(textValues);
				} else if (!pendingRefresh) {
					if ("js_result_error".equals(textValues[0])) {
						loadHeader(MODE_JS_ERROR, record);
					} else {
						showAnalysisResult(textValues); // 显示分析结果
					}
				}
				// Clearing the flag after every result means it guards just one load.
				pendingRefresh = false;
				if (mode != MODE_JS_ERROR){
					if (!StringUtils.isEmpty(recordText)) {
						nowInView.setText(recordText);
					}

					if (!StringUtils.isEmpty(actionText)) {
						actionView.setText(actionText);
					}

					// The date text is string_5 when today, a medium-format date otherwise, or
					// string_7 when there is no date.
					if (periodDate != null) {
						if (isToday) {
							actionTimeView.setText(DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_5));
						} else {
							actionTimeView.setText(DateFormatUtil.Helper.formatDateMedium(periodDate));
						}
					} else {
						actionTimeView.setText(DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_7));
					}
					// Only normal mode reaches the empty check, so an error-mode reload does not
					// rebuild the chart or the empty view.
					fillEmptyText(); // 没有记录数据时的 TextView里面的内容
					resetCompoundDrawables(nowInView, 	DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_4)); // 设置了内容所需要的图标
					resetCompoundDrawables(actionTimeView, DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_5));
				}

			}
		});
	}

	private void loadAdvice() {
		DisposableManager.subscribe(new SingleValueObservable<Object[]>() {
			@Override
			protected Object[] startOnNext() {
				return controller.getTemperatureManager().getAnalysisState();
			}
		}, new KeyedObserver<Object[]>(TAG, "loadAdvice") {

			@Override
			public void onNext(Object[] adviceAndColor) {
				if (adviceAndColor == null) {
					return;
				}
				// Element 3 of the state must be an Integer; 6 maps to 0 and any other value
				// passes through (for example, 2 stays 2).
				fillAnalysisResult(((Integer) adviceAndColor[3]).intValue() == 6 ? 0 : ((Integer) adviceAndColor[3]).intValue(), false, adviceContainer);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; other registered views fall through with no action.
		if (v.getId() == R.id.rl_love_layout) {
			openRecordPage();
		} else if (v.getId() == R.id.btn_to_land) {
			doIntent();
		} else if (v.getId() == R.id.img_pregnancy_report) {
			openReportPage();
		}
	}

	/**
	 * 显示分析结果
	 *
	 * @param textValues
	 */
	private void showAnalysisResult(String[] textValues) {
		// A first entry of "run_js" leaves both text views unchanged and saves no key.
		if ("run_js".equals(textValues[0])) {
			return;
		}
		if (isUnitLinkMode){
			final String result = textValues[0];

			TextView helpTextView = new TextView(this);
			helpTextView.setTextSize(tempValueView.getTextSize());
			helpTextView.setText("我人有ABCabc. ,");
			int height = helpTextView.getMeasuredHeight();

			// Appending " 1" lets the last character carry the help icon and the clickable span.
			// For result "36.6" the text becomes "36.6 1", and both spans cover index 5 to 6.
			SpannableString spanString = new SpannableString(result + " 1");
			Drawable drawable = SkinManager2.getInstance().getDrawable(R.drawable.record_icon_help);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			spanString.setSpan(new AllImageSpan(drawable, AllImageSpan.ALIGN_TOP), spanString.length() - 1, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			spanString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View view) {
					String url = ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() ? "https://test-www.temperature-guide.example/temperature/home.html" : "https://www.temperature-guide.example/temperature/home.html";

					String languageCode = IntlManager.Companion.getInstance().getCurrentLanguage();
					String languageParam = "?";
					// The language is appended with "&" when the URL already has a query and with
					// "?" when it does not.
					if (url.contains(languageParam)) {
						url = url + "&lang=" + languageCode;
					}else {
						url = url + "?lang=" + languageCode;
					}

					WebViewParams params = WebViewParams.newBuilder().withUrl(url).withUseWebTitle(true).build();
					WebViewActivity.enterActivity(context, params);
				}

				@Override
				public void updateDrawState(@NonNull TextPaint ds) {
					// The underline is removed so the icon link carries no line under it.
					ds.setUnderlineText(false);
				}
			}, spanString.length() - 1, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tempValueView.setText(spanString);
			tempValueView.setMovementMethod(LinkMovementMethod.getInstance());
			if(tempValueView.getMeasuredHeight() >= height * 3 - 10){
				tempValueView.setTextSize(24);
			}
		}else {
			tempValueView.setText(textValues[0]);
		}

		tempTipView.setText(textValues[1]);
		// The saved key has the form "<current millis>:<first text>", so each shown result is
		// stored with the time it was shown.
		String key = Calendar.getInstance().getTimeInMillis() + ":" + textValues[0];
		headerHelper.saveAnalysisKey(key);
	}

	/**
	 * This is package-private so RecordClickListener, from the title bar, can reuse the same
	 * statistics and navigation.
	 */
	final void openRecordPage() {
		StatisticsManager.onEvent(this, "twfx-syjl");
		EventReporter.getInstance().recordStatistic(this,"jkfx-syjl", -323, DynamicLangController.getString(R.string.calendar_TemperatureAnalysisOneActivity_string_14));
		TemperatureAnalysisRecordActivity.enter(this);
	}

	/**
	 * 跳转到孕产报告
	 */
	private void openReportPage() {
		//产检报告kpi统计点
		StatisticsManager.onEvent(AppContextHolder.getContext(),"twfx_bybg");
		// The report page is entered after the statistics event is logged.
		PregnancyReportActivity.enterActivity();
	}

	@Override
	public void doIntent() {
		super.doIntent();
		// The landscape screen gets lineModel as "dataModel"; it stays null if initChart never
		// received data.
		Intent intent = new Intent(this, TemperatureAnalysisLandscapeActivity.class);
		intent.putExtra("dataModel", lineModel);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public int getChildLayoutId() {
		return R.layout.layout_analy_temperature_1;
	}

	@Override
	public void initTitleBar() {
		getTitleBar().setTitle(R.string.calendar_layout_calendar_panel_temperature_string_1)
			.setRightText(R.string.calendar_SymptomsAnalysisRecordActivity_string_7)
			.setLeftClickListener(new BackClickListener(this)).setRightClickListener(new RecordClickListener(this));
	}

	@Override
	public boolean isHaveData() {
		// Data counts only after initChart has stored a model with at least one value; onDestroy
		// sets chartData to null.
		if (chartData != null && chartData.values != null && chartData.values.length>0)
			return true;
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mode is read once here. controller, findView and headerHelper must all be ready
		// before loadHeader, because its callbacks use them.
		isUnitLinkMode = CalendarDataProvider.getInstance().getCycleManager().isModeOne();
		controller = CalendarController.getInstance();
		initLoadingView();
		initTitleBar();
		findView();
		headerHelper = new TempAnalysisController();

		loadHeader(0, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static callback and disposing every TAG subscription keeps late results
		// away from a destroyed screen.
		resultListener = null;
		DisposableManager.getInstance().dispose(TAG);
		// An exception from releasing the shared controller is printed and not rethrown, so
		// destruction still completes.
		try {
			chartData = null;
			controller.release();
			controller = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHeightChangeEvent(ObjectWrapper object) {
		if (object != null) {
			// After 50 ms the flag is cleared and the header reloads in normal mode, so this
			// reload always shows its own results.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pendingRefresh = false;
					loadHeader(0, null);
				}
			}, 50L);
		}
	}
}

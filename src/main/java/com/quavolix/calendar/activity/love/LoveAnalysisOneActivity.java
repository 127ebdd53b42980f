/*
 * Shows the love analysis screen: love records load in the background, then base analysis data,
 * advice and a love-duration line chart are filled in. onCreate calls getLoveObservable, whose
 * result stores records and calls fillData. fillData checks whether today is postpartum, handles
 * advice and calls loadChartDatas. try2FillChart builds the duration model, initTry2FillChart has
 * the love manager load it for today and zeroes postpartum durations, and handleResult posts
 * ChartResultRunnable to draw the chart and legend. A LoveAnalysisEvent swaps the legend for one
 * day's love rows. onDestroy disposes the subscriptions by key.
 */
package com.quavolix.calendar.activity.love;

import android.app.Activity;
import com.quavolix.calendar.controller.CalendarController2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseSensorActivity;
import com.quavolix.calendar.activity.main.AnalysisMainBaseHelper;
import com.quavolix.calendar.activity.main.LoveAnalysisHelper;
import com.quavolix.calendar.activity.weight.ChartResUtil;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.mananger.analysis.LoveManagerCalendar;
import com.quavolix.calendar.model.AnalysisConstants;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.LoveModel;
import com.quavolix.calendar.procotol.CalendarWebViewImp;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.view.CalendarCustScrollView;
import com.quavolix.calendar.view.ChartViewTypeModel;
import com.quavolix.chartview.view.LineChartView;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import app.analysis.LoveAnalysisView;
import app.AppContextHolder;
import callback.ResultCallback;
import language.LanguageHelper;
import calendar.period.LegacyResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveAnalysisOneActivity extends AnalysisBaseSensorActivity implements View.OnClickListener, LoveChartLoader, LoveAnalysisView {
    private static final String TAG = "LoveAnalysisOneActivity";
    /**
     * These key strings must match the first KeyedObserver constructor argument, some of which are
     * written inline as literals, so that onDestroy disposes those subscriptions; rename both
     * together.
     */
    private static final String LOVE_OBSERVABLE_KEY = "LoveObservableKey";
    private static final String TRY2FILL_CHART_KEY = "try2FillChartKey";
    private static final String HANDLE_RESULT_KEY = "handleResultKey";
    private static final String INIT_TRY2FILL_CHART_KEY = "initTry2FillChart";
    /**
     * Package-private so ChartResultRunnable can hide it once a chart model arrives; the failure
     * paths in fillData, handleResult and initTry2FillChart also hide it.
     */
    LoadingView loadingView;
    private ImageView probabilityIcon;
    private LoveAnalysisHelper analysisHelper;
    private CalendarCustScrollView scrollView;
    private Button landButton;
    /**
     * Starts as an empty list, so size checks and isHaveData work before the background load
     * returns; getLoveObservable replaces it only with a non-null result.
     */
    private List<CalendarRecordModel> records = new ArrayList();
    private LoveManagerCalendar loveManager;
    /**
     * Package-private because ChartStateCallback draws into it and ChartResultRunnable's chain
     * reaches it through the activity.
     */
    LineChartView chartView;
    private LinearLayout stateLayout;
    private LinearLayout loveTimesLayout;
    private LinearLayout adviceContainer;
    /**
     * Last model passed to handleResult; while it is null, doIntent does not open the landscape
     * screen.
     */
    private ChartViewTypeModel chartModel;
    /**
     * Static, so it outlives any one instance: enter sets it, and getNotifyIntent and onDestroy
     * clear it.
     */
    private static LegacyResultCallback pendingListener;
    private CalendarController calendarController;

    private void showEmptyTip() {
        String s = DynamicLangController.getPluginString(R.string.empty_love_tip);
        this.fillEmptyMessage(s);
    }

    // Sets the duration of every chart point matched by CalendarHelper to "0"
    private ChartViewTypeModel zeroFutureDurations(ChartViewTypeModel model) {
        // Only chart entries whose start day CalendarController2 reports as postpartum get the
        // zero duration; the model is changed in place and the same object is returned.
        Iterator iterator = model.mChartDatas.iterator();

        while(iterator.hasNext()) {
            ChartModel chartModel = (ChartModel)iterator.next();
            if (CalendarController2.getInstance().isPostpartumDay(chartModel.mStartCalendar)) {
                chartModel.mDuration = "0";
            }
        }

        return model;
    }

    private void checkPregnancyState(final AnalysisMainBaseHelper.HelperCallback callback) {
        // onExcute asks whether today is a postpartum day, and onFinish hands that Boolean to the
        // callback; a null callback drops the result.
        TaskGroupHelper.addTask(this.getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance());
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.onResult((Boolean)result);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the probability icon id is acted on; clicks from rl_love_layout, which findView
            // also routes here, fall through with no action.
            if (v.getId() == R.id.iv_pregnancy_probability) {
                EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "hycp_dj", -323, DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_3));
                CalendarWebViewImp.toHaoyunWebViewActivity();
                ToolStatistics.trackToolEvent("2", "3", "54");
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    private void disableChartLayer() {
        try {
            if (this.chartView != null) {
                // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the chart draws without a hardware
                // layer; any failure is only logged.
                this.chartView.setLayerType(1, (Paint)null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void openLoveRecord() {
        EventReporter.getInstance().recordStatistic(this, "jkfx-syjl", -323, DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_4));
        StatisticsManager.onEvent(this, "aafx-syjl ");
        LoveAnalysisRecordActivity.enter(this);
    }

    public static void enter(Context context, LegacyResultCallback listener) {
        // The listener is kept in a static field rather than in the Intent; a later
        // getNotifyIntent or onDestroy clears it.
        pendingListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, LoveAnalysisOneActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity requires when context is
        // not an Activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public static Intent getNotifyIntent(Context context) {
        // Launches from a notification carry no listener, so any listener left by an earlier enter
        // is dropped.
        pendingListener = null;
        Intent intent = new Intent();
        intent.setClass(context, LoveAnalysisOneActivity.class);
        intent.addFlags(268435456);
        return intent;
    }

    @Override
    public void doIntent() {
        super.doIntent();
        // The landscape screen opens only after handleResult has stored a model; before that, only
        // the base behavior runs.
        if (this.chartModel != null) {
            LoveAnalysisLandscapeActivity.start(this, this.chartModel);
        }

    }

    @Override
    public void fillAnalysisResult(final List<Integer> ids, boolean isfromurl, final LinearLayout container) {
        // In pregnancy mode, advice rows are built here; other modes defer to the base class
        // implementation.
        if (this.isPregnancyMode()) {
            // The rebuild is posted 200 ms later on the activity's handler. The container is
            // cleared first, so repeated calls replace the rows instead of stacking them.
            this.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        container.removeAllViews();

                        for(int i = 0; i < ids.size(); ++i) {
                            // Each id keys a String[][] of advice rows, and ids with no entry are
                            // skipped. Example: rows {{t, c}, {x}} yield one view with title t and
                            // content c; {x} is skipped for having fewer than two entries.
                            String[][] adviceArray = (String[][])AnalysisConstants.getAdivices(LoveAnalysisOneActivity.this).get(ids.get(i));
                            if (adviceArray != null) {
                                for(int j = 0; j < adviceArray.length; ++j) {
                                    if (adviceArray[j].length >= 2) {
                                        View view = ViewFactory.from(LoveAnalysisOneActivity.this.getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_pregnancy_love_advices, (ViewGroup)null);
                                        TextView title = (TextView)view.findViewById(R.id.tv_advices_title);
                                        String advice = adviceArray[j][0];
                                        // A null or empty title hides the title view (8 is GONE, 0
                                        // is VISIBLE), so only the content line shows.
                                        if (TextUtils.isEmpty(advice)) {
                                            title.setVisibility(8);
                                        } else {
                                            title.setText(advice);
                                            title.setVisibility(0);
                                        }

                                        advice = adviceArray[j][1];
                                        TextView content = (TextView)view.findViewById(R.id.tv_advices_content);
                                        content.setText(advice);
                                        container.addView(view);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception stops the rebuild and leaves the rows added so far in the
                        // container.
                        e.printStackTrace();
                    }

                }
            }, 200L);
        } else {
            super.fillAnalysisResult(ids, isfromurl, container);
        }
    }

    @Override
    public void fillData() {
        // Runs after getLoveObservable has settled records, because the advice branch below reads
        // records.size().
        analysisHelper.loadAnalysisData(new AnalysisMainBaseHelper.HelperCallback() {
            @Override
            public void onResult(Object data) {
                try {
                    onPageRenderFinished();
                    checkPregnancyState(new AnalysisMainBaseHelper.HelperCallback() {
                        @Override
                        public void onResult(Object obj) {
                            // The result is unboxed as a Boolean: true means today is postpartum.
                            // Every branch ends with adviceContainer GONE; only a non-postpartum
                            // day with records calls getAdvice first. The chart load always
                            // follows.
                            if ((Boolean) obj) {
                                adviceContainer.setVisibility(View.GONE);
                            } else if (records.size() > 0) {
                                getAdvice();
                                adviceContainer.setVisibility(View.GONE);
                            } else {
                                adviceContainer.setVisibility(View.GONE);
                            }

                            loadChartDatas();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Hides the loading view when the callback body fails, since the chart chain
                    // that would hide it never starts.
                    loadingView.hide();
                }

            }
        });
    }

    @Override
    public void findView() {
        this.scrollView = (CalendarCustScrollView)this.findViewById(R.id.scLoveLoveView);
        this.adviceContainer = (LinearLayout)this.findViewById(R.id.llAdviceContainer);
        this.loadingView = (LoadingView)this.findViewById(R.id.loadingView);
        this.chartView = (LineChartView)this.findViewById(R.id.line_love_chartview);
        // Applied as soon as the chart view is found, before any data is drawn into it.
        this.disableChartLayer();
        this.stateLayout = (LinearLayout)this.findViewById(R.id.ll_analysis_state);
        this.loveTimesLayout = (LinearLayout)this.findViewById(R.id.love_times_ll);
        this.showEmptyTip();
        this.findViewById(R.id.rl_love_layout).setOnClickListener(this);
        this.landButton = (Button)this.findViewById(R.id.btn_analy_love_land);
        // Needs analysisHelper, which onCreate creates before it calls findView.
        this.analysisHelper.initViews();
        this.probabilityIcon = (ImageView)this.findViewById(R.id.iv_pregnancy_probability);
        // The icon starts GONE, though setListener still attaches this activity as its click
        // listener.
        this.probabilityIcon.setVisibility(8);
        EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "hycp_bg", -323, DynamicLangController.getPluginString(R.string.new_analyze_love_record));
        ToolStatistics.trackToolEvent("1", "3", "54");
        View analysisTopLayout = this.findViewById(R.id.rl_love_dashboard);
        // Gives the top dashboard a transparent background and zero top margin; the cast requires
        // its parent to be a LinearLayout.
        analysisTopLayout.setBackgroundResource(R.color.bg_transparent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)analysisTopLayout.getLayoutParams();
        params.topMargin = 0;
        analysisTopLayout.setLayoutParams(params);
    }

    @Override
    public void getAdvice() {
        // Pregnancy mode builds advice from the manager's chart type ids; otherwise the rate level
        // is loaded and passed to fillAnalysisResult.
        if (this.isPregnancyMode()) {
            this.fillAnalysisResult(this.loveManager.getChartType(), false, this.adviceContainer);
        } else {
            this.loadStatePregnancy();
        }
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.layout_analy_love_1;
    }

    /**
     * Builds the text rows for one day. For each record on c's day with a non-empty love list, it
     * adds a header with the entry count, then one row per love method with its count. Example:
     * entries with methods 1, 1 and 2 give a header with count 3 and rows for method 1 with 2 and
     * method 2 with 1. Method rows follow HashMap iteration order.
     */
    public List<String> getLoveDescList(Calendar c) {
        List<String> loveDescList = new ArrayList();
        Iterator recordIterator = this.records.iterator();

        while(recordIterator.hasNext()) {
            CalendarRecordModel crm = (CalendarRecordModel)recordIterator.next();
            // Null entries are left out of the per-method counts below but still included in this
            // size.
            if (DateUtil.daysBetween(c, crm.getmCalendar()) == 0 && crm.getLoveList() != null && crm.getLoveList().size() > 0) {
                String androidcount = crm.getLoveList().size() + "";
                Locale locale = LanguageHelper.toLocale(IntlManager.Companion.getInstance().getCurrentLanguage());
                String androiduoseSex;
                // For languages other than Chinese, the count is padded with spaces, so "3"
                // becomes " 3 "; Chinese text is joined without them.
                if (!"zh".equals(locale.getLanguage())) {
                    androidcount = " " + androidcount + " ";
                }

                androiduoseSex = DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_5) + androidcount + DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_6);
                loveDescList.add(androiduoseSex);
                Map<Integer, Integer> setCountMap = new HashMap();
                Iterator sexIterator = crm.getLoveList().iterator();

                while(sexIterator.hasNext()) {
                    LoveModel lm = (LoveModel)sexIterator.next();
                    if (lm != null) {
                        // Tallies entries per loveMethod, so repeated methods collapse into one
                        // row with a higher count.
                        if (setCountMap.containsKey(lm.loveMethod)) {
                            setCountMap.put(lm.loveMethod, (Integer)setCountMap.get(lm.loveMethod) + 1);
                        } else {
                            setCountMap.put(lm.loveMethod, 1);
                        }
                    }
                }

                int i = 0;
                Iterator setCountIterator = setCountMap.entrySet().iterator();

                while(setCountIterator.hasNext()) {
                    Map.Entry<Integer, Integer> item = (Map.Entry)setCountIterator.next();
                    String loveDesc = LoveModel.getCnName((Integer)item.getKey());
                    String voluem = "" + item.getValue();
                    // Outside Chinese, each count gets a trailing space, and only the first method
                    // row gets a leading space before its name.
                    if (!"zh".equals(locale.getLanguage())) {
                        voluem = voluem + " ";
                        if (i == 0) {
                            loveDesc = " " + loveDesc;
                        }
                    }

                    voluem = loveDesc + " " + voluem + DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_7);
                    loveDescList.add(voluem);
                    ++i;
                }
            }
        }

        return loveDescList;
    }

    @Override
    public String getLoveDescString(Calendar c) {
        return "";
    }

    @Override
    public void getLoveObservable() {
        DisposableManager.subscribe(new SingleValueObservable<List<CalendarRecordModel>>() {
            @Override
            protected List<CalendarRecordModel> startOnNext() {
                return LoveAnalysisOneActivity.this.loveManager.loadLoveRecords();
            }
        }, new KeyedObserver<List<CalendarRecordModel>>("LoveObservableKey", "getLoveObservable") {
            @Override
            public void onNext(List<CalendarRecordModel> data) {
                // A null result keeps the current records. fillData runs in both onNext and
                // onError, so the page still renders without records.
                if (data != null) {
                    LoveAnalysisOneActivity.this.records = data;
                }

                LoveAnalysisOneActivity.this.fillData();
            }

            @Override
            public void onError(Throwable e) {
                LoveAnalysisOneActivity.this.fillData();
            }
        });
    }

    @Override
    public String[] getTabTitle() {
        return new String[]{DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_1), DynamicLangController.getPluginString(R.string.calendar_LoveAnalysisOneActivity_string_2)};
    }

    @Override
    public void handleChartdDec(List<Integer> states) {
        // Null or empty states hide the legend; otherwise it is rebuilt from scratch. Example: [0,
        // 3, 5] gives two rows, because state 0 is skipped and 3 and 5 each get one.
        if (states != null && states.size() != 0) {
            this.stateLayout.setVisibility(View.VISIBLE);
            this.stateLayout.removeAllViews();
            Iterator iterator = states.iterator();

            while(iterator.hasNext()) {
                Integer state = (Integer)iterator.next();
                if (state != 0) {
                    View view = ViewFactory.from(this.getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_chart_bottom_item, (ViewGroup)null);
                    TextView tvPeroidState = (TextView)view.findViewById(R.id.tvPeroidState);
                    // getTypeInfo must return the label at index 0 and a drawable resource id at
                    // index 1, which is shown as the row's leading icon.
                    Object[] values = CalendarController.getInstance().getLoveManager().getTypeInfo(state);
                    tvPeroidState.setText((String)values[0]);
                    tvPeroidState.setCompoundDrawablesRelativeWithIntrinsicBounds(this.getResources().getDrawable((Integer)values[1]), (Drawable)null, (Drawable)null, (Drawable)null);
                    this.stateLayout.addView(view);
                }
            }
        } else {
            this.stateLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void handleResult(final Activity ac, final ChartViewTypeModel model) {
        try {
            // Stored before the post, so doIntent can open the landscape screen while the chart is
            // still being drawn; ChartResultRunnable touches views, so it runs on ac's UI thread.
            this.chartModel = model;
            ac.runOnUiThread(new ChartResultRunnable(this,model));
        } catch (Exception e) {
            e.printStackTrace();
            this.loadingView.hide();
        }

    }

    @Override
    public void initTitle() {
        // The left button goes back through BackClickListener; the right text opens the love
        // record screen through RecordClickListener and openLoveRecord.
        this.titleBarCommon.setTitle(R.string.calendar_layout_calendar_panel_love_string_1).setRightText(R.string.calendar_SymptomsAnalysisRecordActivity_string_7).setLeftClickListener(new BackClickListener(this)).setRightClickListener(new RecordClickListener(this));
        this.titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
    }

    @Override
    public void initTry2FillChart(final ChartViewTypeModel modelView) {
        Calendar calendar = Calendar.getInstance();
        // Loads today's chart into modelView, which is null when try2FillChart got nothing or
        // failed. A null result hides the spinner here, because no later step would.
        CalendarController.getInstance().getLoveManager().loadChartAsync(modelView, null, calendar, new LoveManagerCalendar.ChartViewTypeListener() {
            @Override
            public void onResult(final ChartViewTypeModel chartViewType) {
                if (chartViewType != null) {
                    // Zeroes postpartum durations inside the observable, then hands the same model
                    // to handleResult in onNext.
                    DisposableManager.subscribe(new SingleValueObservable<Object>() {
                        @Override
                        protected Object startOnNext() {
                            return LoveAnalysisOneActivity.this.zeroFutureDurations(chartViewType);
                        }
                    }, new KeyedObserver<Object>("initTry2FillChart", "initTry2FillChart") {
                        @Override
                        public void onNext(Object data) {
                            ChartViewTypeModel chartViewType = (ChartViewTypeModel)data;
                            LoveAnalysisOneActivity.this.handleResult(LoveAnalysisOneActivity.this, chartViewType);
                        }
                    });
                } else {
                    LoveAnalysisOneActivity.this.loadingView.hide();
                }

            }
        });
    }

    @Override
    public boolean isHaveData() {
        // Null-safe: both a null and an empty record list count as no data.
        return this.records == null ? false : !this.records.isEmpty();
    }

    @Override
    public void loadChartDatas() {
        this.try2FillChart();
    }

    @Override
    public void loadStatePregnancy() {
        this.loveManager.loadRateLevel(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // The rate level is unboxed, so the callback must deliver a non-null Integer. This
                // calls the fillAnalysisResult overload that takes an int, not the List version
                // above.
                LoveAnalysisOneActivity.this.fillAnalysisResult(((Integer)obj).intValue(), false, LoveAnalysisOneActivity.this.adviceContainer);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the manager and analysisHelper must exist before findView, views must
        // exist before setListener, and getLoveObservable then starts the load chain.
        this.initTitle();
        this.calendarController = CalendarController.getInstance();
        this.loveManager = this.calendarController.getLoveManager();
        this.analysisHelper = new LoveAnalysisHelper(this, 1);
        // Registers TAG as the helper's subscription key; onDestroy disposes it first.
        this.analysisHelper.initRxJavaKey(TAG);
        this.findView();
        this.setListener();
        this.getLoveObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it does not outlive this screen.
        pendingListener = null;

        try {
            // Disposes the subscriptions started by this screen and its helper, matched by the
            // same key strings they were created with.
            DisposableManager.getInstance().dispose(TAG);
            DisposableManager.getInstance().dispose(LOVE_OBSERVABLE_KEY);
            DisposableManager.getInstance().dispose(TRY2FILL_CHART_KEY);
            DisposableManager.getInstance().dispose(HANDLE_RESULT_KEY);
            DisposableManager.getInstance().dispose(INIT_TRY2FILL_CHART_KEY);
            // Releases the shared controller and clears its cached records.
            // After this, calendarController is null.
            this.calendarController.release();
            this.calendarController.getLoveManager().calendarRecords = null;
            this.calendarController = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoveAnalysisEvent(LoveAnalysisEvent event) {
        if (event != null) {
            // Type 1 with a calendar swaps the state legend for that day's love rows. Type 2
            // restores the legend. Any other type does nothing.
            switch(event.eventType) {
                case 1:
                    // A null calendar ends type 1 early, so the scroll and statistic below are
                    // skipped too.
                    if (event.calendar == null) {
                        break;
                    }

                    // Without records, the rows are not rebuilt, but the scroll and statistic
                    // after this block still run.
                    if (this.records != null && this.records.size() > 0) {
                        this.stateLayout.setVisibility(View.GONE);
                        this.loveTimesLayout.setVisibility(View.VISIBLE);
                        this.loveTimesLayout.removeAllViews();
                        List<String> list = this.getLoveDescList(event.calendar);
                        String iconName = ChartResUtil.getIconName(event.chartType);
                        // Resolves the icon by drawable name at runtime; an unknown name yields 0,
                        // which sets no icon on the rows.
                        int resId = this.getResources().getIdentifier(iconName, "drawable", this.getPackageName());
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                            String text = (String)iterator.next();
                            TextView tv = new TextView(this);
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; gravity 8388627 is
                            // start combined with center vertical.
                            tv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                            tv.setLines(1);
                            tv.setGravity(8388627);
                            tv.setTextSize(14.0F);
                            tv.setTextColor(ChartResUtil.getLineColor(event.chartType));
                            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
                            tv.setCompoundDrawablePadding(DeviceUtils2.dpToPx(this.getApplicationContext(), 5.0F));
                            tv.setText(text);
                            this.loveTimesLayout.addView(tv);
                        }
                    }

                    // Posted, so the scroll runs after the new rows are laid out and brings them
                    // into view at the bottom.
                    this.scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            LoveAnalysisOneActivity.this.scrollView.smoothScrollTo(0, LoveAnalysisOneActivity.this.scrollView.getBottom());
                        }
                    });
                    StatisticsManager.onEvent(this, "aafx-tb");
                    break;
                case 2:
                    this.stateLayout.setVisibility(View.VISIBLE);
                    this.loveTimesLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void setListener() {
        this.landButton.setOnClickListener(new LandscapeClickListener(this));
        this.scrollView.setOnScrollChangedListener(new CalendarCustScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged4(CalendarCustScrollView obj, int x, int y, int oldx, int oldy) {
            }
        });
        this.probabilityIcon.setOnClickListener(this);
    }

    @Override
    public void try2FillChart() {
        // Shows the loading state and makes the legend INVISIBLE, keeping its space, until
        // handleChartdDec sets its visibility again.
        this.loadingView.setStatus(this, 111101);
        this.stateLayout.setVisibility(View.INVISIBLE);
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                return ChartViewTypeModel.getLoveLoveDurationChartModels(LoveAnalysisOneActivity.this.getApplicationContext());
            }
        }, new KeyedObserver<Object>(TRY2FILL_CHART_KEY, "try2FillChart") {
            @Override
            public void onError(Throwable e) {
                // Errors and null results both continue with a null model, so the chart load in
                // initTry2FillChart still runs.
                LoveAnalysisOneActivity.this.initTry2FillChart((ChartViewTypeModel)null);
            }

            @Override
            public void onNext(Object data) {
                if (data != null) {
                    LoveAnalysisOneActivity.this.initTry2FillChart((ChartViewTypeModel)data);
                } else {
                    LoveAnalysisOneActivity.this.initTry2FillChart((ChartViewTypeModel)null);
                }

            }
        });
    }
}

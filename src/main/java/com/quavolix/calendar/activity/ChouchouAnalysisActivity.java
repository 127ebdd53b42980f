/*
 * Analysis screen that fills a circular progress header, a column chart and a health text from the
 * injected ChouchouAnalysisController. onCreate reads the entry flag, binds views, then runs a
 * chain: fillHeadStatus checks the record count and shows the empty state on zero. Otherwise
 * fillConcatStatus emits a status and three counts in order, and the average count starts
 * fillChartView, loadChartData, setupChart, fillHealthyAnalysis and fillHealthyAnalysisText. A
 * static result callback set by enter is shared with the listener classes and cleared in
 * onDestroy. Subscriptions are grouped under TAG and disposed there, and a ChouchouEvent of type
 * 1002 reruns the chain.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.main.AnalysisMainBaseHelper;
import com.quavolix.calendar.controller.ChouchouAnalysisController;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.view.CalendarCustScrollView;
import com.quavolix.calendar.view.charview.chouchou.ChouchouColumnChartView;
import com.quavolix.chartview.gesture.ZoomType;
import com.oblatia.framework.ui.views.CircleProgressbar;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChouchouAnalysisActivity extends AnalysisBaseActivity implements View.OnClickListener {

    /**
     * Also the key for every KeyedObserver here and for DisposableManager.dispose in onDestroy.
     */
    private static final String TAG = "ChouchouAnalysisActivity";

    private static final String KEY_IS_FROM_CHOUCHOU_HOME = "KEY_IS_FROM_CHOUCHOU_HOME"; // 是否是从抽抽宝宝首页进入，用于判断是否返回抽抽宝宝首页

    private CalendarCustScrollView scrollView;

    private ChouchouColumnChartView chartView;
    /**
     * Recreated, together with chartConfig, on every setupChart call.
     */
    private com.quavolix.calendar.activity.growth.builder.ColumnChartBuilder chartHelper;
    private com.quavolix.chartview.model.BarChartConfig chartConfig;
    private LinearLayout headLayout;

    private CircleProgressbar progressBar;
    private TextView todayText;
    private TextView emptyText;
    private TextView countText;

    private LinearLayout progressLabelLayout;
    private TextView yesterdayLabel;
    private TextView averageLabel;

    private TextView healthAnalysisText;
    private TextView healthAdviceText;
    private LinearLayout healthAnalysisLayout;

    private ImageView headArrow; //想要的帮助

    @Inject
    ChouchouAnalysisController mController;
    /**
     * Static so the static enter can store it before the activity exists; it is shared by all
     * instances, so a later enter replaces it.
     */
    static calendar.period.LegacyResultCallback listener;
    /**
     * Package-private so ChouchouAnalysisActivity$11 can read it when the empty-state action is
     * clicked.
     */
    boolean isFromChouchouHome;

    /**
     * Type tags carried in ConcatModel.type so fillConcatStatus can route each count to its view.
     */
    private static final int TYPE_COUNT = 1;       //当日次数
    private static final int TYPE_YESTERDAY = 2;   //昨日次数
    private static final int TYPE_AVERAGE = 3;     //平均次数
    private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("ChouchouAnalysisActivity.java", ChouchouAnalysisActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.ChouchouAnalysisActivity", "android.view.View", "v", "", "void"), 448);
    }

    static {
        initJoinPoints();
    }

    public static void enter(Context context, calendar.period.LegacyResultCallback callback) {
        // Passes false, so the empty-state action will also start ChouchouHomeActivity.
        enter(context, callback, false);

    }

    public static void enter(Context context, calendar.period.LegacyResultCallback callback, boolean isFromChouchouHome) {
        // Stored before the activity starts, so the callback is in place by the time the
        // empty-state click can run.
        listener = callback;
        Intent intent = new Intent();
        intent.setClass(context, ChouchouAnalysisActivity.class);
        intent.putExtra(KEY_IS_FROM_CHOUCHOU_HOME, isFromChouchouHome);
        // Needed because context may be a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int getChildLayoutId() {
        return R.layout.activity_chouchou_analysis;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // loadFromIntent must come first only for the flag; initViews must precede loadHeadStatus
        // and bindArrowClick, since those use views, and headArrow in particular, that initViews
        // assigns.
        loadFromIntent();
        initViews();
        loadHeadStatus();
        bindArrowClick();
    }

    private void loadFromIntent() {
        Intent intent = getIntent();
        // With no Intent the flag keeps its default false.
        if (intent != null) {
            isFromChouchouHome = intent.getBooleanExtra(KEY_IS_FROM_CHOUCHOU_HOME, false);
        }
    }

    private void showHeadGuide() {
        buildHeadGuide();

    }

    private void buildHeadGuide() {
        com.quavolix.calendar.activity.main.head.HeadViewBuilder builder = new com.quavolix.calendar.activity.main.head.HeadViewBuilder();
        // The action text's listener opens the help page; this head guide is built on every
        // initViews call.
        builder.setHeadView(findViewById(R.id.id_chouchou_head)).setTitle(com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.chouchou)).setActionText(com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.learn_more)).setActionClickListener(new ChouchouAnalysisActivity$1(this)).build().show();
    }

    private void initViews() {
        initLoadingView();
        titleBarCommon.setTitle(R.string.chouchou_analysis).setRightText(R.string.all_record).setRightClickListener(new ChouchouAnalysisActivity$10(this));
        scrollView = (CalendarCustScrollView) findViewById(R.id.scvChouChou);

        headLayout = (LinearLayout) findViewById(R.id.ll_chouchou_head);

        chartView = (ChouchouColumnChartView) findViewById(R.id.chart);

        progressBar = (CircleProgressbar) findViewById(R.id.progress_chouchou);
        countText = (TextView) findViewById(R.id.tv_chouchou_count);
        todayText = (TextView) findViewById(R.id.tv_today);
        emptyText = (TextView) findViewById(R.id.tv_chouchou_empty);

        progressLabelLayout = (LinearLayout) findViewById(R.id.ll_chouchou_progress_label);

        yesterdayLabel = (TextView) findViewById(R.id.tv_label_yesterday);
        averageLabel = (TextView) findViewById(R.id.tv_label_average);

        // The empty-state stub gets a tip string and ChouchouAnalysisActivity$11 as its click
        // action.
        initViewStubEmpty((ViewStub) findViewById(R.id.id_vs), getString(R.string.empty_chouchou_tip), new ChouchouAnalysisActivity$11(this));

        healthAnalysisLayout = (LinearLayout) findViewById(R.id.ll_health_analysis);
        healthAnalysisText = (TextView) findViewById(R.id.tv_health_analysis);
        healthAdviceText = (TextView) findViewById(R.id.tv_health_advice);

        headArrow = (ImageView) findViewById(R.id.iv_chouchou_head_arrow);
        // Hidden at start, so the listener bound in bindArrowClick has no effect until something
        // makes the arrow visible.
        headArrow.setVisibility(View.GONE);

        // The cast assumes headLayout sits in a LinearLayout; another parent type would throw
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        params.topMargin = 0;
        headLayout.setLayoutParams(params);

        showHeadGuide();
    }

    private void loadHeadStatus() {
        fillHeadStatus();
    }

    private void fillHeadStatus() {
        com.quavolix.calendar.controller.reactivex.DisposableManager.subscribe(new com.quavolix.calendar.controller.reactivex.SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                // The record count query runs inside the observable and its Boolean result is
                // applied in onNext below.
                return checkHeadEmpty();
            }

            protected Boolean checkHeadEmpty() {
                return mController.getRecordCount() == 0;
            }
        }, new com.quavolix.calendar.controller.reactivex.KeyedObserver(TAG, "fillHeadStatus") {
            @Override
            public void onNext(Object value) {
                applyHeadStatus((Boolean) value);
            }

            public void applyHeadStatus(Boolean status) {
                // A null result leaves the header untouched.
                if (status == null) {
                    return;
                }


                // Zero records: progress goes to 0, both labels get their placeholder text, and
                // the count labels, chart and health block are hidden before the empty view shows.
                if (status) {
                    onPageRenderFinished();
                    progressBar.setProgress(0.00f);
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(yesterdayLabel, com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_1), com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_2));
                    AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(averageLabel, com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_3), com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_2));
                    emptyText.setVisibility(View.VISIBLE);
                    progressLabelLayout.setVisibility(View.GONE);
                    setChartVisibility(View.GONE);

                    healthAnalysisLayout.setVisibility(View.GONE);
                    showEmpty();
                    hideLoadingView();
                } else {
                    // At least one record: the detailed header values are loaded next.
                    fillConcatStatus();
                }

            }
        });
    }

    private void setChartVisibility(int visible) {
        // Title, divider line and chart are always shown or hidden together.
        setViewVisibly(visible, findViewById(R.id.id_tv), findViewById(R.id.id_line), chartView);
    }

    private void fillConcatStatus() {
        // concatArray subscribes to each source only after the one before completes, so onNext
        // receives the status Boolean first, then the TYPE_COUNT, TYPE_YESTERDAY and TYPE_AVERAGE
        // models in that order.
        io.reactivex.Observable.concatArray(createStatusObservable(), createCountObservable(TYPE_COUNT), createCountObservable(TYPE_YESTERDAY), createCountObservable(TYPE_AVERAGE)).compose(com.velmefen.seeyou.reactivex.RxSchedulers.identity(com.velmefen.seeyou.reactivex.RxSchedulers.getInstance().getTransformer())).subscribe(new com.quavolix.calendar.controller.reactivex.KeyedObserver(TAG, "concatFillHeadStatus") {
            @Override
            public void onNext(Object value) {
                if (value == null) {
                    return;

                }
                // Only the status source emits a Boolean; every count source emits a ConcatModel.
                if (value instanceof Boolean) {
                    Boolean status = (Boolean) value;
                    // A normal frequency gives state 2 and green text; otherwise state 0 and red
                    // text.
                    if (status) {
                        progressBar.setState(2);
                        todayText.setTextColor(getResources().getColor(R.color.green_bar_color));
                        countText.setTextColor(getResources().getColor(R.color.green_bar_color));
                    } else {
                        progressBar.setState(0);
                        todayText.setTextColor(getResources().getColor(R.color.red_bar_color));
                        countText.setTextColor(getResources().getColor(R.color.red_bar_color));
                    }
                } else {
                    ConcatModel cm = (ConcatModel) value;
                    String count = (String) cm.data;
                    com.oblatia.sdk.core.LogUtils.e(TAG, "----- cm.Type ---- " + cm.type);
                    switch (cm.type) {
                        case TYPE_COUNT:
                            // Today and yesterday counts come from String.valueOf of the
                            // controller's ints, so parseInt accepts them; "3" becomes 3 for the
                            // count format.
                            countText.setText(String.format(getString(R.string.count), Integer.parseInt(count)));
                            break;
                        case TYPE_YESTERDAY:
                            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(yesterdayLabel, com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_1), String.format(getString(R.string.count), Integer.parseInt(count)));
                            break;
                        case TYPE_AVERAGE:
                            // The average is appended as its string without parsing, so a value
                            // such as "2.5" is shown as given.
                            AnalysisMainBaseHelper.setAnalyTextViewDataByHtml(averageLabel, com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_3), count + com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_4));

                            // Started on the average item, the last one emitted, so the chart
                            // loads after all header values are set.
                            fillChartView();
                            break;
                    }
                }

                // Runs for every non-null emission, the status included, so the progress is full
                // and the labels visible from the first value on.
                progressBar.setProgress(100.00f);
                emptyText.setVisibility(View.GONE);
                progressLabelLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private io.reactivex.Observable createStatusObservable() {
        io.reactivex.ObservableOnSubscribe statusObservable = new io.reactivex.ObservableOnSubscribe() {

            @Override
            public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
                boolean isNormal = mController.isFrequencyNormal();
                // Emits exactly one value and completes, which lets concatArray move on to the
                // first count source.
                emitter.onNext(isNormal);
                emitter.onComplete();
            }
        };
        return io.reactivex.Observable.create(statusObservable);
    }

    private io.reactivex.Observable createCountObservable(final int type) {
        io.reactivex.ObservableOnSubscribe countObservable = new io.reactivex.ObservableOnSubscribe() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {

                // Stays null for a type outside the three constants; such a model matches no case
                // in fillConcatStatus.
                String count = null;
                switch (type) {
                    case TYPE_COUNT:
                        count = String.valueOf(mController.getTodayCount());
                        break;
                    case TYPE_YESTERDAY:
                        count = String.valueOf(mController.getYesterdayCount());
                        break;
                    case TYPE_AVERAGE:
                        count = mController.getAverageCount();
                        break;

                }
                emitter.onNext(new ConcatModel(type, count));
                emitter.onComplete();
            }
        };
        return io.reactivex.Observable.create(countObservable);
    }

    private void fillChartView() {
        com.quavolix.calendar.controller.reactivex.DisposableManager.subscribe(new com.quavolix.calendar.controller.reactivex.SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                // The record count is queried again here, apart from the check in fillHeadStatus.
                return checkChartEmpty();
            }

            protected Boolean checkChartEmpty() {
                return mController.getRecordCount() == 0;
            }
        }, new com.quavolix.calendar.controller.reactivex.KeyedObserver(TAG, "fillChartView") {
            @Override
            public void onNext(Object value) {
                applyChartEmpty((Boolean) value);
            }

            public void applyChartEmpty(Boolean isEmpty) {
                if (isEmpty == null) {
                    return;
                }

                // Zero records hides the chart group and shows the empty view instead.
                if (isEmpty) {
                    setChartVisibility(View.GONE);
                    showEmpty();
                    hideLoadingView();
                } else {
                    loadChartData();
                }
            }
        });
    }

    private void loadChartData() {
        com.quavolix.calendar.controller.reactivex.DisposableManager.subscribe(new com.quavolix.calendar.controller.reactivex.SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return prepareChartData();
            }

            protected Integer prepareChartData() {
                mController.prepareChartData();
                // The constant 1 only gives onNext a value; applyChartData ignores it.
                return 1;
            }
        }, new com.quavolix.calendar.controller.reactivex.KeyedObserver(TAG, "") {
            @Override
            public void onNext(Object value) {
                applyChartData((Integer) value);
            }

            public void applyChartData(Integer result) {
                // setupChart reads data that the preceding prepareChartData step filled, so it
                // must not run before this callback.
                setChartVisibility(View.VISIBLE);
                dismissEmpty();
                setupChart();
                fillHealthyAnalysis();
                hideLoadingView();
            }
        });
    }

    private void fillHealthyAnalysis() {
        com.quavolix.calendar.controller.reactivex.DisposableManager.subscribe(new com.quavolix.calendar.controller.reactivex.SingleValueObservable() {
            @Override
            protected Object startOnNext() {
                return checkHealthyEmpty();
            }

            protected Boolean checkHealthyEmpty() {
                // A null health analysis hides the health block; any other value shows it.
                return mController.getHealthAnalysis() == null;
            }
        }, new com.quavolix.calendar.controller.reactivex.KeyedObserver(TAG, "fillHealthyAnalysis") {
            @Override
            public void onNext(Object value) {
                applyHealthyEmpty((Boolean) value);
            }

            public void applyHealthyEmpty(Boolean isEmpty) {
                if (isEmpty == null) {
                    return;
                }

                healthAnalysisLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

                // The analysis text is filled whether the block is shown or hidden.
                fillHealthyAnalysisText();
            }
        });
    }

    private void fillHealthyAnalysisText() {
        // Subscribes to a new status observable, so isFrequencyNormal is queried once more rather
        // than reusing the header's value.
        createStatusObservable().compose(com.velmefen.seeyou.reactivex.RxSchedulers.identity(com.velmefen.seeyou.reactivex.RxSchedulers.getInstance().getTransformer())).subscribe(new com.quavolix.calendar.controller.reactivex.KeyedObserver(TAG, "fillHealthyAnalysis_boolean") {
            @Override
            public void onNext(Object value) {
                if (value == null) {
                    return;
                }
                Boolean isNormal = (Boolean) value;
                // Analysis and advice text both follow the same flag, so they always agree on
                // normal versus abnormal.
                healthAnalysisText.setText(isNormal ? R.string.healthy_analysis_chouchou_normal : R.string.healthy_analysis_chouchou_abnormal);
                healthAdviceText.setText(isNormal ? R.string.healthy_advice_chouchou_normal : R.string.healthy_advice_chouchou_abnormal);
            }
        });
    }

    private void bindArrowClick() {
        // Must run after initViews, which assigns headArrow.
        headArrow.setOnClickListener(new ChouchouAnalysisActivity$8(this));
    }

    final void openHelpUrl() {
        // Package-private and final so the $1 and $8 listeners can call it on their activity
        // reference.
        String url = com.quavolix.calendar.http.CalendarApiUrl.SMELLY_MORE_HELP.getUrl();
        com.quavolix.calendar.util.WebViewLauncher.openWebPageWithTitle(context, url, com.oblatia.framework.ui.dynamiclang.DynamicLangUtil.getString(R.string.calendar_ChouchouAnalysisActivity_string_5));
    }

    private void setupChart() {
        chartConfig = new com.quavolix.chartview.model.BarChartConfig();
        chartConfig.setBarWidth(0.5f);
        chartConfig.setLabelsVisible(false);
        chartConfig.setColor(getResources().getColor(R.color.red_bt));
        chartHelper = new com.quavolix.calendar.activity.growth.builder.ColumnChartBuilder(chartView, chartConfig);

        // The number of x values sets both the visible scale and the viewport width below.
        int size = mController.getAxisXValues().size();
        chartView.setChartRenderer(new com.quavolix.calendar.view.charview.chouchou.ChouchouColumnChartRenderer(this, chartView, chartView));
        chartView.setAxisDegreeMargin(-5);
        chartView.setHighLightAxisLabel(true);
        // Fits about six columns in view: 12 x values give a scale of 0.5, 6 give 1.
        chartView.setScale(6f / size);
        chartView.setValueSelectionEnabled(true);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setZoomEnabled(false);
        chartView.setScrollEnabled(mController.isChartScrollEnabled());
        // The builder returns the chart view, which replaces chartView, so later calls such as the
        // posted Runnable use the built instance.
        chartView = (ChouchouColumnChartView) chartHelper//
                .setDataList(mController.getColumnValues())//
                .setXValues(mController.getAxisXValues())//
                .setYValues(mController.getAxisYValues())//
                .setSeries(mController.getLineValues())//
                .setXLabels(mController.getColumnLabels())//
                .setViewport(0, 100, size - 1, 0)//
                .build();

        // Posted to the view's queue so scale and scroll position apply after the current setup
        // finishes; size is captured for the Runnable.
        chartView.post(new Runnable() {
            @Override
            public void run() {
                chartView.applyScaleAndOffset( 6f / size, mController.getScrollPosition());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChouchouEvent(com.quavolix.calendar.event.ChouchouEvent event) {
        int eventCode = event.type;
        // Only event type 1002 reruns the loading chain from the header check; other types are
        // ignored.
        if (eventCode == 1002) {
            loadHeadStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            // Whether the click body runs is up to AspectJFix.handleClick, which gets a
            // closure holding this, the view and the join point.
            com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix.getInstance().handleClick(new ActivityClickClosure(new Object[]{this, v, org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the shared static callback stops a destroyed screen's callback from being
        // called by a later listener.
        listener = null;
        // Disposes every subscription registered under TAG before the base class tears down.
        com.quavolix.calendar.controller.reactivex.DisposableManager.getInstance().dispose(TAG);
        super.onDestroy();
    }

    static final void onClickBody(ChouchouAnalysisActivity activity, View v, org.aspectj.lang.JoinPoint joinPoint) {
    }

    /**
     * The erased cast rethrows the original Throwable; onClick uses it to pass checked exceptions
     * through unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

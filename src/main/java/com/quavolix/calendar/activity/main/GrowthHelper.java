/*
 * Drives the baby-growth card on the analysis screen. initViews must run first, because every
 * later step writes to the header, progress ring and label fields it binds.
 * refreshGrowthVisibility decides in a TaskGroupHelper task whether the card shows. When it does,
 * loadStatusText fetches a status summary and hands it to RefreshUiCallback, which colours the
 * ring and then calls loadConcatData to fill the height, weight and head rows. Each CodedEventR
 * from EventBus reruns this chain, and header clicks go through ClickAspect to
 * handleGrowthHeadClick.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.GrowthAnalysisActivity;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.CircleProgressbar;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import app.event2.CodedEventR;

/**
 * 宝宝发育记录帮助类
 */
public class GrowthHelper extends AnalysisMainBaseHelper implements
        View.OnClickListener {
    /**
     * Type tags for the items loadConcatData emits: 1 for height, 2 for weight, 3 for head size.
     * The observer's switch dispatches on them.
     */
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private static JoinPoint.StaticPart onClickStaticPart;
    CircleProgressbar progressBar; // 进度条
    TextView statusText;
    private LinearLayout growthHeadLayout;

    GrowthAnalysisController controller;
    private TextView heightLabel;
    private TextView weightLabel;
    private TextView headSizeLabel;

    static {
        preClinit();
    }

    public GrowthHelper(AnalysisBaseActivity activity, int state) {
        super(activity, state);
        CalendarApp.consume(this);
        controller = new GrowthAnalysisController();
        // The registration lasts until unregisterEventBus is called. Until then EventBus holds
        // this helper and keeps delivering onGrowthEvent to it.
        EventBus.getDefault().register(this);
        initMixBbj();
    }

    // 为点击切面准备连接点信息
    private static void preClinit() {
        Factory factory;
        // onClick passes this static part to Factory.makeJP on every click, so the aspect sees a
        // method-execution signature for a public onClick(View) returning void.
        onClickStaticPart = (factory = new Factory("AnalysisMainGrowthHelper.java", GrowthHelper.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainGrowthHelper",
                "android.view.View", "v", "", "void"), 78);
    }

    /**
     * Reached through GrowthHeadClickClosure. Only ll_growth_head or iv_growth_head_arrow logs
     * jkfx-czqx and opens GrowthAnalysisActivity with 0L and true; any other id does nothing.
     * initViews attaches this listener to ll_growth_head only.
     */
    static final void handleGrowthHeadClick(GrowthHelper helper, View v, JoinPoint joinPoint) {
        int viewId = v.getId();
        if (viewId == R.id.ll_growth_head || viewId == R.id.iv_growth_head_arrow) {
            StatisticsManager.onEvent(helper.application, "jkfx-czqx");
            GrowthAnalysisActivity.enter(helper.application, 0L, true, helper.new AnalysisCallback());
        }
    }

    final void loadConcatData() {
        // Emits exactly three items, height then weight then head size, and then completes. Each
        // item updates its own label as it arrives.
        Observable.create(new ObservableOnSubscribe<ConcatModel>() {
            @Override
            public void subscribe(ObservableEmitter<ConcatModel> emitter) throws Exception {
                emitter.onNext(new ConcatModel(
                        STATE_ONE, controller.getLatestHeightValue()));
                emitter.onNext(new ConcatModel(
                        STATE_TWO, controller.getLatestWeightValue()));
                // The head item also carries the isBeforeBabyBirthday result as otherData, and the
                // observer uses that flag to show or hide the head row.
                emitter.onNext(new ConcatModel(
                        STATE_THREE, controller.getLatestHeadValue(),
                        CalendarController2.getInstance().getCalendarDataManager().isBeforeBabyBirthday()));
                emitter.onComplete();
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer())).subscribe(
                new KeyedObserver<ConcatModel>(getRxJavaKey(), "refreshData") {
                    @Override
                    public void onNext(ConcatModel concatModel) {
                        // A null item is skipped and leaves every label unchanged.
                        if (concatModel == null) { return; }
                        switch (concatModel.type) {
                            case STATE_ONE:
                                double heightValue = (double) concatModel.data;
                                // Zero means no measurement and shows --. Any other value is
                                // formatted with one decimal plus the unit, so 65.04 becomes
                                // 65.0cm. String.format uses the default locale, so the decimal
                                // separator follows it.
                                String heightValueStr = heightValue != 0 ?
                                        String.format("%.1f", heightValue) + "cm" : "--";
                                setAnalyTextViewDataByHtml(heightLabel,
                                        getString(R.string.height), heightValueStr);
                                break;
                            case STATE_TWO:
                                double weightValue = (double) concatModel.data;
                                String weightValueStr = weightValue != 0 ?
                                        String.format("%.1f", weightValue) + "kg" : "--";
                                setAnalyTextViewDataByHtml(weightLabel,
                                        getString(R.string.weight), weightValueStr);
                                break;
                            case STATE_THREE:
                                // otherData is the Boolean from
                                // BabyAgeHelper.isBeforeBabyBirthday(). When it is false the head
                                // row is hidden and its value is ignored.
                                if ((Boolean) concatModel.otherData) {
                                    double headValue = (double) concatModel.data;
                                    String headValueStr = headValue != 0 ?
                                            String.format("%.1f", headValue) + "cm" : "--";
                                    setAnalyTextViewDataByHtml(headSizeLabel,
                                            getString(R.string.head_size), headValueStr);
                                    headSizeLabel.setVisibility(View.VISIBLE);
                                } else {
                                    // The row is hidden without reading data, so its text stays as
                                    // last set.
                                    headSizeLabel.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 加载状态文字并刷新界面
     */
    private void loadStatusText() {
        // startOnNext computes the summary, and RefreshUiCallback receives it. That callback in
        // turn calls loadConcatData, so the measurement rows refresh only when this method runs.
        DisposableManager.subscribe(new SingleValueObservable<String>() {
                                        @Override
                                        protected String startOnNext() {
                                            return controller.getStatusSummary();
                                        }
                                    }
                , new RefreshUiCallback(this, getRxJavaKey(), "refreshUI"));
    }

    public void unregisterEventBus() {
        // Pairs with the register call in the constructor and should be called once the helper is
        // no longer used.
        EventBus.getDefault().unregister(this);
    }

    public void initViews() {
        growthHeadLayout = (LinearLayout) findViewById(R.id
                .ll_growth_head);
        // Only the header layout gets this helper as its click listener. The arrow id checked in
        // handleGrowthHeadClick gets no listener here.
        growthHeadLayout.setOnClickListener(this);
        progressBar = (CircleProgressbar) findViewById(R.id.progress_growth);
        statusText = (TextView) findViewById(R.id.tv_status);
        heightLabel = (TextView) findViewById(R.id.tv_height_label);
        weightLabel = (TextView) findViewById(R.id.tv_weight_label);
        headSizeLabel = (TextView) findViewById(R.id.tv_head_size_label);
    }

    public void refreshGrowthVisibility() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                boolean showGrowth = false;
                Calendar babyBirthDay = CalendarController2.getInstance()
                        .getConfigProvider().getBabyBirthDay();
                // The card qualifies only when the cycle mode is 3 and now is no later than the
                // baby birthday plus 2431 days. Both sides are divided by 1000, so the comparison
                // is in whole seconds.
                if (CalendarController2.getInstance().getCycleManager().getMode()
                        == 3 &&
                        Calendar.getInstance().getTimeInMillis() / 1000 <=
                        DateUtil.addDays(babyBirthDay, 2431).getTime() / 1000) {
                  showGrowth = true;
                }
                return showGrowth;
            }
            @Override
            public void onFinish(Object o) {
                // o is cast to Boolean, matching the value onExcute returns. Even with a true
                // flag, isMixBbj keeps the header hidden. Only the shown branch starts
                // loadStatusText, so a hidden card loads nothing more.
                if (((Boolean) o) && !isMixBbj) {
                    growthHeadLayout.setVisibility(View.VISIBLE);
                    loadStatusText();
                } else {
                    growthHeadLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // 通过切面执行点击逻辑
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // GrowthHeadClickClosure.run casts its state by position, so the array order helper,
            // View, JoinPoint must stay as is. The handler runs only if ClickAspect proceeds.
            aspect.aroundClick(new GrowthHeadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Delivered on the main thread. Every CodedEventR re-runs the whole visibility check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrowthEvent(CodedEventR event) {
        refreshGrowthVisibility();
    }

    /**
     * Throws the given Throwable unchecked. The RuntimeException return type exists only so
     * onClick can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

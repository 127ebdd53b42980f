/*
 * Builds the lactation summary header on an analysis screen and routes clicks on it. bindViews
 * looks up the views and must run before updateHeadVisibility, which shows the header only under
 * set cycle and baby-age conditions and then calls loadHeadStatus. loadHeadStatus emits four
 * ConcatModel items on an Rx stream to HeadStatusObserver, which writes straight into this
 * helper's package-private views, title and has*Data flags. A click builds an AspectJ join point
 * and goes through AspectJFix and LactationClickClosure to onHeadClicked, which opens the analysis
 * screen in state 0 or a help page in state 1.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.AnalysisBaseActivity;
import com.quavolix.calendar.activity.lactation.LactationAnalysisActivity;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.model.ConcatModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CircleProgressbar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AnalysisMainLactationHelper extends AnalysisMainBaseHelper implements View.OnClickListener {

    /**
     * Tags for the ConcatModel items from loadHeadStatus; HeadStatusObserver switches on the
     * literal values 1 to 4, so these must stay in step with its cases.
     */
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_YESTERDAY = 2;
    private static final int TYPE_AVERAGE = 3;
    private static final int TYPE_NAIPIN = 4;

    /**
     * Built once in the static initializer and used by every onClick call to create its JoinPoint.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private ViewGroup headLayout;
    /**
     * Fields without private access are written by HeadStatusObserver from outside this class.
     */
    TextView countView;
    private TextView countYesterdayView;
    CircleProgressbar progressBar;
    TextView yesterdayLabel;
    TextView averageLabel;
    TextView naipinLabel;
    private RelativeLayout headContainer;
    private View arrowView;
    TextView emptyView;
    View countLayout;

    LactationController lactationController;

    /**
     * Set by HeadStatusObserver.onNext and read in its onComplete to decide whether placeholder
     * text is shown; in the shown code hasAnyData is only ever set to true.
     */
    boolean hasAnyData = false;
    boolean hasAverageData = false;
    boolean hasYesterdayData = false;
    boolean hasNaipinData = false;

    static {
        initStaticParts();
    }

    public AnalysisMainLactationHelper(AnalysisBaseActivity activity, int state) {
        super(activity, state);
        CalendarApp.consume(this);
        initMixBbj();
    }

    // join point description of onClick used by the click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("AnalysisMainLactationHelper.java", AnalysisMainLactationHelper.class);
        // Describes public void onClick(View v) of this class, so the click aspect sees each click
        // as an execution of that method.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainLactationHelper", "android.view.View", "v", "", "void"), 89);
    }

    @Override
    public void updateHeadVisibility(HelperCallback callback) {
        // The header shows only when isMixBbj is false, the cycle mode is 3 and the baby's age in
        // whole years is under 3: an age of 2 years 11 months gives 2 and shows it, while exactly
        // 3 years hides it.
        if (!isMixBbj && CalendarController2.getInstance().getCycleManager().getMode() == 3
                && DateUtil.getAge(CalendarController2.getInstance().getConfigProvider().getBabyBirthDay()).getYears() < 3) {
            headLayout.setVisibility(View.VISIBLE);
            // Statistics are queried only while the header is visible.
            loadHeadStatus();
        } else {
            headLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both count views get the same colour from getTextColor; HeadStatusObserver calls this with 2
     * once a positive count arrives.
     */
    final void applyTextColor(int type) {
        int color = getTextColor(type);
        SkinManager2.getInstance().setTextColor(countView, color);
        SkinManager2.getInstance().setTextColor(countYesterdayView, color);
    }

    public void loadHeadStatus() {
        // The four items are emitted in a fixed order before onComplete, so the observer's
        // onComplete sees the flags from all four; if a controller call throws, RxJava routes it
        // to onError and onComplete does not run.
        Observable.create(new ObservableOnSubscribe<ConcatModel>() {
            @Override
            public void subscribe(ObservableEmitter<ConcatModel> emitter) throws Exception {
                // 1. 乳期次数
                ConcatModel concatModel = new ConcatModel(TYPE_PROGRESS, lactationController.countLactations(), lactationController.getLactationCount(System.currentTimeMillis()));
                emitter.onNext(concatModel);

                // 2. 昨日
                concatModel = new ConcatModel(TYPE_YESTERDAY, lactationController.getAverageQinweiMinutes());
                emitter.onNext(concatModel);

                // 3. 乳期平均每吸
                concatModel = new ConcatModel(TYPE_AVERAGE, lactationController.getAverageDoseByPingwei(2));
                emitter.onNext(concatModel);

                // 4. 乳期奶频
                concatModel = new ConcatModel(TYPE_NAIPIN, lactationController.getAverageDoseByPingwei(1));
                emitter.onNext(concatModel);

                emitter.onComplete();
            }
        }).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer()))
                .subscribe(new HeadStatusObserver(this, getRxJavaKey(), "fillHeadStatus"));
    }

    public void bindViews() {
        headLayout = (ViewGroup) findViewById(R.id.rl_lactation_head_layout);
        // Clicks on the whole head layout go to onClick; no other view gets this listener here.
        headLayout.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tv_lactation_count);
        progressBar = (CircleProgressbar) findViewById(R.id.progress);
        yesterdayLabel = (TextView) findViewById(R.id.tv_label_yesterday);
        averageLabel = (TextView) findViewById(R.id.tv_label_average);
        naipinLabel = (TextView) findViewById(R.id.tv_laber_naipin);
        headContainer = (RelativeLayout) findViewById(R.id.rl_lactation_head);
        arrowView = findViewById(R.id.iv_lactation_head_arrow2);
        emptyView = (TextView) findViewById(R.id.tv_lactation_empty);
        countLayout = findViewById(R.id.ll_lactation_count);
        countYesterdayView = (TextView) findViewById(R.id.tv_lactation_count_yesterday);

        // 默认隐藏
        countLayout.setVisibility(View.GONE);
        // Any state other than 0 or 1 leaves the container's visibility as the layout sets it.
        if (state == 0)
            headContainer.setVisibility(View.VISIBLE);
        else if (state == 1)
            headContainer.setVisibility(View.GONE);

    }

    /**
     * Runs the click body when LactationClickClosure.run is invoked; ids other than the head
     * layout are ignored, and states other than 0 and 1 do nothing.
     */
    static final void onHeadClicked(AnalysisMainLactationHelper helper, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.rl_lactation_head_layout) {
            int state = helper.state;
            if (state == 0) {
                StatisticsManager.onEvent(helper.application, "jkfx-brfx");
                // Logs the event first, then passes the current baby id, or 0L when there is no
                // controller.
                LactationAnalysisActivity.enter(helper.application, helper.new AnalysisCallback(), helper.lactationController != null ? helper.lactationController.getCurrentBabyId() : 0L);
            } else if (state == 1) {
                // Opens the same help page with the same title as UrlClickListener.onHelpClicked.
                String url = CalendarApiUrl.FEED_MORE_HELP.getUrl();
                WebViewLauncher.openWebPageWithTitle(helper.application, url, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The click body does not run directly; it runs only when the aspect invokes the
            // closure's run method.
            AspectJFix.getInstance().aroundOnClick(new LactationClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw statement is never reached normally; it lets
            // any Throwable leave onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown
     * as it is without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Runs the period subtitle and the baby tip card in the home header. initViews finds the subtitle,
 * makes it clickable and applies its skin color. loadTip builds a TempTipData in a TaskGroupHelper
 * task; in onFinish it writes the top tip to the subtitle and the bottom tip into the baby layout,
 * showing or hiding that layout. Clicks go through a TipClickClosure to handleClick, which opens
 * the tips page or the baby card route, reports the code to resultCallback and marks the click so
 * flushClicks can log it once.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderRequestHelper;
import com.velmefen.seeyou.ui.activity.new_home.model.TempTipData;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.quavolix.utils.ViewFinder;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import callback.ResultCallback;
import protocol.UriBuilderUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeHeaderTipHelper extends HomeHeaderRequestHelper implements View.OnClickListener {

    private final View rootView;
    private final boolean useDefaultLayout;
    public TextView periodSubTitleView;
    /**
     * May stay null; notifyResult skips it in that case.
     */
    public ResultCallback resultCallback;
    private Context context;
    private boolean tempTipEnabled;
    /**
     * True after loadTip showed a bottom tip. It is cleared by onPause or by a load with an empty
     * bottom tip.
     */
    private boolean shownFlag;
    private boolean reportedFlag;
    /**
     * Set by a click on the subtitle and cleared by flushClicks after logging; babyClicked works
     * the same way for the baby layout.
     */
    private boolean periodClicked;
    private boolean babyClicked;

    public HomeHeaderTipHelper(Context context, View rootView, boolean tempTipEnabled, boolean useDefaultLayout) {
        this.context = context;
        this.rootView = rootView;
        this.useDefaultLayout = useDefaultLayout;
        setTempTipEnabled(tempTipEnabled);
    }

    /**
     * Leaves tempTipEnabled false, so isTempTipEnabled reports false until setTempTipEnabled is
     * called.
     */
    public HomeHeaderTipHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.useDefaultLayout = true;
    }

    /** The whole home page view this header's root sits in; kept as set, may be null. */
    private View currentView;

    public void setCurrentView(View currentView) {
        this.currentView = currentView;
    }

    public static void logStatus(String type) {
        String.valueOf(getPeriodStatus());
    }

    public static void logStatusAlt(String type) {
        String.valueOf(getPeriodStatus());
    }

    private void notifyResult(String result) {
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }


    private void applyTextColor() {
        if (periodSubTitleView != null) {
            SkinManager2.getInstance().setTextColor(periodSubTitleView, R.color.white_a);
        }
    }

    /**
     * Must run before loadTip or any click on the subtitle. periodSubTitleView stays null if
     * rootView has no view with that id.
     */
    private void initPeriodSubTitle() {
        periodSubTitleView = (TextView) rootView.findViewById(R.id.tvHomePeriodSubTitle);
        if (periodSubTitleView != null) {
            periodSubTitleView.setOnClickListener(this);
        }

    }

    @Override
    public boolean isTempTipEnabled() {
        return tempTipEnabled;
    }

    public void setTempTipEnabled(boolean tempTipEnabled) {
        this.tempTipEnabled = tempTipEnabled;
    }

    /**
     * Serves both the subtitle and the baby layout. The real work runs inside TipClickClosure,
     * whose run calls handleClick.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajcTP, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspectJFix.aroundOnClick((new TipClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    @Cost
    public void initViews() {
        initPeriodSubTitle();
        applyTextColor();
    }

    /**
     * Looks the layout up through ViewFinder by stub id and layout id, and sets this helper as its
     * click listener on every call. showBabyLayout and setLamaTipText both rely on that.
     */
    private View getBabyLayout() {
        ViewFinder viewFinder = ViewFinder.getInstance();
        View view = viewFinder.findView(rootView, R.id.stub_id_baby_layout, R.id.id_baby_layout);
        view.setOnClickListener(this);
        return view;
    }

    private TextView getArrowView() {
        View view = getBabyLayout();
        if (view != null) {
            return (TextView) view.findViewById(R.id.id_arrow);
        }
        return null;
    }

    /**
     * Null or empty text leaves the previous tip in place.
     */
    private void setLamaTipText(String text) {
        if (!StringUtils.isEmpty(text)) {
            TextView arrowView = (TextView) getBabyLayout().findViewById(R.id.tv_lama_tip);
            arrowView.setText(text);

        }
    }

    /**
     * Logs each pending click once, the baby layout as "37" and the subtitle as "34", then clears
     * both flags so the next flush logs nothing new.
     */
    public void flushClicks() {
        if (babyClicked) {
            logStatusAlt("37");
        }
        babyClicked = false;
        if (periodClicked) {
            logStatusAlt("34");
        }
        periodClicked = false;
    }

    /**
     * Builds the tips off the main thread, then shows the top tip in the period subtitle and the
     * bottom tip in the baby layout. Without a bottom tip the baby layout is hidden.
     */
    public void loadTip() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return getTempTip();
            }

            @Override
            public void onFinish(Object obj) {
                // Any result that is not a TempTipData, including null, leaves the views
                // untouched.
                if (!(obj instanceof TempTipData)) {
                    return;
                }
                TempTipData data = (TempTipData) obj;
                // An empty top tip keeps the subtitle's current text.
                if (periodSubTitleView != null && !StringUtils.isEmpty(data.topTip)) {
                    periodSubTitleView.setText(data.topTip);
                }
                if (!StringUtils.isEmpty(data.bottomTip)) {
                    setLamaTipText(data.bottomTip);
                    showBabyLayout();
                    shownFlag = true;
                } else {
                    hideBabyLayout();
                    shownFlag = false;
                }
            }
        });
    }

    /**
     * The tips count as not shown once the page is left; the next loadTip sets them again.
     */
    public void onPause() {
        shownFlag = false;
    }

    private void showBabyLayout() {
        View view = getBabyLayout();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike getBabyLayout, it passes false to findViewOrInflate and sets no click listener. A
     * null view is skipped.
     */
    private void hideBabyLayout() {
        ViewFinder viewFinder = ViewFinder.getInstance();
        View view = viewFinder.findViewOrInflate(rootView, R.id.stub_id_baby_layout, R.id.id_baby_layout, false);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private static JoinPoint.StaticPart ajcTP;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MotherHomeHeaderTipHelper.java", HomeHeaderTipHelper.class);
        // Built once per class load and shared by all helpers, the same way as in
        // FlipClickListener.
        ajcTP = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.header.jingqi_header.MotherHomeHeaderTipHelper", "android.view.View", "v", "", "void"), 244);
    }

    /**
     * Dispatches on the view id. The subtitle reports category event 8 and a statistic, opens the
     * default today tips and records "34". The baby layout opens the /yqhome/cardLama route
     * through Router and records "37". Any other id does nothing.
     */
    static final void handleClick(HomeHeaderTipHelper helper, View v, JoinPoint joinPoint) {
        int vid = v.getId();
        if (vid == R.id.tvHomePeriodSubTitle) {
            EventReporter.getInstance().reportCategoryEvent(helper.context, 8);
            EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "jrmb", -323, DynamicLangController.getPluginString(R.string.app_MotherHomeHeaderTipHelper_string_1));
            HomeHeadContentHelper.startTodayTipsDefault(helper.context, 1);
            logStatus("34");
            helper.notifyResult("34");
            helper.periodClicked = true;
        } else if (vid == R.id.id_baby_layout) {
            Router.getInstance().open(UriBuilderUtil.build("oblatia", "/yqhome/cardLama", ""));
            logStatus("37");
            helper.notifyResult("37");
            helper.babyClicked = true;
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

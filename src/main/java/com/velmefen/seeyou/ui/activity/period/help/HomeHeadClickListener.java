/*
 * Handles clicks on the home header content area. onClick builds a join point and passes a
 * HomeHeadClickClosure to AspectJFix.aroundClick, and the closure's run calls handleClick.
 * handleClick opens the default today tips, then records the click with
 * PeriodHomeStatisticsController in one of two ways.
 */
package com.velmefen.seeyou.ui.activity.period.help;

import android.view.View;

import app.AppContextHolder;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.CalendarController2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeHeadClickListener implements View.OnClickListener {

    /**
     * Created in the static initializer before any click can build a join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    final HomeHeadContentHelperModularity helper;

    static {
        initStaticParts();
    }

    HomeHeadClickListener(HomeHeadContentHelperModularity helper) {
        this.helper = helper;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeHeadContentHelperModularity.java", HomeHeadClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.period.help.HomeHeadContentHelperModularity$1",
                        "android.view.View", "v", "", "void"), 45);
    }

    /**
     * When openUrlFromRequest is true, the header module is only set as current; otherwise a click
     * on it is reported. Any exception, including one from opening the tips, is printed and
     * swallowed, and the statistics step is then skipped.
     */
    static final void handleClick(HomeHeadClickListener listener, View v, JoinPoint joinPoint) {
        try {
            com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadContentHelper.startTodayTipsDefault(AppContextHolder.getContext(), 1);
            boolean openUrlFromRequest = CalendarController2.getInstance().getCurrentPeriodManager().openUrlFromRequest();
            if (openUrlFromRequest) {
                PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
            } else {
                PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is both this and target, and the clicked view is the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new HomeHeadClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出切面通知可能抛出的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException, so whatever the advice throws leaves unchanged
        // without a throws clause.
        throw (T) thrown;
    }
}

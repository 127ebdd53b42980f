/*
 * Handles taps on the footer button of the daily recommendation list by routing each click through
 * the AspectJFix aspect's around advice. onClick builds a join point from the static part prepared
 * at class load. It packs itself, the view and that join point into an AttentionMoreClickClosure
 * and passes it to aroundClick. When the advice proceeds, the closure calls handleClick, which
 * sends signed-out users to login and otherwise records statistics and opens the category account
 * list.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.QuavolixCategoryAccountActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AttentionMoreClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and set in the static initializer, so it exists before the first
     * onClick builds a join point.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    final DailyRecommendActivity activity;

    static {
        initStaticPart();
    }

    AttentionMoreClickListener(DailyRecommendActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DailyRecommendActivity.java", AttentionMoreClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.DailyRecommendActivity$1",
                "android.view.View", "v", "", "void"), 102);
    }

    /**
     * Reached through the closure, so nothing happens here unless the advice proceeds. Without a
     * login it opens LoginActivity with bEnterMain false and returns, skipping both statistics
     * events.
     */
    static final void handleClick(AttentionMoreClickListener listener, View v, JoinPoint joinPoint) {
        if (!UserController.getInstance().isLoggedIn(listener.activity.activity)) {
            LoginConfig config = new LoginConfig();
            config.bEnterMain = false;
            LoginActivity.enterActivity(listener.activity.activity, config, null);
            return;
        }
        StatisticsManager.onEvent(listener.activity.getApplicationContext(), "wgz-ysj");
        StatisticsManager.onEvent(listener.activity.getApplicationContext(), "mrgzlb-gzgd");
        UiDateHelper.startActivityNewTask(listener.activity, QuavolixCategoryAccountActivity.class);
    }

    @Override
    public void onClick(View v) {
        try {
            // The click runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must match the indexes AttentionMoreClickClosure.run reads: listener,
            // view, join point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new AttentionMoreClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it; the RuntimeException
     * return type only lets the caller write it as a throw statement.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Handles a click on the card's image row when the card has a redirect URL. onClick wraps the real
 * work in a RedirectClickClosure and passes it to AspectJFix.aroundOnClick. That work records a
 * home-yjfx statistics event against the helper's activity and opens the URL through Router.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RedirectClickListener implements View.OnClickListener {
    final HomeYimaStatusHelper this$0;

    final String val$redirectUrl;

    RedirectClickListener(HomeYimaStatusHelper homeYimaStatusHelper, String s) {
        this.this$0 = homeYimaStatusHelper;
        this.val$redirectUrl = s;
    }

    /**
     * Called once from the static initializer, so the join point's static part exists before any
     * click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeYimaStatusHelper.java", RedirectClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaStatusHelper$2",
                        "android.view.View", "v", "", "void"), 154);
    }

    static final void onClick_aroundBody0(RedirectClickListener redirectclicklistener, View view, JoinPoint joinpoint) {
        // The activity is read from the helper at click time, so it is whatever the latest setup
        // stored.
        StatisticsManager.onEvent(redirectclicklistener.this$0.activity, "home-yjfx");
        Router.getInstance().open(redirectclicklistener.val$redirectUrl);
    }

    @Override
    public void onClick(View v) {
        try {
            // The state array order (listener, then view, then join point) must match the casts in
            // RedirectClickClosure.run.
            AspectJFix.getInstance().aroundOnClick((new RedirectClickClosure(new Object[]{this, v,
                Factory.makeJP(joinPoint, this, this, v)
            })).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 重新抛出未声明的受检异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave onClick unchanged without
        // being declared.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();

    }
}

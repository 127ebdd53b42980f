/*
 * Click listener for the countdown container, which acts as the skip control. A click goes through
 * the AspectJFix around advice, which runs onClickAroundBody0 by way of the closure. That body
 * tells the request listener the ad was closed, asks the helper to remove the ad view after a
 * delay, then stops the countdown. The static join point part is built once at class load and
 * reused on each click.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.view.CountDownView;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IntlOpenScreenViewHelper$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final IntlOpenScreenViewHelper outer;
    /**
     * The countdown shown with this ad, kept so a skip can stop it; it is null-checked before use.
     */
    final CountDownView val$countDownView;

    static {
        preClinit();
    }

    IntlOpenScreenViewHelper$4(IntlOpenScreenViewHelper helper, CountDownView countDownView) {
        this.outer = helper;
        this.val$countDownView = countDownView;
    }

    // Routes the click through the around advice, which then runs onClickAroundBody0
    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new IntlOpenScreenViewHelper$4$AjcClosure1(new Object[]{this, view, Factory.makeJP(joinPointStaticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickAroundBody0(IntlOpenScreenViewHelper$4 listener, View view, JoinPoint joinPoint) {
        try {
            Logger2.info("IntlOpenScreenViewHelper-AD-广告", "==>fillView 点击了倒计时的跳过");
            if (listener.outer.mParams.getListener() != null) {
                listener.outer.mParams.getListener().onCloseAD(listener.outer.mModel);
            }
            // Passing true delays the removal by 100 ms, whereas the countdown's own finish path
            // removes the view at once.
            listener.outer.hideView(true);
            if (listener.val$countDownView != null) {
                listener.val$countDownView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("IntlOpenScreenViewHelper.java", IntlOpenScreenViewHelper$4.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.intl.openscreen.IntlOpenScreenViewHelper$4", "android.view.View", "view", "", "void"), 123);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

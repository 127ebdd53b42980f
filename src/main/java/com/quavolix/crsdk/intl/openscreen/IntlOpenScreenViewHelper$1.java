/*
 * Click listener for the ad image. A click goes through the AspectJFix around advice, which runs
 * onClickAroundBody0 by way of the closure. That body reports the click to the request listener
 * along with the model. The static join point part is built once when the class loads, and each
 * click reuses it.
 */
package com.quavolix.crsdk.intl.openscreen;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IntlOpenScreenViewHelper$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    /**
     * Gives the click body the helper's current params and model, so it sees whatever show last
     * stored.
     */
    final IntlOpenScreenViewHelper outer;

    static {
        // Runs at class load, before any click can happen, because onClick builds each join point
        // from this static part.
        preClinit();
    }

    IntlOpenScreenViewHelper$1(IntlOpenScreenViewHelper helper) {
        this.outer = helper;
    }

    // Routes the click through the around advice, which then runs onClickAroundBody0
    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new IntlOpenScreenViewHelper$1$AjcClosure1(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads the listener from the params at click time and calls it only when one is set; with no
     * listener the click is just logged.
     */
    static final void onClickAroundBody0(IntlOpenScreenViewHelper$1 listener, View v, JoinPoint joinPoint) {
        Logger2.info("IntlOpenScreenViewHelper-AD-广告", "==>点击了图片");
        if (listener.outer.mParams.getListener() != null) {
            listener.outer.mParams.getListener().onClickAD(listener.outer.mModel, false);
        }
    }

    private static void preClinit() {
        Factory factory = new Factory("IntlOpenScreenViewHelper.java", IntlOpenScreenViewHelper$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.intl.openscreen.IntlOpenScreenViewHelper$1", "android.view.View", "v", "", "void"), 61);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

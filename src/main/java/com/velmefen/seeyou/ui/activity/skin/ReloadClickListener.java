/*
 * Routes clicks on the on-sale skin screen's loading view through AspectJFix's aroundOnClick. Each
 * click packs the listener, the clicked view and an AspectJ join point into a
 * SkinOnSaleActivityClickClosure. onClickAdvice holds the reload step, which asks the activity to
 * load page 1 again with its loading view shown.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReloadClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and read by onClickAdvice to reach the activity's loadData.
     */
    final SkinOnSaleActivity activity;

    /**
     * Built once by the static initializer and reused to make the join point for every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        prepareJoinPoints();
    }

    private static void prepareJoinPoints() {
        Factory factory = new Factory("SkinOnSaleActivity.java", ReloadClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.SkinOnSaleActivity$6", "android.view.View", "v", "", "void"), 549);
    }

    ReloadClickListener(SkinOnSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new SkinOnSaleActivityClickClosure(new Object[]{this, v, Factory.makeJP(onClickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any throwable from the advice unchanged, checked ones included,
            // even though onClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice(ReloadClickListener listener, View view, JoinPoint joinPoint) {
        try {
            // An exception from the reload is swallowed, so a failed retry does not propagate out
            // of the click.
            listener.activity.loadData(true);
        } catch (Exception e) {
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

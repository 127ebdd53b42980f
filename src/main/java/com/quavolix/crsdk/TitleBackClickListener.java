/*
 * Back-arrow handler for the web title bar. onClick builds a join point for the click and hands a
 * TitleBackClosure to AspectJFix's aroundOnClick. When the closure runs, onClickImpl finishes the
 * owning activity. Throwables raised by the advice are rethrown unchanged.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPoint;

    /**
     * Builds the execution join point descriptor for onClick once, from the static block, before
     * any instance exists to receive a click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CRWvActivity.java", TitleBackClickListener.class);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRWvActivity$1", "android.view.View", "v", "", "void"), 108);
    }

    static {
        initJoinPoints();
    }

    /**
     * Closes the page by finishing the activity given to the constructor.
     */
    static final void onClickImpl(TitleBackClickListener titleBackClickListener, View v,
            JoinPoint joinPoint) {
        titleBackClickListener.activity.finish();
    }

    private final CRWvActivity activity;

    TitleBackClickListener(CRWvActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new TitleBackClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a throwable from the aspect call unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

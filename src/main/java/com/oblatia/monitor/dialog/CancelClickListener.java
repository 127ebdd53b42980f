/*
 * Handles the delete dialog's cancel button by sending each click through AspectJFix's
 * around-click advice rather than acting directly. The advice gets a closure whose run calls
 * dismissOnCancel, which cancels the dialog. The static join point part is built once when the
 * class loads and reused for every click.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {

    final DeleteDialog dialog;

    private static JoinPoint.StaticPart clickStaticPart;

    CancelClickListener( DeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {
        try {
            // Builds the runtime join point from the static part, with this listener as both this
            // and target and the clicked view as the single argument.
            JoinPoint joinPointClick = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] paramsClick = {this, v, joinPointClick};
            aspectJFix.aroundOnClick((new CancelClickClosure(paramsClick)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the advice pass up unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {

        Factory factory = new Factory("DeleteDialog.java", CancelClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.dialog.DeleteDialog$1", "android.view.View", "v", "", "void"), 32);
    }

    /**
     * Called only from CancelClickClosure.run, so the dialog cancels only when the advice proceeds
     * into the closure.
     */
    static final void dismissOnCancel(final CancelClickListener clickListener, final View v, JoinPoint joinPoint) {

            clickListener.dialog.cancel();

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs at class load so clickStaticPart is set before any onClick can use it.
        initJoinPoints();
    }
}

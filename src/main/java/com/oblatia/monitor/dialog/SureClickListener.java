/*
 * Handles the delete dialog's sure button by sending each click through AspectJFix's around-click
 * advice. The advice gets a SureClickClosure whose run calls confirmAndDismiss, which notifies the
 * dialog's listener and then cancels the dialog. The static join point part is set once at class
 * load and shared by all clicks.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SureClickListener implements View.OnClickListener {

    final DeleteDialog dialog;

    private static JoinPoint.StaticPart clickStaticPart;

    SureClickListener( DeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {
        try {
            // Builds the runtime join point with this listener as this and target and the clicked
            // view as argument.
            JoinPoint joinPointClick = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] paramsClick = {this, v, joinPointClick};
            aspectJFix.aroundOnClick((new SureClickClosure(paramsClick)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets checked throwables from the advice escape undeclared.
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {

        Factory factory = new Factory("DeleteDialog.java", SureClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.dialog.DeleteDialog$2", "android.view.View", "v", "", "void"), 38);
    }

    static final void confirmAndDismiss(final SureClickListener clickListener, final View v , JoinPoint joinPoint) {

            // The listener is optional, so a dialog with no listener set simply closes.
            if (clickListener.dialog.listener != null) {
                clickListener.dialog.listener.onConfirm();
            }
            // Cancels after the callback, so onConfirm runs while the dialog is still open and
            // still cancels it even when no listener is set.
            clickListener.dialog.cancel();

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Ensures clickStaticPart exists before the first click.
        initJoinPoints();
    }
}

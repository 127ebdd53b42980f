/*
 * Handles the cancel tap of BirthdayPickerDialog. onClick wraps the click in an AspectJ join point
 * and sends it, with the listener and the view, through the around advice of AspectJFix.
 * handleClick marks the dialog as not confirmed and dismisses it.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BirthdayCancelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BirthdayPickerDialog dialog;

    static {
        ajc$preClinit();
    }

    BirthdayCancelClickListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BirthdayDialog.java", BirthdayCancelClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.BirthdayDialog$1", "android.view.View", "v", "", "void"), 173);
    }

    static final void handleClick(BirthdayCancelClickListener listener, View v, JoinPoint joinPoint) {
        // The flag is cleared before dismissDialogEx, so it already reads false while the dialog
        // closes.
        BirthdayPickerDialog.setConfirmed(listener.dialog, false);
        listener.dialog.dismissDialogEx();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ExtraClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, leaves here unchanged without a
     * throws clause. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

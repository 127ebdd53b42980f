/*
 * Dismisses a LoveFirstDialog when its delete control is clicked, routing the click through
 * AspectJFix.aroundOnClick instead of acting directly. onClick packs itself, the view and a fresh
 * JoinPoint into a ClickActionClosureK and passes the linked closure to the advice. handleClick
 * holds the click work: it calls dismissDialogEx, so the dialog's listener hears onCancel3 before
 * the dialog closes.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener {

    final LoveFirstDialog dialog;
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    DeleteClickListener(LoveFirstDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LoveFirstDialog.java", DeleteClickListener.class);
        // The static part is built once per class load, so each click only adds the dynamic
        // JoinPoint, with this listener as target and the view as argument.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.LoveFirstDialog$1", "android.view.View", "v", "", "void"), 55);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ClickActionClosureK(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(DeleteClickListener deleteClickListener, View v, JoinPoint thisJoinPoint) {
        deleteClickListener.dialog.dismissDialogEx();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Turns an OK click on LoveFirstDialog into a selection. onClick wraps itself, the view and a new
 * JoinPoint in an OkClickClosure and passes it to AspectJFix.aroundOnClick, and the closure's run
 * calls handleClick. handleClick maps the wheel's current index into LoveModel.getLoveMethod for
 * the dialog's isAlternate setting, reports the choice, then dismisses.
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.LoveModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OkClickListener implements View.OnClickListener {

    final LoveFirstDialog dialog;
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    OkClickListener(LoveFirstDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("LoveFirstDialog.java", OkClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.LoveFirstDialog$2", "android.view.View", "v", "", "void"), 62);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new OkClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(OkClickListener okClickListener, View v, JoinPoint thisJoinPoint) {
        LoveModel sel_model = new LoveModel();
        // For example, with wheel item 2 selected, loveMethod becomes
        // getLoveMethod(isAlternate)[2], so the index must stay within that array.
        sel_model.loveMethod = LoveModel.getLoveMethod(okClickListener.dialog.isAlternate)[okClickListener.dialog.wheelView.getCurrentItem()];
        if (okClickListener.dialog.listener != null) {
            okClickListener.dialog.listener.onSelected(sel_model, okClickListener.dialog.wheelView.getCurrentItem());
        }
        // A plain dismiss, so the cancel path and onCancel3 are skipped after a selection.
        okClickListener.dialog.dismiss();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

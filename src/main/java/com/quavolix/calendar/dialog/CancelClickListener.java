/*
 * Click listener for LoveDialog's cancel view. onClick packs this listener, the view and a join
 * point into a CancelClickClosure and passes it to AspectJFix.aroundOnClick. The closure's
 * handler, handleClick, closes the dialog as not confirmed through dismissAndNotify(false).
 */
package com.quavolix.calendar.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    /**
     * Static join point description shared by every click. It is built once in the static
     * initializer.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final LoveDialog dialog;

    static {
        ajc$preClinit();
    }

    CancelClickListener(LoveDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory;
        // Labels the join point as an onClick method execution with one View parameter named v.
        onClickStaticPart = (factory = new Factory("LoveDialog.java", CancelClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.LoveDialog$2", "android.view.View", "v", "", "void"),
                210);
    }

    static final void handleClick(CancelClickListener _this, View v, JoinPoint point) {
        // Passing false makes dismissAndNotify call the listener's onCancel2 before dismissing.
        _this.dialog.dismissAndNotify(false);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The element order here must match the indexes the closure reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Rethrows whatever the advice or handler threw, unchanged and without a declared
            // checked exception.
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

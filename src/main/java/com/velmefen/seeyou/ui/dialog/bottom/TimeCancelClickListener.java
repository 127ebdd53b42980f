/*
 * Handles the cancel tap of TimeDialog. onClick builds an AspectJ join point for the click and
 * passes it, with the listener and the view, to the around advice of AspectJFix through a
 * TimeCancelClickClosure. handleClick only dismisses the dialog.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TimeCancelClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final TimeDialog dialog;

    TimeCancelClickListener(TimeDialog timeDialog) {
        this.dialog = timeDialog;
    }

    @Override
    public void onClick(View v) {
        // The click is handled through the AspectJ around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            // The closure receives the listener, the view and the join point, in that order.
            AspectJFix.getInstance().aroundOnClick(new TimeCancelClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(TimeCancelClickListener cancelClickListener, View v, JoinPoint joinPoint) {
        cancelClickListener.dialog.dismissDialogEx();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TimeDialog.java", TimeCancelClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.TimeDialog$3", "android.view.View", "v", "", "void"), 152);
    }

    static {
        // This block is written last, but it still runs when the class loads, before any instance
        // exists, so onClickJoinPoint is set before the first onClick.
        initJoinPoint();
    }

    // Rethrows a throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

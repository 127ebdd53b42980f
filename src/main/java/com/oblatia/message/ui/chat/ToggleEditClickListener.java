/*
 * Handles taps on the title bar's right button. onClick packs the listener, the view and a join
 * point into a closure for the AspectJFix aspect's aroundOnClick. handleClick carries the action,
 * calling toggleEditMode, which clears the selection and enters or leaves edit mode.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleEditClickListener implements View.OnClickListener {
    final AccountsListActivity activity;

    ToggleEditClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A throwable from the advice passes out of onClick unchanged through rethrow.
            AspectJFix.aspectOf().aroundOnClick(new ToggleEditClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart joinPoint;
    private static void initJoinPoint() {
        // The static block runs this at class load, so joinPoint is set before any onClick reads
        // it.
        Factory factory = new Factory("AccountsListActivity.java", ToggleEditClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsListActivity$1", "android.view.View", "v", "", "void"), 175);
    }
    static final void handleClick(ToggleEditClickListener listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.toggleEditMode();
    }
    static {
        initJoinPoint();
    }

    // Rethrows the advice's throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Nothing is returned; the return type only lets onClick write throw rethrow(...).
        throw (T) thrown;
    }
}

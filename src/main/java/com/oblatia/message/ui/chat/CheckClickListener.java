/*
 * Handles taps on the select-all check icon. onClick wraps the listener, the view and a join point
 * in a closure and hands it to the AspectJFix aspect's aroundOnClick. handleClick carries the
 * action, calling toggleSelectAll on the owning activity.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckClickListener implements View.OnClickListener {
    final AccountsListActivity activity;

    CheckClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Whatever the advice throws leaves onClick unchanged through rethrow, checked
            // exceptions included.
            AspectJFix.aspectOf().aroundOnClick(new CheckClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart joinPoint;
    /**
     * The static block runs this at class load, so joinPoint exists before the first onClick
     * builds a join point from it.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsListActivity.java", CheckClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsListActivity$3", "android.view.View", "v", "", "void"), 189);
    }
    static final void handleClick(CheckClickListener listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.toggleSelectAll();
    }
    static {
        initJoinPoint();
    }

    // Rethrows the advice's throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced; it only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}

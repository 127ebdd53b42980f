/*
 * Handles taps on the mark-as-read text. onClick packs the listener, the view and a join point
 * into a closure for the AspectJFix aspect's aroundOnClick. handleClick carries the action,
 * calling markAsRead, which checks that there is a selection with unread messages before marking
 * it.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MarkReadClickListener implements View.OnClickListener {
    final AccountsListActivity activity;

    MarkReadClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A throwable from the advice leaves onClick unchanged through rethrow.
            AspectJFix.aspectOf().aroundOnClick(new MarkReadClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint;
    /**
     * The static block runs this when the class loads, so joinPoint is ready before the first
     * click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsListActivity.java", MarkReadClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsListActivity$6", "android.view.View", "v", "", "void"), 210);
    }
    static final void handleClick(MarkReadClickListener listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.markAsRead();
    }
    static {
        initJoinPoint();
    }

    // Rethrows the advice's throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Nothing is ever returned; the return type only allows throw rethrow(...).
        throw (T) thrown;
    }
}

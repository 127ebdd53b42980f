/*
 * Handles taps on the delete text. onClick wraps the listener, the view and a join point in a
 * closure for the AspectJFix aspect's aroundOnClick. handleClick carries the action:
 * deleteSelected, which asks for confirmation before removing the selected sessions.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener {
    final AccountsListActivity activity;

    DeleteClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A throwable from the advice is passed on as is through rethrow, without being
            // wrapped.
            AspectJFix.aspectOf().aroundOnClick(new DeleteClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart joinPoint;

    /**
     * Called once from the static block at class load, so joinPoint is set before any click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsListActivity.java", DeleteClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsListActivity$5", "android.view.View", "v", "", "void"), 203);
    }
    static final void handleClick(DeleteClickListener listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.deleteSelected();
    }static {
        initJoinPoint();
    }

    // Rethrows the advice's throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared return value never exists; it lets onClick use throw rethrow(...).
        throw (T) thrown;
    }
}

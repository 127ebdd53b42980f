/*
 * Handles taps on the loading view. onClick packs the listener, the view and a join point into a
 * closure for the AspectJFix aspect's aroundOnClick. handleClick carries the action, calling
 * initData, which builds a fresh adapter and reloads the sessions with the loading state shown.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefreshClickListener implements View.OnClickListener {
    final AccountsListActivity activity;

    RefreshClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // A throwable from the advice is rethrown unchanged, checked ones included.
            AspectJFix.aspectOf().aroundOnClick(new RefreshClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint;
    /**
     * The static block runs this at class load, so joinPoint is set before any onClick uses it.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("AccountsListActivity.java", RefreshClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsListActivity$2", "android.view.View", "v", "", "void"), 182);
    }
    static final void handleClick(RefreshClickListener listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.initData();
    }
    static {
        initJoinPoint();
    }

    // Rethrows the advice's throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns; the return type only allows throw rethrow(...).
        throw (T) thrown;
    }
}

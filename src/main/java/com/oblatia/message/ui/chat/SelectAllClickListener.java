/*
 * Handles taps on the select-all label, doing the same as the check icon. onClick packs the
 * listener, the view and a join point into a closure for the AspectJFix aspect's aroundOnClick.
 * handleClick carries the action, calling toggleSelectAll, which selects every row unless all rows
 * are already selected.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectAllClickListener implements View.OnClickListener {
    final AccountsListActivity activity;

    SelectAllClickListener(AccountsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Anything the advice throws leaves onClick unchanged through rethrow.
            AspectJFix.aspectOf().aroundOnClick(new SelectAllClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart joinPoint;
    private static void initJoinPoint() {
        // Run from the static block at class load, so joinPoint exists before the first click
        // needs it.
        Factory factory = new Factory("AccountsListActivity.java", SelectAllClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.AccountsListActivity$4", "android.view.View", "v", "", "void"), 196);
    }
    static final void handleClick(SelectAllClickListener listener, View view, JoinPoint thisJoinPoint) {
        listener.activity.toggleSelectAll();
    }
    static {
        initJoinPoint();
    }

    // Rethrows the advice's throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // No value is ever returned; the return type only allows throw rethrow(...).
        throw (T) thrown;
    }
}

/*
 * Treats a tap on the loading view as a retry. Each click passes through AspectJFix.aroundOnClick,
 * and when the advice proceeds, onClickJoinPoint reloads the blacklist with the loading status
 * shown. The JoinPoint static part is built once, when the class loads.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefreshClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointStaticPart;
    final BlacklistActivity activity;

    static {
        ajc$initAjcClinit();
    }

    RefreshClickListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    private static void ajc$initAjcClinit() {
        Factory factory = new Factory("BlacklistActivity.java", RefreshClickListener.class);
        // Describes the intercepted onClick(View) method, so the advice sees its name, parameter
        // and return type.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.secret.blacklist.BlacklistActivity$1", "android.view.View", "v", "", "void"), 86);
    }

    /**
     * Reached through BlacklistActivityClickClosure when the advice proceeds. It reloads through
     * fetchBlacklist(true).
     */
    static final void onClickJoinPoint(RefreshClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.fetchBlacklist(true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order must match the indices the closure reads: listener at 0, view at 1, join
            // point at 2.
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new BlacklistActivityClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws is rethrown without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

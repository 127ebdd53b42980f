/*
 * Click listener for the loading view of NotifyCloseReasonDialog that retries loading the reasons.
 * It routes the click through AspectJFix.aroundClick with a ReloadClickClosure, which calls
 * onClick_aroundBody0 to run dialog.loadReasons.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReloadClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final NotifyCloseReasonDialog dialog;

    static {
        ajc$preClinit();
    }

    ReloadClickListener(NotifyCloseReasonDialog dialog) {
        this.dialog = dialog;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NotifyCloseReasonDialog.java", ReloadClickListener.class);
        // The join point signature names its declaring type by the string shown rather than by
        // this class, so the aspect sees that name for this click.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.NotifyCloseReasonDialog$2",
                        "android.view.View", "v", "", "void"), 99);
    }

    // Woven body of onClick, run through the click aspect
    static final void onClick_aroundBody0(ReloadClickListener listener, View v, JoinPoint joinPoint) {
        // Starts a new request. A successful one replaces the adapter and drops any ticks.
        listener.dialog.loadReasons();
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this listener, the view and the join point in the order ReloadClickClosure.run
            // unpacks them.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new ReloadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything from the advice unchanged, checked exceptions included.
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

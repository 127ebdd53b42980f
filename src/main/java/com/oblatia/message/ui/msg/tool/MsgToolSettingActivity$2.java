/*
 * Click listener for the clear-all footer of the tool settings screen. onClick does not run the
 * body itself: it builds a join point from the static part prepared at class load, wraps the
 * listener, view and join point in a closure, and hands the closure to AspectJFix's around advice.
 * The body, onClick_aroundBody0, only asks the owning activity to show its confirmation dialog,
 * and it runs only when the advice proceeds. Any throwable from the advice is rethrown unchanged.
 */
package com.oblatia.message.ui.msg.tool;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgToolSettingActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Sets ajc$tjp_0 once at class load, so every click reuses the same static part in
        // Factory.makeJP.
        ajc$preClinit();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order must match the indices the closure reads: 0 is the listener, 1 the view, 2
            // the join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new MsgToolSettingActivity$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    final MsgToolSettingActivity activity;

    MsgToolSettingActivity$2(MsgToolSettingActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MsgToolSettingActivity.java", MsgToolSettingActivity$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.tool.MsgToolSettingActivity$2", "android.view.View", "v", "", "void"), 130);
    }

    static final void onClick_aroundBody0(MsgToolSettingActivity$2 listener, View v, JoinPoint thisJoinPoint) {
        listener.activity.showPromotDialog();
    }

    // rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

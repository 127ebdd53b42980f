/*
 * Opens the help screen, TaiDongHelpActivity, when the help text is tapped. onClick wraps the tap
 * in a join point built from the static part set at class load and packs this listener, the View
 * and the join point into an args array. It then passes the closure to AspectJFix.aroundOnClick,
 * and any Throwable leaves through rethrow unchanged.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Help-link listener. The click body is onHelpClicked, run through AspectJFix.aroundOnClick via
 * TaiDongActivityLongClickClosure.
 */
class TaiDongActivity$HelpClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    /**
     * Supplies the context used to start the help screen.
     */
    final TaiDongActivity activity;

    TaiDongActivity$HelpClickListener(TaiDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(TaiDongActivity$HelpClickListener.staticPart, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            // Array order is listener, View, join point, matching the parameters of onHelpClicked.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new TaiDongActivityLongClickClosure(args).linkClosureAndJoinPoint(69648));
        }
        catch(Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TaiDongActivity.java", TaiDongActivity$HelpClickListener.class);
        TaiDongActivity$HelpClickListener.staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongActivity$2", "android.view.View", "v", "", "void"), 61);
    }

    static final void onHelpClicked(TaiDongActivity$HelpClickListener listener, View view, JoinPoint joinPoint) {
        // activity.context comes from the activity's base class, since TaiDongActivity declares no
        // such field.
        UiDateHelper.startActivity(listener.activity.context, TaiDongHelpActivity.class);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        // The cast is unchecked through erasure, so checked exceptions pass without a throws
        // clause.
        throw ((T)ex);
    }

    static {
        // Runs at class load, so staticPart is ready before the first click.
        TaiDongActivity$HelpClickListener.initJoinPoints();
    }
}

/*
 * Opens the notification settings screen from SetActivity's new-message row, which setListener
 * wires up. onClick builds a join point from the static clickJoinPoint and passes it, with the
 * listener and the view, to AspectJFix.aroundOnClick inside a SetPClickAspect closure.
 * handleNotifyClick takes those same three values, records a statistics event and starts
 * NotifySettingActivity in a new task.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingActivity;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NotifySettingClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Runs once from the static block, so clickJoinPoint is set before any instance can be
     * clicked.
     */
    private static void initJoinPoints() {
        Factory onVar = new Factory("SetActivity.java", NotifySettingClickListener.class);
        clickJoinPoint = onVar.makeSJP("method-execution", onVar.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.SetActivity$9", "android.view.View", "view", "", "void"), 749);
    }

    final SetActivity setActivity;

    NotifySettingClickListener(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectj = AspectJFix.getInstance();
            Object[] eAspectArgs = {this, v, makeJP};
            aspectj.aroundOnClick(new SetPClickAspect(eAspectArgs).linkClosureAndJoinPoint(69648));
            return;
        } catch (Throwable af) {
            throw rethrow(af);
        }
    }

    static final void handleNotifyClick(NotifySettingClickListener notifySettingClickListener, View v, JoinPoint joinPoint) {
        StatisticsManager.recordEvent(notifySettingClickListener.setActivity, "sz-xxtz");
        // The event is recorded before the start call, so it is logged even if starting the
        // activity throws.
        UiDateHelper.startActivityNewTask(notifySettingClickListener.setActivity, NotifySettingActivity.class);
    }

    static {
        initJoinPoints();
    }

    /**
     * Lets any Throwable leave onClick unchecked; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}

/*
 * Opens the privacy settings screen from SetActivity's privacy row, which setListener wires up.
 * onClick builds a join point from the static clickJoinPoint and passes it, with the listener and
 * the view, to AspectJFix.aroundOnClick inside a SetAClickAspect closure. handleSecretClick takes
 * the same three values, logs and records the same tag, and starts SecretActvity in a new task.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.set.secret.SecretActvity;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SecretClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Builds the shared descriptor once from the static block; onClick depends on it already being
     * set.
     */
    private static void initJoinPoints() {
        Factory onVar = new Factory("SetActivity.java", SecretClickListener.class);
        clickJoinPoint = onVar.makeSJP("method-execution", onVar.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.SetActivity$10", "android.view.View", "view", "", "void"), 758);
    }

    final SetActivity setActivity;

    SecretClickListener(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectj = AspectJFix.getInstance();
            Object[] eAspectArgs = {this, v, makeJP};
            aspectj.aroundOnClick(new SetAClickAspect(eAspectArgs).linkClosureAndJoinPoint(69648));
            return;

        } catch (Throwable af) {
            throw rethrow(af);
        }
    }

    /**
     * 点击隐私设置
     *
     */
    static final void handleSecretClick(SecretClickListener secretClickListener, View v, JoinPoint joinPoint) {
        // The tag goes to the log and to statistics before the screen opens, so both record the
        // tap even if the start fails.
        Logger2.infoLegacy("sz-ys");
        StatisticsManager.recordEvent(secretClickListener.setActivity, "sz-ys");
        UiDateHelper.startActivityNewTask(secretClickListener.setActivity, SecretActvity.class);
    }

    static {
        initJoinPoints();
    }

    /**
     * Throws the caught Throwable unchecked; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}

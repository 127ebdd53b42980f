/*
 * Right title-bar listener for XiaoyouziActivity that opens YoumaDetailActivity for the XIAOYOUZI
 * message type. Every click first builds a join point from the static part prepared at class load.
 * The click then goes through the AspectJFix around advice inside a YoumaDetailClickClosure. When
 * the closure runs, handleDetailClick starts the detail screen.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;

import constants.MessageType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YoumaDetailClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final XiaoyouziActivity activity;

    static {
        // Runs once at class initialization, before any onClick reads onClickJoinPoint.
        initJoinPoints();
    }

    YoumaDetailClickListener(XiaoyouziActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("XiaoyouziActivity.java", YoumaDetailClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity$3",
                        "android.view.View", "v", "", "void"), 136);
    }

    // The click is routed through the aspect, which runs handleDetailClick via the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order must match what YoumaDetailClickClosure.run reads back.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new YoumaDetailClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; the throw keyword only ends this path, so onClick needs no
            // throws clause.
            throw rethrow(throwable);
        }
    }

    static final void handleDetailClick(YoumaDetailClickListener listener, View v, JoinPoint joinPoint) {
        // Starts the detail screen from the activity's application context with type XIAOYOUZI and
        // a null third argument.
        YoumaDetailActivity.enterActivity(listener.activity.getApplicationContext(), MessageType.XIAOYOUZI, null);
    }

    // Rethrows any throwable unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

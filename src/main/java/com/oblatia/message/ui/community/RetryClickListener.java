/*
 * Asks for the community detail again when the loading view is clicked, routing the click through
 * the same aspect pattern as the settings listener. onClick builds a join point from the static
 * part created in the static initializer. It then passes a closure holding the listener, view and
 * join point to AspectJFix.aroundOnClick. onClickBody holds the action: it calls the activity's
 * loadData, which resets the loading status and requests the same community id again.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {

    final MsgCommunityDetailActivity activity;

    static {
        // This sets joinPoint before any click. The field below has no initializer, so it keeps
        // this value.
        initJoinPoint();
    }

    // Static join point of onClick, handed to the click aspect
    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory factory;
        joinPoint = (factory = new Factory("MsgCommunityDetailActivity.java", RetryClickListener.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityDetailActivity$2", "android.view.View", "v", "", "void"), 133);
    }

    RetryClickListener(MsgCommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickPoint = Factory.makeJP(RetryClickListener.joinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, clickPoint};
            aspect.aroundOnClick(new DetailSecondClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any throwable from the aspect is rethrown unchanged, because onClick cannot declare
            // checked exceptions.
            throw rethrow(undeclared);
        }
    }

    static final void onClickBody(RetryClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.loadData();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

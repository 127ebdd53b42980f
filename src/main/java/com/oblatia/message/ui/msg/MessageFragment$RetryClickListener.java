/*
 * Handles taps on the fragment's loading view through the same join-point path into
 * AspectJFix.aroundOnClick. The static handleRetryClick reloads the message list only when the
 * loading view reports one particular status.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageFragment$RetryClickListener implements View.OnClickListener {

    static {
        // Sets joinPointStaticPart before the listener is used.
        initJoinPoints();
    }

    /**
     * Has no initializer; since it follows the static block, one here would reset the value
     * assigned by initJoinPoints.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    private final MessageFragment fragment;

    MessageFragment$RetryClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            // Holds listener, view and join point in the parameter order of handleRetryClick.
            Object[] args = new Object[]{this, view, joinPoint};
            AspectJFix.getInstance().aroundOnClick(new MessageFragmentRetryClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        final Factory joinPointFactory = new Factory("MessageFragment.java", MessageFragment$RetryClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.MessageFragment$5", "android.view.View", "v", "", "void"), 298);
    }

    static final void handleRetryClick(MessageFragment$RetryClickListener l, View view, JoinPoint joinPoint) {
        // Only status 30300001 triggers loadData; with any other status the tap has no effect.
        if (l.fragment.loadingView.getStatus() == 30300001) {
            l.fragment.loadData();
        }
    }

    // Rethrows a checked throwable from the click aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased cast: the throwable propagates as is, and the declared RuntimeException return
        // only serves the caller's 'throw'.
        throw (T) thrown;
    }
}

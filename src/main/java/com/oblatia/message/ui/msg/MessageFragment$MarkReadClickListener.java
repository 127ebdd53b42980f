/*
 * Handles taps on the title bar's right icon. The path is the same as for the other click
 * listeners: a join point plus a closure passed to AspectJFix.aroundOnClick. handleMarkReadClick
 * calls the fragment's onRetry, which marks the listed items as read in a background task.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageFragment$MarkReadClickListener implements View.OnClickListener {

    static {
        // Initialises joinPointStaticPart before any click can be handled.
        initJoinPoints();
    }

    /**
     * Has no initializer; one placed here would run after the static block and overwrite the join
     * point part.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    private final MessageFragment fragment;

    MessageFragment$MarkReadClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            // Same order as the parameters of handleMarkReadClick.
            Object[] args = new Object[]{this, view, joinPoint};
            AspectJFix.getInstance().aroundOnClick(new MessageFragmentMarkReadClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        final Factory joinPointFactory = new Factory("MessageFragment.java", MessageFragment$MarkReadClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.MessageFragment$3", "android.view.View", "v", "", "void"), 256);
    }

    static final void handleMarkReadClick(MessageFragment$MarkReadClickListener l, View view, JoinPoint joinPoint) {
        // onRetry does its own emptiness check, so a tap with nothing listed and no header offset
        // does nothing.
        l.fragment.onRetry();
    }

    // Rethrows a checked throwable from the click aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the original throwable through an erased cast; it never actually returns.
        throw (T) thrown;
    }
}

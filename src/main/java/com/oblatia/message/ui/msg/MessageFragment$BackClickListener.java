/*
 * Handles taps on the title bar's left icon by building a join point for the click and passing it,
 * wrapped in a closure, to AspectJFix.aroundOnClick. The static handleBackClick finishes the
 * activity that hosts the fragment.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MessageFragment$BackClickListener implements View.OnClickListener {

    static {
        // Runs before any instance exists, so every onClick finds joinPointStaticPart already set.
        initJoinPoints();
    }

    /**
     * Has no initializer because it comes after the static block: an initializer here would run
     * after initJoinPoints and overwrite the value it set.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    private final MessageFragment fragment;

    MessageFragment$BackClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            // Holds the same three values, in the same order, as the parameters of
            // handleBackClick.
            Object[] args = new Object[]{this, view, joinPoint};
            AspectJFix.getInstance().aroundOnClick(new MessageFragmentHeaderClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        final Factory joinPointFactory = new Factory("MessageFragment.java", MessageFragment$BackClickListener.class);
        joinPointStaticPart  = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.MessageFragment$2", "android.view.View", "arg0", "", "void"), 250);
    }

    /**
     * Finishes the hosting activity. getActivity() is null once the fragment is detached, so this
     * needs an attached fragment.
     */
    static final void handleBackClick(MessageFragment$BackClickListener listener, View view, JoinPoint joinPoint) {
        //退出
        listener.fragment.getActivity().finish();
    }

    // Rethrows a checked throwable from the click aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write 'throw sneakyThrow(...)', so
        // the catch block visibly ends in a throw.
        throw (T) thrown;
    }
}

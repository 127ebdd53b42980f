/*
 * Handles taps on the action part of a swipeable message row by sending the click through
 * AspectJFix.aroundOnClick. onClick packs itself, the view and a join point into an
 * ActionViewClickClosure. When the closure runs, handleClick passes the row position stored at
 * bind time to the adapter's OnItemActionListener. The static join-point part is built once in the
 * static initializer, before any instance can receive a click.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionViewClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0;
    final DynamicMsgAdapter adapter;
    final int position;

    ActionViewClickListener(DynamicMsgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // If aroundOnClick throws, rethrow passes the same Throwable on unchanged, whether it
            // is checked or not.
            AspectJFix.getInstance().aroundOnClick(new ActionViewClickClosure(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void handleClick(ActionViewClickListener actionViewClickListener, View view, JoinPoint joinPoint) {
        try {
            // The adapter's listener stays null until setListener is called, so a tap before that
            // does nothing.
            if (actionViewClickListener.adapter.listener != null) {
                actionViewClickListener.adapter.listener.onActionViewClick(actionViewClickListener.position);
            }
        } catch (Exception e) {
            // Exceptions from the callback are printed and swallowed, so a failing handler does
            // not escape the click.
            e.printStackTrace();
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DynamicMsgAdapter.java", ActionViewClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg.DynamicMsgAdapter$3", "android.view.View", "view", "", "void"), 265);
    }

    // 原样抛出advice声明的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

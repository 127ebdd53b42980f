/*
 * Handles a tap on a row's reply button. onClick sends the click through AspectJFix's around-click
 * advice inside a ReplyButtonClosure. When the closure runs, performClick passes the row's model
 * and the position captured at bind time to the adapter's ReplyActionListener. It does nothing
 * when no listener is set.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyButtonListener implements View.OnClickListener {
    /**
     * Built once in the static block; each click pairs it with this listener and the view.
     */
    private static JoinPoint.StaticPart joinPoint;
    final ReplyMsgDetailsAdapter adapter;
    final ReplyMsgDetailsModel model;
    /**
     * Position at the time the row was bound; the adapter creates a new listener on every bind, so
     * a rebound row gets its current position.
     */
    final int position;

    static {
        Factory factory = new Factory("ReplyMsgDetailsAdapter.java", ReplyButtonListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.reply.ReplyMsgDetailsAdapter$1", "android.view.View", "v", "", "void"), 202);
    }

    ReplyButtonListener(ReplyMsgDetailsAdapter adapter1, ReplyMsgDetailsModel model1, int position) {
        adapter = adapter1;
        model = model1;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order of listener, view and join point must match the slots that
            // ReplyButtonClosure.run reads.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ReplyButtonClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void performClick(ReplyButtonListener replyButtonListener, View view, JoinPoint clickJoinPoint)
    {
        if(replyButtonListener.adapter.replyActionListener != null){
            replyButtonListener.adapter.replyActionListener.onReplyItemClick(replyButtonListener.model,replyButtonListener.position);
        }
    }

    // Passes on the advice's checked throwables without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

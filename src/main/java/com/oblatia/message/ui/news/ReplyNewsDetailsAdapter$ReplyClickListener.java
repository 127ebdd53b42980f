/*
 * Click listener for an item's reply button. onClick wraps itself, the view and a join point in a
 * ReplyClickClosure for AspectJFix.aroundOnClick, and the closure's run calls performClick, which
 * hands the row and its bound position to the adapter's ReplyActionListener. The join point's
 * static part is set once when the class loads.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.db.ReplyNewsDetailsDo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyNewsDetailsAdapter$ReplyClickListener implements View.OnClickListener {

    final ReplyNewsDetailsAdapter adapter;
    final ReplyNewsDetailsDo rndd;
    /**
     * Adapter position at bind time; the adapter makes a new listener on every bind, so the value
     * matches the row's most recent bind.
     */
    final int position;

    ReplyNewsDetailsAdapter$ReplyClickListener(ReplyNewsDetailsAdapter adapter, ReplyNewsDetailsDo rndd, int position){
        this.adapter = adapter;
        this.rndd = rndd;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix capsule = AspectJFix.getInstance();
            capsule.aroundOnClick(new ReplyClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Does nothing when no ReplyActionListener has been set.
     */
    static final void performClick(final ReplyNewsDetailsAdapter$ReplyClickListener proxy, View v, JoinPoint jp) {
        if (proxy.adapter.listener != null) {
            proxy.adapter.listener.onReplyClick(proxy.rndd, proxy.position);
        }
    }

    /**
     * Runs from the static block at class load, so joinPoint is assigned before any instance
     * exists to be clicked.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyNewsDetailsAdapter.java", ReplyNewsDetailsAdapter$ReplyClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsAdapter$1", "android.view.View", "v", "", "void"), 153);
    }

    // Passes exceptions from the aspect on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }
}

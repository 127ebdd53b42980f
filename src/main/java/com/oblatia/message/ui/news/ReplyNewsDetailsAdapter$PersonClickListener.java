/*
 * Click listener for an item's avatar area that opens the commenter's profile. onClick wraps
 * itself, the view and a join point in a PersonClickClosure and passes it to
 * AspectJFix.aroundOnClick, and the closure's run calls performClick. The join point's static part
 * is built once in the static block when the class loads.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.db.ReplyNewsDetailsDo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyNewsDetailsAdapter$PersonClickListener implements View.OnClickListener {

    final ReplyNewsDetailsAdapter adapter;
    final ReplyNewsDetailsDo rndd;

    ReplyNewsDetailsAdapter$PersonClickListener(ReplyNewsDetailsAdapter adapter, ReplyNewsDetailsDo rndd) {
        this.adapter = adapter;
        this.rndd = rndd;
    }

    @Override
    public void onClick(View v) {
        // Throwables from building the join point or from the around call are rethrown as they
        // are, without wrapping.
        try {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix capsule = AspectJFix.getInstance();
            capsule.aroundOnClick(new PersonClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyNewsDetailsAdapter.java", ReplyNewsDetailsAdapter$PersonClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsAdapter$2", "android.view.View", "v", "", "void"), 163);
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Parses nick_uid to an int and opens that profile from the adapter's activity with from set
     * to -1 and a fixed action label; on a NumberFormatException the stack trace is printed and no
     * profile opens.
     */
    static final void performClick(final ReplyNewsDetailsAdapter$PersonClickListener proxy, View v, JoinPoint jp) {
        try {
            ReplyNewsController.getInstance().jumpToPerson(proxy.adapter.activity, Integer.valueOf(proxy.rndd.getNick_uid()).intValue(), -1, "消息详情");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    // Passes exceptions from the aspect on without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

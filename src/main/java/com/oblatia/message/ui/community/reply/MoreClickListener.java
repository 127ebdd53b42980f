/*
 * Handles a tap on a row's "more" text in ReplyMsgDetailsAdapter. onClick does not act itself: it
 * wraps this listener, the view and a join point in a MoreClickClosure and hands it to
 * AspectJFix's around-click advice, and the closure, when run, calls performClick. performClick
 * reports the adapter's dataChanged flag to its ReplyActionListener, opens a page chosen from the
 * adapter's last row and the answer-mode flag, then clears the flag. It reads and writes the
 * adapter's package-private fields, so it has to stay in the adapter's package.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class MoreClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every instance; each click pairs it with this
     * listener and the view.
     */
    private static JoinPoint.StaticPart joinPoint;
    final ReplyMsgDetailsAdapter adapter;
    final ReplyMsgDetailsModel model;

    static {
        Factory factory = new Factory("ReplyMsgDetailsAdapter.java", MoreClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.reply.ReplyMsgDetailsAdapter$3", "android.view.View", "v", "", "void"), 225);
    }

    MoreClickListener(ReplyMsgDetailsAdapter adapter1, ReplyMsgDetailsModel model1) {
        adapter = adapter1;
        model = model1;
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order of listener, view and join point must match the slots that
            // MoreClickClosure.run reads.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new MoreClickClosure(new Object[]{this, v, clickJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void performClick(MoreClickListener moreClickListener, View view, JoinPoint clickJoinPoint)
    {
        // Reports whether rows were inserted or unread rows were bound since the last report,
        // before any navigation.
        if (moreClickListener.adapter.replyActionListener != null) {
            moreClickListener.adapter.replyActionListener.onDataChanged(moreClickListener.adapter.dataChanged);
        }

        try {
            // The destination depends on the list's last row, not on the row that was tapped.
            ReplyMsgDetailsModel last = moreClickListener.adapter.getItem(moreClickListener.adapter.getCount() - 1);
            if (moreClickListener.adapter.hasAnswerState) {
                moreClickListener.adapter.openProblemDetail(last);
            } else if (last != null && StringUtils.isNotEmpty(last.getMore_uri())) {
                Router.getInstance().openUrl(last.getMore_uri());
            } else {
                // Fallback uses this listener's own row: for topic id 42 the JSON is
                // {"topicID":"42"}, and its Base64Util2 encoding becomes the params value of the
                // topic route.
                JSONObject json = new JSONObject();
                json.put("topicID", String.valueOf(moreClickListener.model.getTopic_id()));
                String url = new String(Base64Util2.encode(json.toString().getBytes()));
                Router.getInstance().openUrl("oblatia:///circles/group/topic?params="+ url);
            }
            // Cleared only when navigation did not throw; on an exception the flag stays set for
            // the next report.
            moreClickListener.adapter.dataChanged = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Passes on the advice's checked throwables without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Handles taps on a row's quote text in the same way the reply-text listener handles the content.
 * onClick wraps the tap in an AspectJ join point built from the static part set at class load and
 * passes a ReplyClickClosure5 to AspectJFix.aroundOnClick. handleClick opens the article through
 * the adapter unless a Boolean tag on the view asks to skip one tap.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HistoryClickListener implements View.OnClickListener {

    /**
     * Holds the adapter, item and holder from the bind that created this listener.
     */
    final BaseReplyAdapter adapter;
    final BaseReplyModel model;
    final BaseReplyAdapter.ReplyViewHolder holder;

    HistoryClickListener(BaseReplyAdapter adapter, BaseReplyModel model, BaseReplyAdapter.ReplyViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ReplyClickClosure5(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The Throwable passes through rethrow so that it leaves unchanged, checked or not.
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to the erased type parameter is unchecked, which lets a checked Throwable propagate
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Called once from the static block, so the static part exists before any click.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("BaseReplyAdapter.java", HistoryClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.adapter.BaseReplyAdapter$6", "android.view.View", "v", "", "void"), 449);
    }

    static final void handleClick(HistoryClickListener historyClickListener, View v, JoinPoint joinPoint) {
        // A true Boolean tag is cleared to false on historyText and the tap opens nothing, so the
        // next tap opens the article. A false tag or a missing or non-Boolean tag opens the
        // article at once.
        if (v.getTag() instanceof Boolean) {
            if (!(Boolean) v.getTag()) {
                historyClickListener.adapter.openArticle(historyClickListener.model);
            } else {
                historyClickListener.holder.historyText.setTag(false);
            }
        } else {
            historyClickListener.adapter.openArticle(historyClickListener.model);
        }
    }
}

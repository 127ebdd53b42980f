/*
 * Handles taps on a row's reply text. onClick builds an AspectJ join point from the static part
 * prepared when the class loads. It then passes a ReplyClickClosure4 holding this listener, the
 * view and the join point to AspectJFix.aroundOnClick. handleClick decides whether the tap opens
 * the article through the adapter, using a Boolean tag on the view to swallow one tap.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContentClickListener implements View.OnClickListener {

    /**
     * Holds the adapter, item and holder given at bind time; the adapter creates a new instance on
     * each bind.
     */
    final BaseReplyAdapter adapter;
    final BaseReplyModel model;
    final BaseReplyAdapter.ReplyViewHolder holder;

    ContentClickListener(BaseReplyAdapter adapter, BaseReplyModel model, BaseReplyAdapter.ReplyViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ReplyClickClosure4(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables are rethrown unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable escape without a throws
     * clause. The RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Runs once from the static block before any click, so joinPoint is set by the time onClick
     * first uses it.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("BaseReplyAdapter.java", ContentClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.adapter.BaseReplyAdapter$5", "android.view.View", "v", "", "void"), 433);
    }

    static final void handleClick(ContentClickListener contentClickListener, View v, JoinPoint joinPoint) {
        // A Boolean true tag consumes this tap: the tag on contentText is cleared to false and
        // nothing opens, so the next tap opens the article. A false tag, or any non-Boolean tag
        // including none, opens it.
        if (v.getTag() instanceof Boolean) {
            if (!(Boolean) v.getTag()) {
                contentClickListener.adapter.openArticle(contentClickListener.model);
            } else {
                contentClickListener.holder.contentText.setTag(false);
            }
        } else {
            contentClickListener.adapter.openArticle(contentClickListener.model);
        }
    }
}

/*
 * Declares the small-topic operations: wiring a comment input bar to a topic event, handling
 * collection clicks and sharing. The overloads add a trailing extra string, and one collection
 * overload has no result callback.
 */
package com.oblatia.period.base.protocol;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.period.base.event.SmallTopicEvent;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;

import callback.ResultCallback;

/**
 * 小话题协议
 */
@ProtocolShadow("TorneViaSmallTopic")
public interface ITorneViaSmallTopic {

    /**
     * Connects the given input bar with the data carried by the small-topic event.
     */
    public void initNewsCommentHelper(CommonInputBar commonInputBar, SmallTopicEvent smallTopicEvent);

    /**
     * 点击收藏
     */
    boolean onCollectionClick(Activity activity, int viewId, boolean add, long id, ResultCallback callback);

    /**
     * 点击收藏
     */
    boolean onCollectionClick(Activity activity, int callingPage, boolean add, long id, ResultCallback callback, String extra);

    /**
     * The result is passed as an untyped Object, so implementations must cast it themselves.
     */
    public void onShare(Activity activity, CommonInputBar bar, int callingPage, long id, Object result);

    /**
     * Same as the other onShare, with an extra string passed along.
     */
    public void onShare(Activity activity, CommonInputBar bar, int callingPage, long id, Object result, String extra);

    /**
     * 点击收藏
     */
    boolean onCollectionClick(Activity activity, int viewId, boolean add, long id);
}

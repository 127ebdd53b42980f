/*
 * Runnable that logs a message-count reset under the home activity's tag, then dispatches a fresh
 * TopicStat through the shared ExtendOperationDispatcher under a fixed numeric operation code.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.sdk.core.Logger2;

import community.topic.TopicStat;

class ClearMsgTipRunnable implements Runnable {
    final DynamicHomeActivity activity;
    ClearMsgTipRunnable(DynamicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger2.info(activity.tag,"--->R.id.tvMsgTip -->SHUOSHUO_MSG_COUNT 0");

        TopicStat topicStat = new TopicStat();
        ExtendOperationDispatcher.getInstance().dispatch(
                1478524, topicStat);

    }
}

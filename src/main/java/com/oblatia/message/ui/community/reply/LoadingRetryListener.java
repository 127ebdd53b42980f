package com.oblatia.message.ui.community.reply;

import android.view.View;

/**
 * Reloads the replies when the loading view is clicked in its empty state.
 */
class LoadingRetryListener implements View.OnClickListener {

    final ReplyMsgDetailsActivity activity;

    LoadingRetryListener(ReplyMsgDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks while loading or showing content are ignored; only the empty status retries.
        if (activity.loadingView.getStatus() == 20200001) {
            activity.loadReplies(true);
        }
    }
}

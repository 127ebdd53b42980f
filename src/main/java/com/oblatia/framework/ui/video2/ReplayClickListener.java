/*
 * Handles the replay view: it tells the optional ReplayListener whether the layout is in its error
 * state, then calls replay() normally or playVideo() when in error.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class ReplayClickListener implements View.OnClickListener{
    final  VideoCompleteLayout layout;

    ReplayClickListener(VideoCompleteLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(View v){
        if (VideoCompleteLayout.getReplayListener(layout) != null) {
            // Unlike the retry handler, exceptions thrown by this listener are not caught.
            VideoCompleteLayout.getReplayListener(layout).onReplayClicked(VideoCompleteLayout.isErrorStateOf(layout));
        }
        if (!VideoCompleteLayout.isErrorStateOf(layout)) { //非错误状态，重新播放
            VideoCompleteLayout.getVideoView(layout).replay();
        } else {
            VideoCompleteLayout.getVideoView(layout).playVideo();
        }
    }
}

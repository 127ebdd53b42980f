/*
 * Handles the error retry view: it notifies the optional retry listener, then calls replay() when
 * the layout is not in its error state and playVideo() when it is.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener{
    final  VideoCompleteLayout layout;

    ErrorRetryClickListener(VideoCompleteLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(View v){
        if (VideoCompleteLayout.getErrorRetryListener(layout) != null) {
            // A failing retry listener is caught and logged, so the playback restart below still
            // happens.
            try {
                VideoCompleteLayout.getErrorRetryListener(layout).onRetryClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!VideoCompleteLayout.isErrorStateOf(layout)) {
            VideoCompleteLayout.getVideoView(layout).replay();
        }else {// 错误再重试，都当作恢复播放来处理
            VideoCompleteLayout.getVideoView(layout).playVideo();
        }
    }
}

/*
 * Wraps the caller's share listener so that each click first reports a completed-video share event
 * to the video view and then forwards the click.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class ShareListenerWrapper implements View.OnClickListener{
    final  VideoCompleteLayout layout;
    final  View.OnClickListener delegate;

    ShareListenerWrapper(VideoCompleteLayout layout, View.OnClickListener layoutListener){
        this.layout = layout;
        this.delegate = layoutListener;
    }

    @Override
    public void onClick(View view){
        VideoCompleteLayout.getVideoView(layout).onVideoCompletedShareEvent();
        delegate.onClick(view);
    }
}

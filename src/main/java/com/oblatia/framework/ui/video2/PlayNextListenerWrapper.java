/*
 * Wraps the caller's play-next listener so that each click on the play-next view first stops its
 * animation with false and then forwards the click.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class PlayNextListenerWrapper implements View.OnClickListener{
    final  VideoCompleteLayout layout;
    final  View.OnClickListener delegate;

    PlayNextListenerWrapper(VideoCompleteLayout layout, View.OnClickListener onClickListener){
        this.layout = layout;
        this.delegate = onClickListener;
    }

    @Override
    public void onClick(View view){
        VideoCompleteLayout.getPlayNextView(layout).stopAnim(false);
        delegate.onClick(view);
    }
}

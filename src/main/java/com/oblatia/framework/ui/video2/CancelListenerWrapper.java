/*
 * Wraps the caller's cancel listener: each click stops the play-next animation with true, brings
 * back the normal panel in place of the play-next panel, then forwards the click.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class CancelListenerWrapper implements View.OnClickListener{
    final  VideoCompleteLayout layout;
    final  View.OnClickListener delegate;

    CancelListenerWrapper(VideoCompleteLayout layout, View.OnClickListener listener){
        this.layout = layout;
        this.delegate = listener;
    }

    @Override
    public void onClick(View view){
        // 取消连播
        VideoCompleteLayout.getPlayNextView(layout).stopAnim(true);
        VideoCompleteLayout.getNormalLayout(layout).setVisibility(View.VISIBLE);
        VideoCompleteLayout.getPlayNextLayout(layout).setVisibility(View.GONE);
        // The delegate runs last, so it sees the panels already switched.
        delegate.onClick(view);
    }
}

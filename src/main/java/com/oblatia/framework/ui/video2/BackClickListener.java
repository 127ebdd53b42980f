/*
 * Handles clicks on the full-screen back view by asking the video view's operate layout to leave
 * full screen.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

class BackClickListener implements View.OnClickListener{
    final  VideoCompleteLayout layout;

    BackClickListener(VideoCompleteLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(View v){
        VideoCompleteLayout.getVideoView(layout).getOperateLayout().exitFullScreen();
    }
}

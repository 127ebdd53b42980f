package com.oblatia.framework.ui.video;

import android.view.View;

import com.quavolix.media.player.client.ui.IQuavolixViewBridge;

/**
 * A player bridge that also hands out the view that owns the player.
 */
public interface PlaybackController extends IQuavolixViewBridge {

    View getVideoView();
}

package com.quavolix.media.player.client.ui;

import android.view.Surface;

/**
 * A view that a player draws video into.
 */
public interface QuavolixPlayerView {

    /** The surface to draw into, or null while the view has none. */
    Surface getSurface();

    /** Sets the surface; null drops the current one, so the next getSurface makes a new one. */
    void setSurface(Surface surface);
}

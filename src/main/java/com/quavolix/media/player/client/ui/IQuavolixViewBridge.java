package com.quavolix.media.player.client.ui;

/**
 * How a player reaches the view that owns it now.
 */
public interface IQuavolixViewBridge {

    void pause();

    void play();

    /** Called when another view takes the player: this view stops it and shows its idle state. */
    void reset();

    /** The view the player draws into, or null for sound alone. */
    QuavolixPlayerView getQuavolixPlayerView();
}

package com.oblatia.pregnancy.middleware.event;

/**
 * Shows or hides the music floating layer.
 */
public class MusicFloatLayerStateEvent {

    public enum State {
        INNER_SHOW,
        INNER_HIDE,
        APP_FORGROUND,
        APP_BACGROUND
    }

    public State state;

    public MusicFloatLayerStateEvent(State state) {
        this.state = state;
    }
}

/*
 * Maps a frame index to a state, and gives out the pings and jump uri only for frames in the loop
 * part.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The frames of an animated card; the loop part starts at loop_frame.
 */
public class DSDAnimates implements Serializable {
    /**
     * At -1 there is no loop part, so every frame is UNKNOWN.
     */
    public int loop_frame = -1;
    public List<String> show_ping = new ArrayList<>();
    public List<String> click_ping = new ArrayList<>();
    public String scheme_uri;
    public String animate_zip_url;

    public int getLoopStartFrame() {
        return loop_frame;
    }

    public AnimState getAnimState(int frameIndex) {
        if (loop_frame < 0) {
            return AnimState.UNKNOWN;
        }
        // With loop_frame 30, frame 29 gives UNKNOWN, and frame 30 or any later frame gives LOOP.
        return frameIndex >= loop_frame ? AnimState.LOOP : AnimState.UNKNOWN;
    }

    public List<String> getShowPings(AnimState state) {
        // Returns a new empty list for UNKNOWN or a null field, and otherwise the field's own
        // list, so changes to the result change this object.
        return state == AnimState.UNKNOWN || show_ping == null ? new ArrayList<>() : show_ping;
    }

    public List<String> getClickPings(AnimState state) {
        return state == AnimState.UNKNOWN || click_ping == null ? new ArrayList<>() : click_ping;
    }

    public String getJumpUri(AnimState state) {
        // Returns "" rather than null when there is no jump.
        return state == AnimState.UNKNOWN || scheme_uri == null ? "" : scheme_uri;
    }
}

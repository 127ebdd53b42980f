package com.velmefen.seeyou.ui.activity.dynamic.event;

/**
 * Asks an open personal page to select the tab of the given location type.
 */
public class RefreshPersonalSelectTabEvent {
    public int locationType;

    public RefreshPersonalSelectTabEvent(int locationType) {
        this.locationType = locationType;
    }
}

package com.quavolix.crsdk.event;

/**
 * Posted by CRActivityWatcher when the community home banner comes into view (true) or leaves it
 * (false).
 */
public class CommunityBannerVisibleEvent {
    public boolean isVisible;

    public CommunityBannerVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}

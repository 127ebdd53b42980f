package com.velmefen.seeyou.ui.activity.dynamic.event;

/**
 * Tells the personal page whose fragment hash matches that it is shown again and may reload
 * the user it was switched to.
 */
public class ToBeRefreshPersonFragmentEvent {
    public int fragmentHash;
    public int userId;

    public ToBeRefreshPersonFragmentEvent(int fragmentHash, int userId) {
        this.fragmentHash = fragmentHash;
        this.userId = userId;
    }
}

package com.velmefen.seeyou.ui.activity.dynamic.event;

/**
 * Asks the personal page whose fragment hash matches to switch to another user.
 */
public class RefreshPersonFragmentEvent {
    public int fragmentHash;
    public int userId;

    public RefreshPersonFragmentEvent(int fragmentHash, int userId) {
        this.fragmentHash = fragmentHash;
        this.userId = userId;
    }
}

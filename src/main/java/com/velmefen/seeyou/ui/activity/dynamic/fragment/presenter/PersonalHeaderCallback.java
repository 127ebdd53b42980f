package com.velmefen.seeyou.ui.activity.dynamic.fragment.presenter;

/**
 * What the header presenter of a personal page reads from and reports to its page.
 */
public interface PersonalHeaderCallback {
    /** The viewer put the page's user on the blacklist, or took them off it. */
    void onBlacklistChanged(boolean blacklisted);

    boolean isBlacklistedUser();

    boolean isBlockedUser();
}

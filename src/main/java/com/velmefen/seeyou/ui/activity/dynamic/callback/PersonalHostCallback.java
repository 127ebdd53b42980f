package com.velmefen.seeyou.ui.activity.dynamic.callback;

/**
 * Implemented by the screen (or container fragment) that hosts a personal page fragment: it says
 * whose page is shown and whether that user is a friend, and is told when the page's back button
 * asks to leave the page.
 */
public interface PersonalHostCallback {
    int getPersonUserId();

    boolean isFriend();

    void personFragmentReturn();
}

package com.oblatia.community.news;

import android.graphics.drawable.Drawable;

/**
 * The home page's handle on its community feed list: sets the background of the feed header
 * item through the tab's item delegates.
 */
public class NewsFeedsController {

    private final TorreVelTab tab;

    public NewsFeedsController(TorreVelTab tab) {
        this.tab = tab;
    }

    /**
     * @param position the item position in the feed list whose delegate gets the background
     */
    public void setHeaderBackground(Drawable background, int position) {
        if (tab != null) {
            tab.setItemDelegateBackground(background, position);
        }
    }
}

package com.velmefen.seeyou.event;

/**
 * Posted when the main screen's tab changes; tab is the page index that is now shown.
 */
public class SeeyouTabEvent {
    public int tab;

    public SeeyouTabEvent(int tab) {
        this.tab = tab;
    }
}

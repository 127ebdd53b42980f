package com.velmefen.seeyou.ui.activity.my.controller;

/**
 * Ad slot of the "my" page. Ads are a stand-in here: the controller keeps the identify mode it
 * was given, requests nothing and shows nothing.
 */
public class MineAdController {
    private int identifyMode = -1;

    public void updateIdentify(int identifyMode) {
        this.identifyMode = identifyMode;
    }

    /** Nothing is requested, so there is nothing to reload. */
    public void refresh() {
    }

    public void onSkinChanged() {
    }

    public void release() {
        identifyMode = -1;
    }
}

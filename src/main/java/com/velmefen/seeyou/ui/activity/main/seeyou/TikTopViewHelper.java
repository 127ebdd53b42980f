package com.velmefen.seeyou.ui.activity.main.seeyou;

/**
 * Stand-in for the splash's TikTok top-view ad link (that ad SDK is not served): never enabled, so
 * a "tikTopScheme" launch refreshes nothing.
 */
public class TikTopViewHelper {

    public boolean isEnabled() {
        return false;
    }

    public void refresh() {
    }
}

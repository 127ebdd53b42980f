package com.quavolix.news.ui.news_home.controller;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;

/**
 * Tells whether a screen is shown inside the news home, the app's main tabbed activity, rather
 * than in a page of its own.
 */
public class NewsHomeController {

    /**
     * Created lazily on the first getInstance call; it holds no state.
     */
    private static NewsHomeController instance;

    public static NewsHomeController getInstance() {
        if (instance == null) {
            instance = new NewsHomeController();
        }
        return instance;
    }

    /**
     * True when the given activity is the main home activity. A null activity is not the home.
     */
    public boolean isNewsHome(Activity activity) {
        return activity instanceof SeeyouActivity;
    }
}

package com.oblatia.app.common.navigation;

import android.app.Activity;

import com.velmefen.seeyou.controller.SeeyouLauncher;

/**
 * Takes the user back to the app's main page.
 */
public class MainNavigator {

    private static final MainNavigator instance = new MainNavigator();

    public static MainNavigator getInstance() {
        return instance;
    }

    /**
     * Opens the main page over the given activity (clearing what is above it).
     */
    public void toMain(Activity activity) {
        if (activity == null) {
            return;
        }
        SeeyouLauncher.startSeeyouActivity(activity);
    }
}

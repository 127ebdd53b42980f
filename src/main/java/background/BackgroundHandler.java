package background;

import com.velmefen.seeyou.ui.application.ApplicationController;

import app.AppContextHolder;

/**
 * Work done once when the whole app goes to the background: the app is marked as being in the
 * background, so the next launch knows it comes back from there.
 */
public class BackgroundHandler {
    private static final BackgroundHandler INSTANCE = new BackgroundHandler();

    public static BackgroundHandler getInstance() {
        return INSTANCE;
    }

    public void handleBackground() {
        try {
            ApplicationController.getInstance().setAppInBackground(AppContextHolder.getContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.velmefen.seeyou.ui.activity.main.seeyou;

/**
 * The calendar tab's view of the main screen's page: the page shown (its mode), whether the
 * activity came back from saved state, and switching or refreshing it through
 * SeeyouSwitchPageManager.
 */
public class SeeyouModeController {

    private static final SeeyouModeController instance = new SeeyouModeController();

    public static SeeyouModeController getInstance() {
        return instance;
    }

    public boolean isRestored() {
        return SeeyouSwitchPageManager.getInstance().getPendingSwitch();
    }

    public int getMode() {
        return SeeyouSwitchPageManager.getInstance().getCurrentPage();
    }

    public void switchMode(boolean forceRefresh, int mode, boolean animated) {
        SeeyouSwitchPageManager.getInstance().switchPageWith(forceRefresh, mode, animated);
    }

    /**
     * Shows the current page again, refreshed.
     */
    public void refreshMode() {
        switchMode(true, getMode(), false);
    }
}

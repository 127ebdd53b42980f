package com.velmefen.seeyou.ui.activity.banner.controller;

/**
 * The home page's device promotion banner. No promotion is served to this build, so the banner
 * never shows.
 */
public class DevicePromotionController {

    private static class InstanceHolder {
        private static final DevicePromotionController INSTANCE = new DevicePromotionController();
    }

    public static DevicePromotionController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private volatile boolean showing;

    private DevicePromotionController() {
    }

    /** Whether the promotion banner is on the home page now. */
    public boolean isShowing() {
        return showing;
    }
}

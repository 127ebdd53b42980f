package com.oblatia.framework.ui.glide;

/**
 * Holds the host's AppGlideModuleCallback, to which QuavolixAppGlideModule forwards its hooks.
 */
public class QuavolixAppGlideModuleController {

    private static final QuavolixAppGlideModuleController instance = new QuavolixAppGlideModuleController();

    private AppGlideModuleCallback appGlideModuleCallback;

    public static QuavolixAppGlideModuleController getInstance() {
        return instance;
    }

    /** The callback registered last, or null when the host registered none. */
    public AppGlideModuleCallback getAppGlideModuleCallback() {
        return appGlideModuleCallback;
    }

    public void setAppGlideModuleCallback(AppGlideModuleCallback callback) {
        this.appGlideModuleCallback = callback;
    }
}

package com.oblatia.app.common.skin;

/**
 * DownloadStateManager under the name the boutique list calls it by.
 */
public class SkinDownloadManager {

    public static DownloadStateManager getInstance() {
        return DownloadStateManager.getInstance();
    }
}

package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party tracking links of an app download ad: called when the download starts, when it
 * completes and when the app is installed.
 */
public class DownloadTracking implements Serializable {
    public List<String> start_download_tracking_url;
    public List<String> over_download_tracking_url;
    public List<String> over_install_tracking_url;
}

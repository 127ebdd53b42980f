package com.quavolix.crsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * The urls an ad pings around opening its app by deep link: the app was found installed, the
 * jump started and ended, the fallback when the jump fails, and the failure when the app is not
 * installed. Each list may be null or empty.
 */
public class DeepLinkTracking implements Serializable {
    public List<String> app_installed_url;
    public List<String> start_deep_link_url;
    public List<String> over_deep_link_url;
    public List<String> fallback_url;
    public List<String> uninstall_invoke_fail_url;
}

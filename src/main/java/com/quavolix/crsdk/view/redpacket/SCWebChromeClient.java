/*
 * Empty WebChromeClient subclass that adds nothing to the platform default behavior.
 */
package com.quavolix.crsdk.view.redpacket;

import android.webkit.WebChromeClient;

public class SCWebChromeClient extends WebChromeClient {




}

package com.oblatia.framework.ui.webview;

/**
 * A web page has set the user's birthday.
 */
public class WebViewBirthdayEvent {
    public String attr_txt;

    public WebViewBirthdayEvent(String attr_txt) {
        this.attr_txt = attr_txt;
    }
}

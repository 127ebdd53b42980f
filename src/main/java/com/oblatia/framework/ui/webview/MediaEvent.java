package com.oblatia.framework.ui.webview;

/**
 * A web page's word to the app's media player; type 1 asks it to resume.
 */
public class MediaEvent {
    public int type;

    public MediaEvent(int type) {
        this.type = type;
    }
}

/*
 * Receives HTML from a page through a JavaScript bridge and writes it to the file path set
 * beforehand, replacing any earlier contents. setFile must be called before the page calls
 * processHTML. A blank path or blank HTML is skipped.
 */
package com.oblatia.framework.ui.webview.module;

import android.webkit.JavascriptInterface;

import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

@Deprecated
public class WebModuleJS {

    private String mFile;

    /**
     * Called from page script on a WebView background thread rather than the UI thread. getBytes
     * uses the platform default charset, and the sink is closed in finally even if the write
     * fails.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        BufferedSink sink = null;
        try {
            if (!StringUtils.isBlank(mFile) && !StringUtils.isBlank(html)) {
                sink = Okio.buffer(Okio.sink(new File(mFile)));
                sink.write(html.getBytes());
                sink.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (sink != null) {
                    sink.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setFile(String file) {
        this.mFile = file;
    }
}

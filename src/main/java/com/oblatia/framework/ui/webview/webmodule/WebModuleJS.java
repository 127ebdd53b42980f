/*
 * JavaScript bridge target that receives a page's HTML from the WebView and writes it to a cache
 * file next to the current template HTML. WebModule.saveHtml injects the script that calls
 * showSource, and the write is submitted to TaskManager instead of being done inline.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.webkit.JavascriptInterface;

import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.TaskInstance;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class WebModuleJS {
    /**
     * Supplies the current HTML data path that names the output file.
     */
    private WebHtmlModule mModule;

    public WebModuleJS(WebHtmlModule module) {
        mModule = module;
    }
    // 保存当前html数据
    @JavascriptInterface
    public void showSource(String html) {
        // The path is read when the call arrives; a null path would produce the name
        // "null-cache.html", which is why saveHtml checks it for null first.
        final String mFile =mModule.getCurrentHtmlDataPath()+"-cache.html";
        Runnable saveRunnable = new Runnable() {
            @Override
            public void run() {
                BufferedSink sink = null;
                try {
                    // Empty HTML or an empty path writes nothing.
                    if (!StringUtils.isEmpty(mFile) && !StringUtils.isEmpty(html)) {
                        File file = new File(mFile);
                        // Any earlier copy is deleted so the file holds only the newest snapshot.
                        if (file.exists()) {
                            file.delete();

                        }
                        sink = Okio.buffer(Okio.sink(new File(mFile)));
                        // Bytes use the platform's default charset.
                        sink.write(html.getBytes());
                        sink.flush();
                    }
                } catch (Exception e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                } finally {
                    // Closed in finally so the file handle is released even when the write throws.
                    if(sink!=null){
                        try {
                            sink.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Runs under the task name "savehtml" through TaskManager.
        TaskInstance task = new NetworkTask("savehtml", "savehtml", saveRunnable).build();
        TaskManager.getInstance().submit("savehtml", task);
    }
}

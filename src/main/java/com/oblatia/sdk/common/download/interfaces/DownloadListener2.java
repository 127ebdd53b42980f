/*
 * Base listener whose callbacks do nothing, so subclasses override only the events they need;
 * onConnect answers true unless overridden.
 */
package com.oblatia.sdk.common.download.interfaces;

import java.io.File;

public class DownloadListener2 {
    public void onError(String error){}
    public void onStart(String SaveTo,String url){}
    public boolean onConnect(int code,String url){return true;}
    public void onFinish(File targetFile){}
    /**
     * 文件下载中的时候回调这里
     * @param progress
     */
    public void onProgress(int progress){}
}

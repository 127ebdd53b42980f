package com.oblatia.framework.download;

import java.io.Serializable;

/**
 * What a download is for, carried as its config's object: the page or ad it came from and the
 * caller's own values (e.g. arg0 the app's package name, arg2 whether it is an apk download).
 */
public class DownloadExtra implements Serializable {
    public int type;
    public String originUrl;
    public Object arg0;
    public Object arg2;
    public boolean isLastApk;
}

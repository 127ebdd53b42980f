package com.oblatia.sdk.common.download.entities;

import java.io.File;
import java.io.Serializable;

/**
 * A download: the file it goes to, its url, and the ip that may stand for the url's host.
 */
public class DLInfo implements Serializable {

    public File targetFile;
    public String realUrl;
    public String ip;

    public DLInfo(File targetFile, String realUrl, String ip) {
        this.targetFile = targetFile;
        this.realUrl = realUrl;
        this.ip = ip;
    }
}

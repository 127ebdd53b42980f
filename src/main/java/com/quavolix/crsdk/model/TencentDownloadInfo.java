package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * Download info that a Tencent click link answers with.
 */
public class TencentDownloadInfo implements Serializable {
    public TencentDownloadDetail data;

    public static class TencentDownloadDetail implements Serializable {
    }
}

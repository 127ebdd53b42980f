package com.quavolix.crsdk.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Download info that a Tencent click link answers with: ret 0 on success, and in data the click
 * id and the real download link.
 */
public class TencentDownloadInfo implements Serializable {
    public int ret = -1;
    public TencentDownloadDetail data;

    public boolean isSuccessful() {
        return ret == 0 && data != null;
    }

    /** A detail saved earlier as JSON, read back. */
    public static TencentDownloadDetail treeToBean(JSONObject json) {
        return json == null ? null : json.toJavaObject(TencentDownloadDetail.class);
    }

    public static class TencentDownloadDetail implements Serializable {
        public String clickid;
        public String dstlink;
    }
}

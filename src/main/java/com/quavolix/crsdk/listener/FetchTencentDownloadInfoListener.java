package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.model.TencentDownloadInfo;

/**
 * Gets the download info of a Tencent link; null when the request failed.
 */
public interface FetchTencentDownloadInfoListener {
    void onFetch(TencentDownloadInfo info);
}

/*
 * Override onUpload to receive an event's path, HTTP method, headers and attribute string; the
 * base version does nothing.
 */
package com.oblatia.framework.statistics;

import java.util.Map;

/**
 * 数据真实发出后的回调
 */
public class UploadListener {
    public void onUpload(String path, String method, Map<String, String> data, String attrs) {
    }
}

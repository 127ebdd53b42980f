/*
 * Request parameters that also carry a target file and report TYPE_FILE as their type.
 */
package com.oblatia.sdk.common.http;

import java.io.File;
import java.util.Map;

/**
 * 下载请求的参数：响应体写入的文件
 */
public class FileRequestParams extends RequestParams {

    private final File file;

    public FileRequestParams(File file, Map<String, String> params) {
        super(params);
        this.file = file;
    }

    @Override
    public int getType() {
        return TYPE_FILE;
    }

    public File getFiles() {
        return file;
    }
}

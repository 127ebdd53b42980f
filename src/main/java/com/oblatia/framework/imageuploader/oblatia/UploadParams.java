package com.oblatia.framework.imageuploader.oblatia;

import java.util.List;

import okhttp3.Interceptor;

/**
 * What one chunked upload sends: the file (name and path), its media type (the business type
 * the server files it under), the OkHttp interceptors its requests pass through, and who is told of
 * its progress. The key the server stores it under is the file name.
 */
public class UploadParams {
    private String fileName;
    private String filePath;
    private int mediaType;
    private List<Interceptor> interceptors;
    private ProgressListener progressListener;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public void setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getKey() {
        return fileName;
    }

    public int getBusinessType() {
        return mediaType;
    }
}

package com.oblatia.framework.imageuploader.oblatia;

/**
 * The server's answer to an InitUploadRequest: the upload id the chunks are sent under, or the
 * url of the file when the server already holds it.
 */
public class InitUploadResult {
    private String uploadId;
    private String url;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

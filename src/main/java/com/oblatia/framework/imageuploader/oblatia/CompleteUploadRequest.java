/*
 * Carries the fields that OblatiaManager.completeUpload copies into the JSON body of
 * upload/complete, under the names upload_id, key, business_type, file_size, md5 and mime_type;
 * the setters store values as given and check none of them.
 */
package com.oblatia.framework.imageuploader.oblatia;

/**
 * Asks the server to merge the chunks sent under an upload id into the file named by key.
 */
public class CompleteUploadRequest {
    /**
     * Should be the id the init step returned; completeUpload sends it as upload_id to say which
     * chunks to merge.
     */
    private String uploadId;
    private int businessType;
    private String key;
    /**
     * Size of the whole file in bytes, sent as file_size; a long, so files past 2 GB fit.
     */
    private long fileSize;
    /**
     * Sent as given; nothing in this class computes or checks the hash.
     */
    private String md5;
    private String mimeType;
    private long contentLength;
    private String contentMd5;
    private String contentType;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}

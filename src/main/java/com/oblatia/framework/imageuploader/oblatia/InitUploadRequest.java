/*
 * Holds the parameters OblatiaManager.initUpload writes into the upload/init JSON body as key,
 * business_type, chunk_size, chunk_count, file_size, md5 and mime_type; the setters store values
 * unchecked.
 */
package com.oblatia.framework.imageuploader.oblatia;

/**
 * What the server is told when a chunked upload starts: the file's key, business type, size,
 * md5 and mime type, and how it will be cut (chunk size in bytes and chunk count).
 */
public class InitUploadRequest {
    /**
     * Sent as key; OblatiaManager keeps its resume state in preferences under entries built from a
     * key string, "id_" plus key and "chunks_" plus key.
     */
    private String key;
    private int businessType;
    /**
     * Bytes per chunk; chunkSize and chunkCount are sent side by side, and nothing here checks
     * that they agree with fileSize.
     */
    private long chunkSize;
    private int chunkCount;
    /**
     * Size of the whole file in bytes, as opposed to chunkSize, which is the size of one part.
     */
    private long fileSize;
    /**
     * Hash of the whole file, sent as md5 exactly as stored.
     */
    private String md5;
    private String mimeType;
    private long contentLength;
    private String contentMd5;
    private String contentType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public long getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public void setChunkCount(int chunkCount) {
        this.chunkCount = chunkCount;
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

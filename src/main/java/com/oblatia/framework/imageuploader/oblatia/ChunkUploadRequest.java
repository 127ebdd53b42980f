package com.oblatia.framework.imageuploader.oblatia;

/**
 * One chunk of a chunked upload: the upload id, its part number (from 1), its bytes with their
 * length and md5, and the file's mime type.
 */
public class ChunkUploadRequest {
    private String uploadId;
    private int partNumber;
    private byte[] data;
    private int dataLength;
    private String md5;
    private String mimeType;

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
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
}

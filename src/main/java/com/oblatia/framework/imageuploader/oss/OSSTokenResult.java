package com.oblatia.framework.imageuploader.oss;

import java.io.Serializable;

/**
 * The upload token the backend hands out for one file: temporary storage credentials (key id, secret,
 * security token and when they expire), the bucket and endpoint to send to, the largest file
 * accepted (bytes, 0 for no limit), the names it already stores, the public domain of stored
 * files, and the callback bodies it wants sent with avatar and other uploads.
 */
public class OSSTokenResult implements Serializable {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String endpoint;
    private String bucketName;
    private long max_file_size;
    private String[] existedFiles;
    private String domain;
    private String avatarCallback;
    private String ossCallback;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getMax_file_size() {
        return max_file_size;
    }

    public void setMax_file_size(long max_file_size) {
        this.max_file_size = max_file_size;
    }

    public String[] getExistedFiles() {
        return existedFiles;
    }

    public void setExistedFiles(String[] existedFiles) {
        this.existedFiles = existedFiles;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAvatarCallback() {
        return avatarCallback;
    }

    public void setAvatarCallback(String avatarCallback) {
        this.avatarCallback = avatarCallback;
    }

    public String getOssCallback() {
        return ossCallback;
    }

    public void setOssCallback(String ossCallback) {
        this.ossCallback = ossCallback;
    }
}

/*
 * Carries the outcome of one image upload: success flag, retry state, where the image ended up,
 * and its dimensions and size. It is a plain mutable holder with a getter and setter per field and
 * no validation, so whatever an uploader writes is returned unchanged. retryable, cacheable and
 * messageReplaceable start as true, so a fresh result permits retry, caching and message
 * replacement until a setter says otherwise.
 */
package com.oblatia.framework.imageuploader.result;

public class ImageUploaderResult {
    /**
     * Starts false, so a result that nobody marks successful reads as a failure.
     */
    private boolean success;
    /**
     * Changed only through setRetryCount; this class never increments it or compares it to a
     * limit.
     */
    private int retryCount = 0;
    private boolean retryable = true;//default is true
    private boolean cacheable = true;//default is true;
    private boolean messageReplaceable = true;

    /**
     * Deprecated fields keep working getters and setters; none of them is derived from or copied
     * into remoteUrl, storageKey or downloadUrl.
     */
    @Deprecated
    private String sourceUrl;//源url
    @Deprecated
    private String region;
    @Deprecated
    private String host;

    /**
     * Each location setter changes only its own field, so remoteUrl, storageKey and downloadUrl
     * must each be set separately.
     */
    private String remoteUrl;//远端图片的路径
    private String storageKey;//生成的key
    private String downloadUrl;//下载url，图片的完整地址

    @Deprecated
    private String ossPath;
    @Deprecated
    private String thumbnailUrl; //缩略图
    @Deprecated
    private String callbackUrl;//回调地址
    private String tag;//标签
    /**
     * Width, height and size read back as 0 until set; no unit or range is checked.
     */
    private int width;
    private int height;
    private int size;


    @Deprecated
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /**
     * 返回源url
     */
    @Deprecated
    public String getSourceUrl() {
        return sourceUrl;
    }

    @Deprecated
    public void setRegion(String region) {
        this.region = region;
    }

    @Deprecated
    public String getRegion() {
        return this.region;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 返回图片宽度
     */
    public int getWidth() {
        return this.width;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    /**
     * 是否可以重试上传
     */
    public boolean isRetryable() {
        return this.retryable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 返回标签
     */
    public String getTag() {
        return this.tag;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 返回是否成功
     */
    public boolean isSuccess() {
        return this.success;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 当前重试次数
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    @Deprecated
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * 返回host
     */
    @Deprecated
    public String getHost() {
        return this.host;
    }


    @Deprecated
    public String getOssPath() {
        return this.ossPath;
    }

    @Deprecated
    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }


    /**
     * 缩略图
     */
    @Deprecated
    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Deprecated
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 返回图片高度
     */
    public int getHeight() {
        return this.height;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 返回大小
     */
    public int getSize() {
        return this.size;
    }


    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 回调地址
     */
    @Deprecated
    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * 回调地址
     */
    @Deprecated
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getStorageKey() {
        return storageKey;
    }

    public void setStorageKey(String storageKey) {
        this.storageKey = storageKey;
    }

    /** Whether a later fallback's failure message may replace this result's message. */
    public boolean isMessageReplaceable() {
        return this.messageReplaceable;
    }

    /**
     * The default is true, so unless an uploader clears this, a later fallback's failure message
     * may replace this result's message.
     */
    public void setMessageReplaceable(boolean messageReplaceable) {
        this.messageReplaceable = messageReplaceable;
    }
}

package com.oblatia.framework.imageuploader;

/**
 * How files are uploaded: storage (uploaderType), business type (uploadType), media, the name on
 * the server, and whether a failed upload is queued for the next app start.
 */
public class UploadOptions {
    private int uploaderType = ImageupLoaderType.OSS.value();
    private int uploadType;
    private ImageUploaderMediaType mediaType;
    private int mediaTypeValue;
    private String fileName;
    private boolean retryAtNextAppStartIfFail;
    private boolean resumeUpload;
    private boolean directUpload;
    private boolean returnTag;
    private boolean ignoreNetworkCondition;
    private boolean avatarUpload;
    private boolean compress;
    private boolean retryable;
    private boolean cacheable;
    private long userId;
    private boolean secure;
    private boolean showProgress;
    private int maxSizeMb;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The business type of options, 0 without options.
     */
    public static int getUploadType(UploadOptions options) {
        return options == null ? 0 : options.uploadType;
    }

    public int getUploaderType() {
        return uploaderType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public ImageUploaderMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(ImageUploaderMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaTypeValue() {
        return mediaTypeValue;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isRetryAtNextAppStartIfFail() {
        return retryAtNextAppStartIfFail;
    }

    public boolean isResumeUpload() {
        return resumeUpload;
    }

    public boolean isDirectUpload() {
        return directUpload;
    }

    public boolean isReturnTag() {
        return returnTag;
    }

    public boolean isIgnoreNetworkCondition() {
        return ignoreNetworkCondition;
    }

    public boolean isAvatarUpload() {
        return avatarUpload;
    }

    public boolean isCompress() {
        return compress;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /** Whether the uploader shows its progress while the upload runs. */
    /** Largest size in MB an image may have after compression (0: no limit). */
    public int getMaxSizeMb() {
        return maxSizeMb;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * The callers' several names of one setting set the same field.
     */
    public static class Builder {
        private final UploadOptions options = new UploadOptions();

        /** Marks the upload as the user's avatar, which goes to the avatar callback. */
        public Builder setAvatarUpload(boolean avatarUpload) {
            options.avatarUpload = avatarUpload;
            return this;
        }

        /** The user the upload belongs to. */
        public Builder setUserId(long userId) {
            options.userId = userId;
            return this;
        }

        /** Whether the upload must go over a secure connection. */
        public Builder setSecure(boolean secure) {
            options.secure = secure;
            return this;
        }

        public Builder setUploaderType(int type) {
            options.uploaderType = type;
            return this;
        }

        public Builder uploaderType(int type) {
            return setUploaderType(type);
        }

        public Builder withUploaderType(int type) {
            return setUploaderType(type);
        }

        public Builder type(int type) {
            return setUploaderType(type);
        }

        public Builder setUploadType(int type) {
            options.uploadType = type;
            return this;
        }

        public Builder uploadType(int type) {
            return setUploadType(type);
        }

        public Builder withUploadType(int type) {
            return setUploadType(type);
        }

        public Builder setScene(int type) {
            return setUploadType(type);
        }

        public Builder setMediaType(ImageUploaderMediaType mediaType) {
            options.mediaType = mediaType;
            return this;
        }

        public Builder mediaType(ImageUploaderMediaType mediaType) {
            return setMediaType(mediaType);
        }

        public Builder withKey(String fileName) {
            options.fileName = fileName;
            return this;
        }

        public Builder setRetryAtNextAppStartIfFail(boolean retry) {
            options.retryAtNextAppStartIfFail = retry;
            return this;
        }

        public Builder setResumeUpload(boolean resume) {
            options.resumeUpload = resume;
            return this;
        }

        /** Uploads in one direct request instead of the uploader's usual path. */
        public Builder setSync(boolean sync) {
            options.directUpload = sync;
            return this;
        }

        /** Whether a success hands the listener the result's tag (the stored url) instead of the source path. */
        public Builder withFlag(boolean returnTag) {
            options.returnTag = returnTag;
            return this;
        }

        public Builder setCompress(boolean compress) {
            options.compress = compress;
            return this;
        }

        public Builder setRetryable(boolean retryable) {
            options.retryable = retryable;
            return this;
        }

        public Builder setCacheable(boolean cacheable) {
            options.cacheable = cacheable;
            return this;
        }

        public Builder cacheable(boolean cacheable) {
            return setCacheable(cacheable);
        }

        public Builder setMaxSizeMb(int maxSizeMb) {
            options.maxSizeMb = maxSizeMb;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            options.showProgress = showProgress;
            return this;
        }

        public UploadOptions build() {
            return options;
        }
    }
}

/*
 * Mutable options object handed to a photo picker. By default it allows one photo, shows the
 * camera, enables upload and leaves uploadType empty. The constructors with arguments set count,
 * compression and user. Every setter returns this, so options can be chained after construction,
 * and later calls override earlier ones or constructor values.
 */
package com.oblatia.framework.ui.photo.model;

/**
 * 选图设置：最多张数、是否压缩、上传用户与上传类型，以及选图页的标题、提示与拍照、裁剪开关。
 * 设置方法返回自身以便链式调用。
 */
public class PhotoPickConfig {
    /**
     * Defaults to 1, so a config built with the no-argument constructor picks a single photo
     * unless maxCount is set.
     */
    public int maxCount = 1;
    public boolean needCompress;
    public long userId;
    /**
     * Empty rather than null by default; only the four-argument constructor replaces it.
     */
    public String uploadType = "";
    public String source;
    public String title;
    public String tip;
    public String hint;
    public String confirmText;
    public String tag;
    public boolean showCamera = true;
    public boolean showVideo;
    public boolean cropEnabled;
    public String cropRatio;
    public String cropTitle;
    public boolean selectWithMenu;
    public boolean uploadEnabled = true;
    public String pickType;

    public PhotoPickConfig() {
    }

    public PhotoPickConfig(int maxCount, boolean needCompress, long userId) {
        this.maxCount = maxCount;
        this.needCompress = needCompress;
        this.userId = userId;
    }

    public PhotoPickConfig(int maxCount, boolean needCompress, long userId, String uploadType) {
        // Delegates to the three-argument constructor first, so uploadType is the only field this
        // overload adds.
        this(maxCount, needCompress, userId);
        this.uploadType = uploadType;
    }

    public String getTitle() {
        return title;
    }

    public PhotoPickConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public PhotoPickConfig setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public PhotoPickConfig setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public PhotoPickConfig setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public PhotoPickConfig setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoPickConfig setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public PhotoPickConfig setCrop(boolean crop) {
        this.cropEnabled = crop;
        return this;
    }

    /**
     * Alias of setCrop; both write cropEnabled, so whichever is called last wins.
     */
    public PhotoPickConfig setNeedCrop(boolean needCrop) {
        return setCrop(needCrop);
    }

    /**
     * Writes needCompress, overriding any value passed to a constructor.
     */
    public PhotoPickConfig setCompress(boolean compress) {
        this.needCompress = compress;
        return this;
    }

    public PhotoPickConfig setSelectWithMenu(boolean selectWithMenu) {
        this.selectWithMenu = selectWithMenu;
        return this;
    }

    public PhotoPickConfig setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    /** Where the picker was opened from, for statistics. */
    public String takePhotoFrom;

    public PhotoPickConfig setTakePhotoFrom(String takePhotoFrom) {
        this.takePhotoFrom = takePhotoFrom;
        return this;
    }
}

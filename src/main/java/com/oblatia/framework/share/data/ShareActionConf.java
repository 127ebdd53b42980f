package com.oblatia.framework.share.data;

/**
 * How a share behaves around the platform call: its edit view, its result toast and the default
 * result handling.
 */
public class ShareActionConf {
    public enum EDIT_VIEW_MODE {
        DEFAULT, NO
    }

    private EDIT_VIEW_MODE editViewMode = EDIT_VIEW_MODE.DEFAULT;
    private boolean isShowResultToast = true;
    private boolean useDefaultCallback = true;

    public EDIT_VIEW_MODE getEditViewMode() {
        return editViewMode;
    }

    public void setEditViewMode(EDIT_VIEW_MODE editViewMode) {
        this.editViewMode = editViewMode;
    }

    public boolean isShowResultToast() {
        return isShowResultToast;
    }

    public void setIsShowResultToast(boolean showResultToast) {
        isShowResultToast = showResultToast;
    }

    public boolean isUseDefaultCallback() {
        return useDefaultCallback;
    }

    public void setUseDefaultCallback(boolean useDefaultCallback) {
        this.useDefaultCallback = useDefaultCallback;
    }
}

/*
 * Share actions for web views, with copy-link as the only constant. Each one bundles a title
 * string resource, an icon drawable, a trace parameter and a numeric share type.
 */
package com.velmefen.seeyou.ui.application;

import com.velmefen.seeyou.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.sdk.SHARE_MEDIA;

public enum WebViewShareType {
    /**
     * Arguments follow the constructor order: title, icon, an empty trace string, then share type
     * 1000.
     */
    COPY_URL(R.string.share_copy_url, R.drawable.all_share_btn_copylink, "", 1000);
    private int shareType;
    private int titleId;
    private int iconId;
    private String traceString;// 跟踪参数
    private SHARE_MEDIA shareMedia;

    private WebViewShareType (int titleId, int iconId, String traceString, int shareType) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.traceString = traceString;
        this.shareType = shareType;
    }

    public int getIconId() {
        return iconId;
    }

    public SHARE_MEDIA getShareMedia() {
        return shareMedia;
    }

    public int getShareType() {
        return shareType;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTraceString() {
        return traceString;
    }

    /**
     * Setters change the single shared enum constant, so every user of COPY_URL sees the new
     * value.
     */
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTraceString(String traceString) {
        this.traceString = traceString;
    }

    /**
     * Scans ShareType values in declaration order and returns the first whose media is the same
     * reference, or null if none matches.
     */
    public static ShareType getShareType(SHARE_MEDIA shareMedia) {
        for (ShareType shareType : ShareType.values()) {
            if (shareType.getShareMedia() == shareMedia) {
                return shareType;
            }
        }
        return null;
    }
}

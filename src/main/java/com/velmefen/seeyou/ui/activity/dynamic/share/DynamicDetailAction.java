/*
 * Lists the extra actions under the share panel. Each carries a title string resource, an icon
 * drawable resource, a trace string and an integer share type. DynamicDetailShareDialog reads the
 * title and icon to build each button and passes the clicked constant back to its listener.
 */
package com.velmefen.seeyou.ui.activity.dynamic.share;

import com.quavolix.circle.R;

/**============================
 * 说说分享面板底部操作功能点
 * ============================
 */
public enum DynamicDetailAction {

    DELETE(R.string.delete, R.drawable.all_share_btn_delete, "ss-scss", 1),
    COLLECT(R.string.share_collect, R.drawable.all_share_btn_favorited, "ss-sc", 2),
    NOT_COLLECT(R.string.share_not_collect, R.drawable.all_share_btn_favorited_hover, "myq-nsc", 3);


    private int titleId;

    private int iconId;

    private String traceString;

    private int shareType;

    DynamicDetailAction(int titleId, int iconId, String traceString, int shareType) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.traceString = traceString;
        this.shareType = shareType;
    }

    public int getIconId() {
        return iconId;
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
     * These setters change the single enum instance, so a new icon, title or trace string is seen
     * by every later user of that constant.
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
}

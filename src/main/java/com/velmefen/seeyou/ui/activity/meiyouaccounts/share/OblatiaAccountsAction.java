/*
 * Lists the extra actions shown on the share panel. Each constant carries a title string resource,
 * an icon drawable, a trace string and a share type number. The dialog reads the title and icon to
 * draw each entry, and the chosen constant is handed back to the dialog's listener.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.share;

import com.quavolix.circle.R;

/**
 * 分享面板上的功能
 */
public enum OblatiaAccountsAction {
    // 取消关注
    CANCEL_ATTENTION(R.string.cancel_attention, R.drawable.all_share_btn_followed_hover,
            "qxgz", 1),
    // 收藏
    COLLECT(R.string.mycollect_record, R.drawable.all_share_btn_followed,
            "qzxq-zt", 2),
    // 拉黑
    PUT_BLACK(R.string.put_black, R.drawable.all_share_btn_block,
            "lh", 3),
    // 拉黑已取消
    PUT_BLACK_ON(R.string.put_black_on, R.drawable.all_share_btn_block,
            "", 3),
    // 举报
    REPORT(R.string.share_report, R.drawable.all_share_btn_report,
            "jb", 4),
    //拷贝链接
    COPY_TOPIC_URL(R.string.dialog_copy_news_url, R.drawable.all_share_btn_copylink,
            "", 5);
    private int titleRes;
    private int iconRes;
    private String traceString;
    private int shareType;

    /**
     * PUT_BLACK and PUT_BLACK_ON share share type 3 and the same icon and differ only in title and
     * trace string. PUT_BLACK_ON and COPY_TOPIC_URL carry an empty trace string.
     */
    OblatiaAccountsAction(int titleRes, int iconRes, String mark, int shareType) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.traceString = mark;
        this.shareType = shareType;
    }

    public int getTitleId() {
        return titleRes;
    }
    public int getIconId() {
        return iconRes;
    }

    public String getTraceString() {
        return traceString;
    }

    public int getShareType() {
        return shareType;
    }
}

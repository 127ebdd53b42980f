/*
 * Four constant actions, each bundling a title string resource, a drawable resource, a trace
 * string and an integer share type, all fixed at construction and returned as they are by the
 * getters.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import com.quavolix.circle.R;

public enum PersonalTopicAction {

    SHARE_PRIVACY(R.string.dynamic_privacy_settings, R.drawable.all_share_btn_privacy, "qzxq-zt", 1),
    SHARE_MESSAGE_LIST(R.string.message_list, R.drawable.all_share_btn_messagelist, "qzxq-qxzt", 2),
    SHARE_WORK_MANAGEMENT(R.string.work_management, R.drawable.all_share_btn_work_management, "qzxq-wsq", 3),
    /**
     * This entry's trace string is empty. Share types run 1 to 4 in declaration order, so
     * getShareType equals ordinal() plus one for every constant.
     */
    COPY_TOPIC_URL(R.string.dialog_copy_news_url, R.drawable.all_share_btn_copylink, "", 4);

    private int titleRes;
    private int iconRes;

    private String traceStr;

    private int shareTypeValue;

    private PersonalTopicAction(int titleRes, int iconRes, String traceStr, int shareTypeValue) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.traceStr = traceStr;
        this.shareTypeValue = shareTypeValue;
    }

    public int getShareType() {
        return shareTypeValue;
    }

    public int getIconId() {
        return iconRes;
    }

    public int getTitleId() {
        return titleRes;
    }

    public String getTraceString() {
        return traceStr;
    }

}

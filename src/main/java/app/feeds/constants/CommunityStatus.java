/*
 * Post status codes and the lookup of their localized label. The codes run 1 to 5 and then 10 to
 * 12, and only the reviewing, failed and offline states have a label, fetched from
 * DynamicLangController plugin strings at call time.
 */
package app.feeds.constants;

import com.oblatia.community.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 帖子状态常量
 *
 */
public class CommunityStatus {

    /**
     * 草稿
     */
    public final static int STATUS_DRAFT = 1;

    /**
     * 通过审核
     */
    public final static int STATUS_PUBLISHED = 2;
    /**
     * 审核中
     */
    public final static int STATUS_REVIEWING = 3;

    /**
     * 待审核
     */
    public final static int STATUS_PENDING_REVIEW = 4;

    /**
     * 未通过审核
     */
    public final static int STATUS_REVIEW_FAILED = 5;

    /**
     * 下线
     */
    public final static int STATUS_OFFLINE = 10;

    /**
     * 公开隐藏
     */
    public final static int STATUS_HIDDEN = 11;

    /**
     * 自己删除
     */
    public final static int STATUS_DELETED = 12;


    /**
     * Codes 3 and 4 both map to the reviewing text, 5 to review failed and 10 to offline; every
     * other code, including draft, published, hidden and deleted, returns an empty string.
     */
    public static String getStatusText(int status) {
        String statusText = "";
        if (STATUS_REVIEWING == status || STATUS_PENDING_REVIEW == status) { //审核中: 3、4
            statusText = DynamicLangController.getPluginString(R.string.community_status_reviewing);
        } else if (STATUS_REVIEW_FAILED == status) { //未通过： 5
            statusText = DynamicLangController.getPluginString(R.string.community_status_review_failed);
        } else if (STATUS_OFFLINE == status) { //下线： 10
            statusText = DynamicLangController.getPluginString(R.string.community_status_offline);
        }

        return statusText;
    }

    /**
     * Uses the same 3-or-4 grouping as getStatusText, so a status counted as reviewing here gets
     * the reviewing label there.
     */
    public static boolean isReviewing(int status) {
        return (status == STATUS_REVIEWING || status == STATUS_PENDING_REVIEW);
    }

    public static boolean isDeleted(int status) {
        return status == STATUS_DELETED;
    }
}

package com.velmefen.seeyou.ui.activity.dynamic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quavolix.circle.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicUserModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalShareModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;
import com.oblatia.app.common.event.AnalyticsTracker;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the personal page: share info and topic built from the loaded profile, link copy,
 * account tracking and the tab last chosen per user.
 */
public class DynamicManager {

    private static DynamicManager instance;

    private final Context context;
    /** Last tab position chosen on each user's page, kept for this process only. */
    private final Map<Integer, Integer> tabPositions = new HashMap<>();
    /** Page link of each user's profile seen by this manager. */
    private final Map<Integer, String> pageUrls = new HashMap<>();

    private DynamicManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DynamicManager getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicManager(context);
        }
        return instance;
    }

    /**
     * Share info from the profile's share body; an empty one when the profile or its share body
     * is missing. The talk share carries the profile's avatar as its image.
     */
    public BaseShareInfo getShareInfo(DynamicUserModel userModel, int userId, ShareType type, boolean shareTalk) {
        BaseShareInfo info = new BaseShareInfo();
        if (userModel == null || userModel.shareBody == null) {
            return info;
        }
        remember(userId, userModel);
        PersonalShareModel body = userModel.shareBody;
        info.setTitle(body.getTitle());
        info.setContent(body.getContent());
        info.setUrl(body.getShare_url());
        info.setImageUrl(shareTalk ? getAvatars(userModel) : body.getSrc());
        return info;
    }

    /** The profile as a topic for the in-app talk share. */
    public TopicModel getTopicModel(DynamicUserModel userModel, int userId) {
        TopicModel topic = new TopicModel();
        topic.id = String.valueOf(userId);
        if (userModel != null) {
            remember(userId, userModel);
            topic.title = userModel.screen_name;
            topic.content = userModel.reason;
            if (userModel.shareBody != null) {
                topic.title = userModel.shareBody.getTitle();
                topic.content = userModel.shareBody.getContent();
            }
            topic.publisher.user_id = userId;
            topic.publisher.screen_name = userModel.screen_name;
        }
        return topic;
    }

    /** Copies the page link of this user's profile, as last seen here, to the clipboard. */
    public void copyTopicUrl(Context activity, int userId) {
        String url = pageUrls.get(userId);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || url == null || url.length() == 0) {
            ToastUtils2.show(activity, activity.getString(R.string.copy_click_board_fail));
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("personal", url));
        ToastUtils2.show(activity, activity.getString(R.string.copy_click_board_success));
    }

    /** Counts the action only when the profile is of the given account type. */
    public void trackAccountAction(DynamicUserModel userModel, String action, int type) {
        if (userModel == null) {
            return;
        }
        remember(userModel.id, userModel);
        if (userModel.user_type == type) {
            AnalyticsTracker.getInstance().onEvent(context, action, -334, null);
        }
    }

    public String getAvatars(DynamicUserModel userModel) {
        return userModel == null ? null : userModel.avatars;
    }

    public void saveTabPosition(DynamicUserModel userModel, int position) {
        if (userModel != null) {
            remember(userModel.id, userModel);
            tabPositions.put(userModel.id, position);
        }
    }

    private void remember(int userId, DynamicUserModel userModel) {
        if (userModel.shareBody != null && userModel.shareBody.getShare_url() != null) {
            pageUrls.put(userId, userModel.shareBody.getShare_url());
        }
    }

    /**
     * Position of the first tab of the given type; without one, the position last chosen on this
     * user's page, else 0.
     */
    public int getTabPosition(DynamicUserModel userModel, int type) {
        if (userModel == null) {
            return 0;
        }
        List<PersonalTabModel> tabs = userModel.tabs;
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) != null && tabs.get(i).type == type) {
                    return i;
                }
            }
        }
        Integer saved = tabPositions.get(userModel.id);
        return saved == null ? 0 : saved;
    }
}

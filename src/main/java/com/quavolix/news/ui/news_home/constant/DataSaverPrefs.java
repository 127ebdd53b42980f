/*
 * Reads and writes home-feed preferences in the "data_saver" store through typed getter and setter
 * pairs that share key constants. Some keys get suffixes so values are kept apart: a channel id, a
 * page-size limit, the current real user id from FrameworkClient, or the app version code. The
 * list of read recommendation ids is kept as one string of bracketed ids, reloaded from storage
 * into readedRecommend before every check or update. Getters supply fixed defaults when nothing
 * has been stored yet.
 */
package com.quavolix.news.ui.news_home.constant;

import android.annotation.SuppressLint;
import android.content.Context;

import app.FrameworkClient;
import com.oblatia.framework.io.PreferenceEditor;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;

public class DataSaverPrefs extends PreferenceEditor {
    private static DataSaverPrefs instance;
    /**
     * sp名称
     */
    public static final String PREF_NAME = "data_saver";
    Context appContext;

    private String readedRecommend = "";

    public DataSaverPrefs(Context context) {
        super(context);
    }

    public static DataSaverPrefs getInstance(Context context) {
        // The first caller's context decides the instance; it is reduced to the application
        // context so the singleton does not keep an Activity alive, and later calls ignore their
        // argument.
        if (instance == null) {
            context = context.getApplicationContext();
            instance = new DataSaverPrefs(context);
            // The store name is set right after construction, before any read or write goes
            // through the instance.
            instance.setPrefName(PREF_NAME);
        }
        return instance;
    }

    private long currentUserId() {
        // Used as a key suffix so per-user values such as request times and the read list stay
        // apart between accounts.
        long userId = FrameworkClient.getInstance().getRealUserId();
        return userId;
    }
    // 新闻tab或者专题接口第一次请求status

    public static final String HOME_FIRST_REQUEST = "home_first_request";
    public static final String HOME_SHOW_STYLE = "home_show_style";
    public static final String HOME_NEWS_REFRESH_INTERVAL = "home_news_refresh_interval";
    public static final String HOME_TIME_VIEW = "home_time_view";
    public static final String IS_SHOWED_NEXT_VIDEO = "is_showed_next_video";
    public static final String IS_SHOWED_AUTO_PLAY_NEXT_VIDEO = "is_showed_auto_play_next_video";
    public static final String HOME_BOTTOM_CONTENT = "home_bottom_content";
    public static final String HOME_SPLIT_BAR = "home_split_bar";
    public static final String HOME_FEEDBACK_BUTTON = "home_feedback_button";
    public static final String HOME_PAGER_POSITION_TYPE = "home_pager_position_type";
    public static final String HOME_READED_RECOMMEND = "home_readed_recommend";
    public static final String RECOMMEND_NEWS_TOPIC_REQUEST_TIME = "recommend_news_topic_request_time";
    public static final String RECOMMEND_REQUEST_TIME = "recommend_request_time";
    public static final String SMALL_VIDEO_CLICK_POSITION = "small_video_click_position";
    public static final String HOME_TATA_TAB_FIRST_REQUEST = "home_tata_tab_first_request";
    public static final String IS_FIRST_USE_NET = "is_first_use_net";
    public static final String COMMUNITY_FIRST_USE_NET = "community_first_use_net";
    public static final String NEWS_HOME_LAST_REQUEST_TIME = "NEWS_HOME_LAST_REQUEST_TIME";
    public static final String NEWS_HOME_LAST_CATEGORY_TIME = "NEWS_HOME_LAST_CATEGORY_TIME";
    public static final String NEWS_HOME_LAST_CATEGORY_CLICK_TIME = "NEWS_HOME_LAST_CATEGORY_CLICK_TIME";
    public static final String NEWS_WEB_OPEN_HARDWARE = "NEWS_WEB_OPEN_HARDWARE";

    public boolean isShowedAutoPlayNextVideo() {
        return this.getBoolean(IS_SHOWED_AUTO_PLAY_NEXT_VIDEO, false);
    }

    public void saveRequestTimes(int limit) {
        // Resets both recommendation timestamps for this limit and the current user to "0", the
        // same value their getters return when no entry exists.
        saveRecommendRequestTime(StringUtils.valueOf(0), limit);
        saveRecommendTopicRequestTime(StringUtils.valueOf(0), limit);
    }

    public void setCommunityFirstUseNet(boolean channeHomePageHint) {
        this.putBoolean(COMMUNITY_FIRST_USE_NET, channeHomePageHint);
    }

    /**
     * 新闻tab或者专题接口第一次请求status
     *
     * @param status     请求status
     * @param channel_id 频道id
     */
    public void setHomeFirstRequest(String channel_id, int status) {
        // The channel id is appended without a separator, so channel "12" is stored under
        // home_first_request12.
        putInt(HOME_FIRST_REQUEST + channel_id, status);
    }

    public void setHomeSplitBar(int homeSplitBar) {
        this.putInt(HOME_SPLIT_BAR, homeSplitBar);
    }

    public void setShowedAutoPlayNextVideo(boolean isShow) {
        putBoolean(IS_SHOWED_AUTO_PLAY_NEXT_VIDEO, isShow);
    }

    public void setShowedNextVideo(boolean is_showed_next_video) {
        this.putBoolean(IS_SHOWED_NEXT_VIDEO, is_showed_next_video);
    }

    public void setFirstUseNet(boolean is_first_use_net) {
        this.putBoolean(IS_FIRST_USE_NET, is_first_use_net);
    }

    public void setHomeBottomContent(int good_douse) {
        this.putInt(HOME_BOTTOM_CONTENT, good_douse);
    }

    public void setHomeFeedbackButton(int feedback_button) {
        this.putInt(HOME_FEEDBACK_BUTTON, feedback_button);
    }

    public void setHomePagerPositionType(int postype) {
        this.putInt(HOME_PAGER_POSITION_TYPE, postype);
    }

    public void setHomeNewsRefreshInterval(long refreshInterval) {
        this.putLong(HOME_NEWS_REFRESH_INTERVAL, refreshInterval);
    }

    public void setHomeShowStyle(int home_show_style) {
        this.putInt(HOME_SHOW_STYLE, home_show_style);
    }

    public void setHomeTimeView(int time_view) {
        this.putInt(HOME_TIME_VIEW, time_view);
    }

    public void setWebOpenHardware(boolean isOpen) {
        putBoolean(NEWS_WEB_OPEN_HARDWARE, isOpen);
    }

    public void saveRecommendTopicRequestTime(String value, int limit) {
        // Key is prefix, limit, then user id: limit 20 and user 5 give
        // recommend_news_topic_request_time205.
        putStr(RECOMMEND_NEWS_TOPIC_REQUEST_TIME + limit + currentUserId(), value);
    }

    public void saveRecommendRequestTime(String value, int limit) {
        putStr(RECOMMEND_REQUEST_TIME + limit + currentUserId(), value);
    }

    public void setSmallVideoClickPosition(int position) {
        putInt(SMALL_VIDEO_CLICK_POSITION, position);
    }

    public void setHomeTataTabFirstRequest(int status) {
        putInt(HOME_TATA_TAB_FIRST_REQUEST, status);
    }

    public void setLastCategoryClickTime(long currentTime) {
        putLong(NEWS_HOME_LAST_CATEGORY_CLICK_TIME + currentUserId(), currentTime);
    }

    public void setLastCategoryTime(long currentTime) {
        putLong(NEWS_HOME_LAST_CATEGORY_TIME + currentUserId(), currentTime);
    }

    public void setLastRequestTime(long currentTime) {
        // Including the version code means an app update starts with no stored last request time,
        // since the old key is no longer read.
        putLong(NEWS_HOME_LAST_REQUEST_TIME + PackageUtil.getVersionCode(context) + currentUserId(), currentTime);
    }

    @SuppressLint("DefaultLocale")
    public void markRecommendRead(int id) {
        // Reload first so the update builds on what is stored now rather than on an older
        // in-memory copy.
        loadReadedRecommend();
        // Brackets delimit each id so that a search for 1 does not match inside [12].
        String end = String.format("[%d]", new Object[]{Integer.valueOf(id)});
        // Duplicate ids are ignored and cause no write; for example stored "[12]" plus id 1
        // becomes "[12],[1]", while id 12 again leaves it unchanged.
        if (readedRecommend.indexOf(end) < 0) {
            // A blank stored string is replaced outright, so the list never starts with a comma.
            if (readedRecommend.trim().length() == 0) {
                readedRecommend = end;
            } else {
                readedRecommend = readedRecommend + "," + end;
            }
            saveReadedRecommend();
        }

    }

    @SuppressLint("DefaultLocale")
    public boolean isRecommendRead(int id) {
        loadReadedRecommend();
        // Nothing stored yet means no id has been read.
        if (StringUtils.isEmpty(readedRecommend)) {
            return false;
        } else {
            return containsRecommendId(readedRecommend, id);
        }
    }

    public boolean containsRecommendId(String str, int id) {
        // Uses the same bracketed format as markRecommendRead, so only whole ids match.
        return str.indexOf(String.format("[%d]", new Object[]{Integer.valueOf(id)})) >= 0;
    }

    public void saveReadedRecommend() {
        if (readedRecommend != null) {
            // Key joins prefix, underscore, user id and version code: user 5 on version 120 writes
            // home_readed_recommend_5120, so the read list starts empty after a user switch or
            // version change.
            String key = HOME_READED_RECOMMEND + "_" + currentUserId() + PackageUtil.getVersionCode(context);
            this.putStr(key, readedRecommend);
        }
    }

    public boolean isCommunityFirstUseNet() {
        return getBoolean(COMMUNITY_FIRST_USE_NET, false);
    }

    public int getHomeFirstRequest(String channel_id) {
        return getInt(HOME_FIRST_REQUEST + channel_id, 0);
    }

    public int getHomeBottomContent() {
        // Unlike most getters here, these defaults are not 0: bottom content falls back to 1 and
        // show style to 3.
        return getInt(HOME_BOTTOM_CONTENT, 1);
    }

    public int getHomeFeedbackButton() {
        return getInt(HOME_FEEDBACK_BUTTON, 0);
    }

    public int getHomePagerPositionType() {
        return getInt(HOME_PAGER_POSITION_TYPE, 0);
    }

    public long getHomeNewsRefreshInterval() {
        return getLong(HOME_NEWS_REFRESH_INTERVAL, 0);
    }

    public int getHomeShowStyle() {
        return getInt(HOME_SHOW_STYLE, 3);
    }

    public int getHomeSplitBar() {
        return getInt(HOME_SPLIT_BAR, 0);
    }

    public int getHomeTimeView() {
        return getInt(HOME_TIME_VIEW, 0);
    }

    public boolean isFirstUseNet() {
        return getBoolean(IS_FIRST_USE_NET, false);
    }

    public boolean isShowedNextVideo() {
        return getBoolean(IS_SHOWED_NEXT_VIDEO, false);
    }

    public long getLastCategoryClickTime() {
        return getLong(NEWS_HOME_LAST_CATEGORY_CLICK_TIME + currentUserId(), 0);
    }

    public long getLastCategoryTime() {
        return getLong(NEWS_HOME_LAST_CATEGORY_TIME + currentUserId(), 0);
    }

    public long getLastRequestTime() {
        // Must build the key exactly as setLastRequestTime does, version code before user id, or
        // the stored value is never found.
        return getLong(NEWS_HOME_LAST_REQUEST_TIME + PackageUtil.getVersionCode(context) + currentUserId(), 0);
    }

    public String getRecommendTopicRequestTime(int limit) {
        // Returns the string "0" when no time is saved for this limit and user, matching the reset
        // in saveRequestTimes.
        return getStr(RECOMMEND_NEWS_TOPIC_REQUEST_TIME + limit + currentUserId(), "0");
    }

    public String getRecommendRequestTime(int limit) {
        return getStr(RECOMMEND_REQUEST_TIME + limit + currentUserId(), "0");
    }

    public int getSmallVideoClickPosition() {
        return getInt(SMALL_VIDEO_CLICK_POSITION, 0);
    }

    public int getHomeTataTabFirstRequest() {
        return getInt(HOME_TATA_TAB_FIRST_REQUEST, 0);
    }

    public String loadReadedRecommend() {
        // Same key construction as saveReadedRecommend; the loaded value also replaces the
        // in-memory copy that markRecommendRead appends to.
        String key = HOME_READED_RECOMMEND + "_" + currentUserId() + PackageUtil.getVersionCode(context);
        readedRecommend = this.getStr(key, "");
        return readedRecommend;
    }

    public boolean isWebOpenHardware() {
        return this.getBoolean(NEWS_WEB_OPEN_HARDWARE, false);
    }


}

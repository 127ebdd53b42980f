/*
 * Persists server-sent home page switches and reads them back with fixed defaults. The save
 * methods take a response JSONObject, usually read its "data" object or array, and write each
 * value to FileStorage, to the DataSaverPrefs singleton, or for the video feed to PeriodSpCache;
 * the getters read the same keys so the feed UI can decide what to show. Some save methods catch
 * and print every exception, so a failure partway leaves the values written before it in place.
 * The single instance comes from getInstance.
 */
package com.quavolix.news.ui.news_home.controler;

import android.content.Context;

import app.AppContextHolder;
import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs;
import com.quavolix.news.ui.news_home.manager.PeriodSpCache;
import com.quavolix.news.ui.news_home.model.NewsHomeTabWebViewModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置新闻入口及sp缓存
 */
public class NewsHomeDoorController {
    private static final String TAG = "NewsHomeDoorController";


    /** 关注、点赞及统计开关的字段
     */
    private static class PrefKeys {
        /**
         * news_ga_switch here is the same string as the ga_switch constant below, so saveGaSwitch
         * and isGaSwitchOn work on one stored value.
         */
        private static final String FOLLOW_KEY = "news_follow";
        private static final String LIKE_KEY = "news_like";
        private static final String GA_SWITCH_KEY = "news_ga_switch";
    }

    public void saveTataquanPointConfig(Context context, JSONObject jsonObject, boolean isAdd) {
        try {
            // The flag is written before the response is read, so a null jsonObject still stores
            // isAdd; the resulting exception is caught and the interval keeps its old value.
            setTataquanPoint(context, isAdd);
            JSONObject mJsonObj = jsonObject.optJSONObject("data");
            if (mJsonObj != null) {
                // The interval is in seconds; shouldShowTataquan multiplies it by 1000 before
                // comparing it with elapsed milliseconds.
                setTataquanPointInterval(context, StringUtil.optInteger(mJsonObj, "interval"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveTopSearchBoxConfig(Context context, JSONObject jsonObject, boolean isAdd) {
        try {
            // Only isAdd is stored; jsonObject is not read.
            setTopSearchBox(context, isAdd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShareDisabled(Context context) {
        // Defaults to false, so sharing counts as enabled until a config turns it off.
        return FileStorage.getBoolean(context, "home_share_disable", false);
    }
    /** 入口设置*/

    private void setShareDisable(Context context, boolean shareDisable) {
        FileStorage.putBoolean(context, "home_share_disable", shareDisable);
    }

    public boolean isNewsLike() {
        return FileStorage.getBoolean(AppContextHolder.getContext(),  PrefKeys.LIKE_KEY, false);
    }

    /**
     * 是否显示"关注"入口
     */
    public boolean isFollowEnabled() {
        return FileStorage.getBoolean(AppContextHolder.getContext(),  PrefKeys.FOLLOW_KEY, false);
    }

    public void saveFollowLike(JSONObject jsonObject){
        // Logging calls toString on the argument outside any try block, so jsonObject must not be
        // null.
        Logger2.debug(TAG,"saveFollowLikeBindingPhone jsonObject="+jsonObject.toString());
        JSONObject mJsonObj = jsonObject.optJSONObject("data");
        // Without a data object both stored flags keep their previous values; a missing key inside
        // data stores false.
        if(mJsonObj==null){
            return;
        }
        FileStorage.putBoolean(AppContextHolder.getContext(), PrefKeys.FOLLOW_KEY,
                mJsonObj.optBoolean(PrefKeys.FOLLOW_KEY, false));
        FileStorage.putBoolean(AppContextHolder.getContext(), PrefKeys.LIKE_KEY,
                mJsonObj.optBoolean(PrefKeys.LIKE_KEY, false));
    }

    public void saveGaSwitch(JSONObject jsonObject){
        // Reads status from the top level, not from data, and treats a missing status as switched
        // on.
        FileStorage.putBoolean(AppContextHolder.getContext(), PrefKeys.GA_SWITCH_KEY, jsonObject.optBoolean("status", true));
    }

    /**
     * 塔塔圈的小皮卡信息
     */
    public String getTataquanCardInfo(Context context) {
        return FileStorage.getString("index_tataquan_card_info", context);
    }

    public void setTataquanCardInfo(Context context, String tataquan_card_info) {
        FileStorage.putString("index_tataquan_card_info", tataquan_card_info, context);
    }

    /**
     * 塔塔圈弹屏
     */
    public boolean isTataquanPoint(Context context) {
        // Defaults to false, which makes shouldShowTataquan return false before any time check.
        return FileStorage.getBoolean(context, "index_tataquan_point", false);
    }

    public void setTataquanPoint(Context context, boolean tataquan_point) {
        FileStorage.putBoolean(context, "index_tataquan_point", tataquan_point);
    }

    /**
     * 塔塔圈弹屏间隔时间
     */
    public int getTataquanPointInterval(Context context) {
        return FileStorage.getInt("index_tataquan_point_interval", context, 0);
    }

    private void setTataquanPointInterval(Context context, int tataquan_point_interval) {
        FileStorage.putInt("index_tataquan_point_interval", tataquan_point_interval, context);
    }

    /**
     * 是否显示塔塔圈发表信息入口
     */
    public boolean isTataquanPublish(Context context) {
        return FileStorage.getBoolean(context, "index_tataquan_publish", false);
    }

    public void setTataquanPublish(Context context, boolean tataquan_publish) {
        FileStorage.putBoolean(context, "index_tataquan_publish", tataquan_publish);
    }

    //首页 信息流  点赞入口
    private static final String home_feeds_icon_view_type = "home_feeds_icon_view_type";

    public int getIconViewType(Context context) {
        // Icon view type and image type both fall back to 1 when saveHomeConfig has never stored
        // them.
        return FileStorage.getInt(home_feeds_icon_view_type, context, 1);
    }

    private void setIconViewType(Context context, int value) {
        FileStorage.putInt(home_feeds_icon_view_type, value, context);
    }

    //首页 信息流 图片类型
    private static final String home_feeds_image_type = "home_feeds_image_type";

    public int getImageType(Context context) {
        return FileStorage.getInt(home_feeds_image_type, context, 1);
    }

    private void setImageType(Context context, int value) {
        FileStorage.putInt(home_feeds_image_type, value, context);
    }

    //信息流缓存开关
    private final String feedsCacheStatusKey ="KEY_FEEDS_CACHE_STATUS";

    public boolean isFeedsCacheEnabled() {
        // Off by default.
        return FileStorage.getBoolean(AppContextHolder.getContext(),  feedsCacheStatusKey, false);
    }

    public void setFeedsCacheStatus(Context context,boolean feedsCacheStatus){
        FileStorage.putBoolean(context, feedsCacheStatusKey,feedsCacheStatus);
    }

    //推荐信息流缓存的条数
    private static final String feeds_cache_recomm_feeds = "feeds_cache_recomm_feeds";

    public int getRecommFeedsCache() {
        // Stored counts default to 0 when no value has been saved.
        return FileStorage.getInt(feeds_cache_recomm_feeds, AppContextHolder.getContext() , 0);
    }

    public void setRecommFeedsCache(int value) {
        FileStorage.putInt(feeds_cache_recomm_feeds, value, AppContextHolder.getContext());
    }

    //视频信息流缓存的条数
    private static final String feeds_cache_video_feeds = "feeds_cache_video_feeds";

    public int getVideoFeedsCache() {
        return FileStorage.getInt(feeds_cache_video_feeds, AppContextHolder.getContext() , 0);
    }

    public void setVideoFeedsCache(int value) {
        FileStorage.putInt(feeds_cache_video_feeds, value, AppContextHolder.getContext());
    }

    /**
     * 评论下面的内容类型
     */
    private static final String community_feeds_bottom_content_type = "community_feeds_bottom_content_type";

    private void setCommunityBottomContentType(Context context, int type) {
        FileStorage.putInt(community_feeds_bottom_content_type, type, context);
    }

    public int getCommunityBottomContentType(Context context){
        // Community bottom content type also defaults to 1.
        return FileStorage.getInt(community_feeds_bottom_content_type,context,1);
    }

    /**
     * 视频信息流
     */
    private final String videoFeedsStatusKey = "KEY_VIDEO_FEEDS_STATUS";
    private final String videoFeedsValueKey = "KEY_VIDEO_FEEDS_VALUE";

    /**
     * The context is not used. This value lives in PeriodSpCache, not in FileStorage.
     */
    private void setVideoFeedsStatus(Context context, boolean videoFeedsStatus) {
        PeriodSpCache.getInstance().putBoolean(videoFeedsStatusKey, videoFeedsStatus);
    }

    public boolean isVideoFeedsStatus(Context context) {
        // Reads pass a context to PeriodSpCache while the setters do not; the private status
        // setter is only called from saveVideoFeedsConfig.
        return PeriodSpCache.getInstance().getBoolean(context, videoFeedsStatusKey);
    }

    public void setVideoFeedsValue(Context context, int videoFeedsValue) {
        PeriodSpCache.getInstance().putInt(videoFeedsValueKey, videoFeedsValue);
    }

    public int getVideoFeedsValue(Context context) {
        return PeriodSpCache.getInstance().getInt(context, videoFeedsValueKey);
    }


    private static final String ga_switch = "news_ga_switch";

    public boolean isGaSwitchOn() {
        // The statistics switch defaults to on until a saved status turns it off.
        return FileStorage.getBoolean(AppContextHolder.getContext(), ga_switch, true);
    }

    private static final String home_title_bar_ab_test = "home_title_bar_ab_test";

    public int getTitleBarAbTest(Context context, int index) {
        // The index is appended to the key, so index 2 reads home_title_bar_ab_test2;
        // saveHomeConfig fills indexes 0 to 3.
        return FileStorage.getInt(home_title_bar_ab_test + index, context, 0);
    }

    private void setTitleBarAbTest(Context context, int index, int type) {
        FileStorage.putInt(home_title_bar_ab_test + index, type, context);
    }

    //首页tab插件定制
    private static final String news_home_tab_webview_info = "news_home_tab_webview_info";

    public String getWebViewInfo(Context context){
        return FileStorage.getString(news_home_tab_webview_info, context);
    }

    public HashMap<Integer, NewsHomeTabWebViewModel> getWebViewModels() {
        // Always returns a map, empty when nothing is stored or the stored array is empty.
        HashMap<Integer, NewsHomeTabWebViewModel> newsHomeTabWebViewModels = new HashMap<>();
        String info = getWebViewInfo(AppContextHolder.getContext());
        if(!StringUtil.isBlank(info)){
            // Parsed with fastjson from the array text that saveWebViewConfig stored.
            List<NewsHomeTabWebViewModel> tabViewModel = JSON.parseArray(info, NewsHomeTabWebViewModel.class);
            if (tabViewModel!=null&&tabViewModel.size()>0){
                for (NewsHomeTabWebViewModel newsHomeTabWebViewModel : tabViewModel){
                    if (newsHomeTabWebViewModel==null){
                        continue;
                    }
                    // Keyed by getPos, so when two entries share a position the later one in the
                    // array replaces the earlier; null entries are skipped.
                    newsHomeTabWebViewModels.put(newsHomeTabWebViewModel.getPos(),newsHomeTabWebViewModel);
                }
            }
        }
        return newsHomeTabWebViewModels;
    }

    private void setWebViewInfo(Context context, String firstTabInfo) {
        FileStorage.putString(news_home_tab_webview_info, firstTabInfo, context);
    }

    private static final String news_home_tab_webview_status = "news_home_tab_webview_status";

    public boolean isWebViewStatus(Context context) {
        return FileStorage.getBoolean(context, news_home_tab_webview_status, false);
    }

    private void setWebViewStatus(Context context, boolean webViewStatus) {
        FileStorage.putBoolean(context, news_home_tab_webview_status, webViewStatus);
    }

    public void setWebOpenHardware(Context context, boolean isOpen) {
        // This switch lives in DataSaverPrefs, not FileStorage, so it is read there through
        // isWebOpenHardware.
        DataSaverPrefs.getInstance(context).setWebOpenHardware(isOpen);
    }

    private static final String new_home_index_top_search_box = "new_home_index_top_search_box";
    public boolean isTopSearchBoxEnabled() {
        // The top search box defaults to enabled when no config has been saved.
        return FileStorage.getBoolean(AppContextHolder.getContext(), new_home_index_top_search_box, true);
    }
    private void setTopSearchBox(Context context, boolean webViewStatus) {
        // The context argument is ignored; the write always uses AppContextHolder's context.
        FileStorage.putBoolean(AppContextHolder.getContext(), new_home_index_top_search_box, webViewStatus);
    }

    /**
     * 保存塔塔圈弹屏的时间戳
     *
     * @param tataquan_point_save_time 时间戳
     */
    public void setTataquanPointSaveTime(long tataquan_point_save_time) {
        // FileStorage.putLong takes the context before the value, unlike putInt and putString in
        // this class.
        FileStorage.putLong("index_tataquan_point_save_time", AppContextHolder.getContext(), tataquan_point_save_time);
    }
    /**
     * 获取上一次保存的时间戳
     *
     * @return 时间戳
     */
    public long getTataquanPointSaveTime() {
        return FileStorage.getLong("index_tataquan_point_save_time", AppContextHolder.getContext(), 0);
    }

    public boolean shouldShowTataquan() {
        // A disabled switch wins over any timing.
        if (!isTataquanPoint(AppContextHolder.getContext())) {
            return false;
        }
        long tataquan_point_save_time = getTataquanPointSaveTime();
        int tataquan_point_interval = getTataquanPointInterval(AppContextHolder.getContext());
        // A save time of 0, the default, makes the elapsed time equal to the current epoch time,
        // so the result is true as soon as the switch is on; a clock earlier than the save time
        // makes it negative and returns false.
        long timeInterval = System.currentTimeMillis() - tataquan_point_save_time;
        // The long literal keeps the multiplication in 64 bits, since an interval of 3,000,000
        // seconds would overflow int arithmetic. Example: interval 3600 gives 3,600,000 ms, so the
        // result is true only once more than an hour has passed since the save time.
        long intervalInMill = tataquan_point_interval * 1000l;
        if (0 < timeInterval && timeInterval > intervalInMill) {
            return true;
        }
        return false;
    }


    //初始化配置
    public void saveHomeConfig(Context context, JSONObject jsonObject, boolean confirmTodo) {
        try {
            // Missing data leaves all settings unchanged; any exception is printed and swallowed,
            // so settings written before it stay saved.
            JSONObject mJsonObj = jsonObject.optJSONObject("data");
            if (mJsonObj != null) {
                // Most values are read with StringUtil.optInteger; time_view, img_type, icon_view
                // and refresh_interval use JSONObject.optInt, which gives 0 when absent, and the
                // refresh interval is widened to the long that DataSaverPrefs stores.
                DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context);
                //评论条数展示的设置
                StringUtil.optInteger(mJsonObj, "circle_home_ydata");
                //首页显示类型
                dataSaverPrefs.setHomeShowStyle(StringUtil.optInteger(mJsonObj, "type"));
                //首页时间显示
                dataSaverPrefs.setHomeTimeView(mJsonObj.optInt("time_view"));
                //底部评论背景
                dataSaverPrefs.setHomeBottomContent(StringUtil.optInteger(mJsonObj, "bottom_content"));
                //卡片间分割栏样式
                dataSaverPrefs.setHomeSplitBar(StringUtil.optInteger(mJsonObj, "split_bar"));
                //底部评论左边按钮类型
                dataSaverPrefs.setHomeFeedbackButton(StringUtil.optInteger(mJsonObj, "feedback_button"));
                //社区评论下面的内容类型
                setCommunityBottomContentType(context, StringUtil.optInteger(mJsonObj, "yq_bottom_content"));
                //首页 信息流 图片类型
                setImageType(context, mJsonObj.optInt("img_type"));
                //首页 信息流  点赞入口
                setIconViewType(context, mJsonObj.optInt("icon_view"));
                //资讯信息流主动刷新时间间隔
                dataSaverPrefs.setHomeNewsRefreshInterval(mJsonObj.optInt("refresh_interval"));
                //资讯页位置类型
                dataSaverPrefs.setHomePagerPositionType(StringUtil.optInteger(mJsonObj, "news_viewpager_none"));

                // Optional nested object whose four keys map to title bar A/B indexes: jq to 0, hy
                // to 1, by to 2 and lm to 3.
                JSONObject mJsonObj1 = StringUtil.optJSONObject(mJsonObj, "new_type_710");
                if(mJsonObj1!=null){
                    setTitleBarAbTest(context, 0, StringUtil.optInteger(mJsonObj1, "jq"));
                    setTitleBarAbTest(context, 2, StringUtil.optInteger(mJsonObj1, "by"));
                    setTitleBarAbTest(context, 1, StringUtil.optInteger(mJsonObj1, "hy"));
                    setTitleBarAbTest(context, 3, StringUtil.optInteger(mJsonObj1, "lm"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveReservedConfig(Context context, JSONObject jsonObject, boolean confirmTodo) {
    }


    //保存视频信息流开关配置
    public void saveVideoFeedsConfig(Context context, JSONObject jsonObject) {
        // Not wrapped in try, so a null jsonObject throws to the caller.
        JSONObject mJsonObj = jsonObject.optJSONObject("data");
        // status comes from the top level and is written even when data is absent; value comes
        // from data and is only written when data exists.
        setVideoFeedsStatus(context, jsonObject.optBoolean("status"));
        if (mJsonObj != null) {
            setVideoFeedsValue(context, mJsonObj.optInt("value"));
        }
    }

    public void saveShareDisableConfig(Context context, JSONObject jsonObject,
                                       boolean confirmTodo) {
        if (jsonObject == null) {
            return;
        }
        // A missing status is stored as false, which re-enables sharing.
        setShareDisable(context, jsonObject.optBoolean("status"));
    }

    //保存web配置
    public void saveWebViewConfig(Context context, JSONObject jsonObject,
                                  boolean confirmTodo){
        try {
         // The on/off state comes from the confirmTodo argument, not from the JSON; the data array
         // is stored as raw JSON text for getWebViewModels to parse.
         setWebViewStatus(context,confirmTodo);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray!=null){
                setWebViewInfo(context,jsonArray.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private static class InstanceHolder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call, so the
         * instance is created lazily without explicit locking.
         */
        private static final NewsHomeDoorController INSTANCE = new NewsHomeDoorController();
    }
    public static NewsHomeDoorController getInstance() {
        return InstanceHolder.INSTANCE;
    }
}

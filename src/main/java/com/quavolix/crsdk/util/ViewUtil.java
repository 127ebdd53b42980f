/*
 * Static helpers for an ad SDK that route ad clicks, send exposure, display-area and stock
 * reports, pick list item view types, and measure or reshape views and bitmaps. interceptJump
 * tries a deep link, then ApkUtil.huaWDownLoad, then an in-app landing page; hot zone clicks open
 * the zone's scheme_uri when none of these applies. Static state shared across calls holds the
 * bottom container height deducted from list rows, the title bar height, a rotating debug colour
 * index and the last banner push message. Click paths change CRModel fields and restore them in
 * finally blocks.
 */
package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.CRDetailVideoActivity;
import com.quavolix.crsdk.CRWvActivity;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.banner.BaseBanner;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.dialog.CallPhoneDialog;
import com.quavolix.crsdk.intl.manager.IntlADStatics;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.listener.OnCheckDownloadApkListener;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.PriorInitCacheManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.DisplayReportInfo;
import com.quavolix.crsdk.model.DisplayReportInfoEx;
import com.quavolix.crsdk.model.HalfScreenSize;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.model.PushMsg;
import com.quavolix.crsdk.model.StaggeredGridLayoutPosition;
import com.quavolix.crsdk.model.TagPosition;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import json.JsonUtils;
import protocol.UriBuilderUtil;

import app.AppContextHolder;
import app.FrameworkClient;

import uc.ImageSize;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ViewUtil {
    private final static String TAG = "ViewUtil";
    public final static int CAROUSEL_POSITION = 0;//轮播图position item位置为0.

    /**
     * Static join point descriptions for the getSystemService calls in getRealHeight (ajc$tjp_0)
     * and getRealSize (ajc$tjp_1).
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Runs when the class loads, before any static method can be called, so both join point
        // parts exist by the time getRealHeight or getRealSize builds its JoinPoint.
        ajc$preClinit();
    }

    /**
     * Push message of the last banner built at the SYBERO_BANNER position. getBanner writes it and
     * getSyberoBannerMsg reads it.
     */
    private static PushMsg sSyberoBannerMsg;

    /**
     * Describes each part as a method-call to Context.getSystemService(String) that returns
     * Object, using a Factory tied to this class.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ViewUtil.java", ViewUtil.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 1090);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 1527);
    }

    /**
     * 存在顶部固定项时，将广告的位置依次后移
     *
     * @param requestConfig
     * @param list
     */
    public static void adjustPosition(CRRequestConfig requestConfig, List<CRModel> list) {
        // Walks the list in its given order and shifts the leading run of ads down one slot to
        // make room for the fixed top item. It stops at the first ad whose ordinal is past the
        // last shifted one. For ordinals 1, 2, 5: 1 becomes 2, 2 becomes 3, then 5 is greater than
        // 3, so it and everything after keep their values. A null list, or a config without a top
        // item, changes nothing.
        if(list !=null && requestConfig.isHadTopFixItem()){
            int number = 1;
            for(CRModel crModel : list){
                if (crModel.ordinal > number){
                    return ;
                }
                crModel.ordinal += 1;
                number = crModel.ordinal;
            }
        }
    }

    /**
     * 添加刷新
     *
     * @param page_id
     * @param pos_id
     * @param ordinal
     */
    public static void addPageAndPosRefresh(CR_ID page_id, CR_ID pos_id, int ordinal) {
        // A page id that is null or 0 counts as no page and is skipped, and a missing position id
        // is sent as 0. removePageRefresh below applies the same rules before removing the mark
        // from KucunQueue.
        if (page_id == null || page_id.value() == 0) {
            return;
        }
        int posId = pos_id == null ? 0 : pos_id.value();
        KucunQueue.Instance().addPageAndPosRefresh(page_id.value(), posId, ordinal);
    }

    /**
     * 移除位置刷新
     *
     * @param page_id
     * @param pos_id
     * @param ordinal
     */
    public static void removePageRefresh(CR_ID page_id, CR_ID pos_id, int ordinal) {
        if (page_id == null || page_id.value() == 0) {
            return;
        }
        int posId = pos_id == null ? 0 : pos_id.value();
        KucunQueue.Instance().removeMarkADPageIfExist(page_id.value(), posId, ordinal);
    }

    public static void apkDownload(Activity activity, String url) {
        // Starts a download into the image cache directory, with notification progress and
        // progress broadcasts turned on. It uses the application context rather than the Activity,
        // then shows the download hint toast.
        DownloadConfig config = new DownloadConfig();
        config.notify_title = "正在下载";
        config.isShowNotificationProgress = true;
        config.isBrocastProgress = true;
        config.dirPath = ImageCache2.getCacheDir(activity);
        config.url = url;
        DownloadManager.getInstance().start(activity.getApplicationContext(), config);
        ToastUtils2.show(activity, activity.getString(R.string.quavolix_download_hint));
    }

    /**
     * True for any non-null video model; unlike autoPlay, it ignores the network type and both
     * auto play flags.
     */
    public static boolean playInFeeds(CRModel adHelper){
        if (adHelper == null){
            return false;
        }
        if (!adHelper.isVideoType()){
            return false;
        }
       return true;
    }

    /**
     * 是否自动播放
     * @param adHelper
     * @return
     */
    public static boolean autoPlay(CRModel adHelper) {
        if (adHelper == null){
            return false;
        }
        if (!adHelper.isVideoType()){
            return false;
        }
        // The network decides which flag applies. On Wi-Fi any wifi_auto_play value of 0 or more
        // plays; on other networks only auto_play equal to 1 plays. So a model with wifi_auto_play
        // 0 and auto_play 0 plays on Wi-Fi only.
        if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
            return autoPlayInWifi(adHelper);
        } else {
            return autoPlayIn4G(adHelper);
        }
    }

    public static boolean autoPlayIn4G(CRModel adHelper) {
        return adHelper.auto_play == 1;
    }

    public static boolean autoPlayInWifi(CRModel adHelper) {
        return adHelper.wifi_auto_play >= 0;
    }

    public static String getPositionKey(CR_ID pageID, String key){
        if (pageID == null){
            return "";
        }
        // Builds a key scoped to the current login session and page. For login time 100, page
        // value 7 and key "a" the result is "_100_7_a"; an empty key leaves the trailing
        // underscore, and a null page gives an empty string.
        long loginTime = BizHelper.getInstance().getLoginTime();
        String positionKey = "_" + loginTime + "_" + pageID.value() + "_" + (TextUtils.isEmpty(key)?"":key);
        return positionKey;
    }
    public static boolean uploadVideoInfo(CRModel crModel, ACTION action){
        if (crModel == null){
            return false;
        }
        if (!crModel.isVideoType()){
            return false;
        }
        boolean flag = false;
        // Only video models report these seven playback actions; any other action, or a null or
        // non-video model, returns false.
        if (action == ACTION.VIDEO_PAUSE
                || action == ACTION.VIDEO_PLAY
                || action == ACTION.VIDEO_COMPLETE
                || action == ACTION.VIDEO_ONEQUARTER
                || action == ACTION.VIDEO_HALF
                || action == ACTION.VIDEO_THREEQUARTER
                || action == ACTION.VIDEO_CONTINUE){
            flag = true;
        }
        return flag;
    }

    public static void videoDetailReport(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        crModel.report_type = 0;
        crModel.setVideo_from(2);
    }

    /**
     * ThirdParty跳转返回信息
     */
    public static class ThirdPassBack {
        /**
         * Carries the download_scheme_uri saved before third-party URL replacement, so the
         * OriginalClickAction sees the value the model had before replaceClickUrl ran.
         */
        public String download_scheme_uri;
    }

    /**
     * 点击
     *
     * @param crModel
     */
    public static void clickAd(Context context, CRModel crModel, boolean realReport) {
        clickAd(context, crModel, realReport, null);
    }

    public static void clickAd(Context context, CRModel crModel, Object obj, boolean realReport) {
        clickAd(context, crModel, obj, realReport, null);
    }

    public static void clickAd(Context context, CRModel crModel, boolean realReport, ClickParams clickParams) {
        clickAd(context, crModel, null, realReport, clickParams);
    }

    /**
     * Every clickAd overload ends here. A null model is ignored, and the only effect is the
     * IntlADStatics click report, which is sent only when realReport is true.
     */
    public static void clickAd(Context context, CRModel crModel, Object obj, boolean realReport, ClickParams clickParams) {
        if (crModel == null) {
            return;
        }
        if (realReport) {
            IntlADStatics.click(crModel, obj);
        }
    }

    public static void clickAdHotZone(Context context, int hotZoneId, CRModel crModel, ClickParams clickParams) {
        if (crModel == null) {
            return;
        }
        // An unknown hot zone id returns before anything is reported. Otherwise the hot zone click
        // is reported first, so it is counted even when a deep link or landing page takes over
        // instead of the zone's scheme_uri.
        CRModel.HotZone hotZone = crModel.getHotZoneByID(hotZoneId);
        if (hotZone == null) return;
        //单独上报点击热区
        CommonManager.postHotZoneStatics(hotZoneId, crModel, ACTION.CLICK, clickParams);
        if (interceptJump(context, hotZone, crModel)) {

            return;
        }
        Router.getInstance().open(hotZone.scheme_uri);
    }

    /**
     * 判断热区是否需要拦截跳转
     *
     * @param context
     * @param hotZone
     * @return
     */
    private static boolean interceptJump(Context context, CRModel.HotZone hotZone, CRModel crModel) {
        // Hot zones pass an empty backup URI, so handleDeepLink always takes its direct-launch
        // branch for them; the zone id is carried on to the landing page intent.
        return interceptJump(context, hotZone.deeplink, "", hotZone.interceptX5(), hotZone.zone_id, crModel);
    }

    /**
     * 判断单个广告是否需要拦截跳转
     *
     * @param context
     * @param crModel
     * @return
     */
    public static boolean interceptJump(Context context,  CRModel crModel) {
        // The whole-ad variant uses the model's own deeplink and backup URI, and passes zone id -1
        // in place of a hot zone id.
        return interceptJump(context, crModel.deeplink, crModel.deeplink_uri, crModel.interceptX5(), -1, crModel);
    }

    /**
     * 尝试深度唤醒
     */
    private static boolean interceptJump(Context context, String deeplink, String deeplink_uri, boolean isIntercept, int zoneId, CRModel crModel) {
        // Tries the handlers in a fixed order and stops at the first one that takes the click: a
        // resolvable deep link, then ApkUtil.huaWDownLoad, then the interceptX5 landing page. When
        // this returns false, clickAdHotZone opens the zone's scheme_uri itself.
        if (context == null || crModel == null) {
            return false;
        }

        //尝试深度唤醒是否安装了该应用
        if (handleDeepLink(context, deeplink, deeplink_uri, crModel)) {
            return true;
        }

        //尝试华为下载
        if (ApkUtil.huaWDownLoad(crModel)) {
            return true;
        }

        //判断是否拦截，再使用X5打开外链
        if (checkIntercept(context, isIntercept, zoneId, crModel)) {
            return true;
        }
        return false;
    }

    private static boolean checkIntercept(Context context, boolean isIntercept, int zoneId, CRModel crModel) {
        // Opens CRWvActivity with the model serialized to JSON and the zone id, but only when
        // interception is on and UrlUtil finds a landing URL. A non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if ((isIntercept) && !TextUtils.isEmpty(UrlUtil.getLandingUrl(crModel))) {
            //url拦截：使用内置页面打开落地页
            Intent mIntent = new Intent(context, CRWvActivity.class);
            mIntent.putExtra("ad_data", JSON.toJSONString(crModel));
            mIntent.putExtra("ad_zone_id", zoneId);

            //如果是在非Activity中需要追加FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        }
        // Returns the flag rather than whether a page was started. An intercepting model with an
        // empty landing URL therefore still counts as handled, and the caller skips its own Router
        // open.
        return isIntercept;
    }

    /**
     * 获取deeplink 的 Intent
     *
     * @param deeplink
     */
    private static Intent getDeeplinkIntent(String deeplink) {
        // Always adds FLAG_ACTIVITY_NEW_TASK, so the intent can be started from any context; when
        // handleDeepLink adds the flag again for non-Activity contexts, nothing changes.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(deeplink));
        return intent;
    }

    /**
     * deeplink 格式是否有效
     *
     * @param context
     * @param deeplink
     * @return
     */
    public static boolean isDeeplinkSupport(Context context, String deeplink) {
        return context != null && isCallable(context, getDeeplinkIntent(deeplink));
    }

    /**
     * 是否有可以响应的Activity
     *
     * @return
     */
    private static boolean isCallable(Context context, Intent intent) {
        // Resolves only activities that accept CATEGORY_DEFAULT, which is what startActivity uses
        // for an implicit intent, so true means startActivity should find a target.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    /**
     * 深度唤醒
     *
     * @param context
     * @param deeplink
     * @param deeplink_uri
     */
    public static boolean handleDeepLink(Context context, final String deeplink, final String deeplink_uri, final CRModel crModel) {
        // Returns true whenever the deep link resolves to an activity. It returns false for a null
        // context, an empty link or an unresolvable one. The tracking pings are sent only when
        // deep_link_tracking is present, and crModel itself must be non-null.
        if (context != null && !TextUtils.isEmpty(deeplink)) {
            Intent intent = getDeeplinkIntent(deeplink);
            if (isCallable(context, intent)) {
                // Without a backup URI the deep link intent is launched directly. The installed
                // ping is sent before startActivity, and the start and end pings right after it.
                if (TextUtils.isEmpty(deeplink_uri)) {
                    if (crModel.deep_link_tracking != null) {
                        CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.app_installed_url);//已安装
                    }
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    if (crModel.deep_link_tracking != null) {
                        CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.start_deep_link_url);//开始唤醒
                        CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.over_deep_link_url);//结束唤醒
                    }
                } else {
                    // 有备份
                    int delay = 0;
                    String backupUrl = null;
                    // With a backup, deeplink_uri is read as JSON holding a backup "url" and a
                    // "delay" in milliseconds, but only when tracking exists. Parse errors are
                    // swallowed, leaving no backup URL and a delay of 0.
                    if (crModel.deep_link_tracking != null) {
                        try {
                            JSONObject jobj = JsonUtils.parseObject(deeplink_uri);
                            if (jobj != null) {
                                backupUrl = jobj.getString("url");
                            }
                            delay = jobj.getIntValue("delay");
                        } catch (Exception e) {
                        }
                    }
                    boolean hasBackupUrl = !TextUtils.isEmpty(backupUrl);
                    if (hasBackupUrl && crModel.deep_link_tracking != null) {
                        // 判断备份是否已安装
                        Intent backIntent = getDeeplinkIntent(backupUrl);
                        if (isCallable(context, backIntent)) {
                            CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.app_installed_url);//已安装
                        } else {//未安装
                            CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.fallback_url);//监测备份序列 fallback_url
                            CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.uninstall_invoke_fail_url);
                        }
                    }
                    // In this branch the Router opens the backup URI instead of launching the deep
                    // link intent. This happens whether or not the backup URL parsed.
                    Router.getInstance().open(deeplink_uri);
                    if (hasBackupUrl && crModel.deep_link_tracking != null) {
                        // The start and end pings wait on the main looper for the configured delay
                        // plus 550 ms. A delay of 1000 fires after 1550 ms; a negative delay is
                        // clamped to 0, giving 550 ms.
                        long runDelay = Math.max(0, delay) + 500 + 50;//配置的delay + 500ms + 50ms
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //发送开始唤醒和结束唤醒
                                CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.start_deep_link_url);//开始唤醒
                                CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.over_deep_link_url);//结束唤醒
                            }
                        }, runDelay);
                    }
                }
                // A resolvable deep link is enough to report the click as handled, even when the
                // Router does the opening.
                return true;
            } else {
                //fallback上报
                if (crModel.deep_link_tracking != null) {
                    // An unresolvable deep link sends the fallback and failed-invoke pings, then
                    // returns false so interceptJump moves on to the next handler.
                    CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.fallback_url);
                    CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.uninstall_invoke_fail_url);
                }
            }
        }
        return false;
    }

    /**
     * Predicts, without acting, whether interceptJump would take over the click. interceptX5()
     * wins outright; otherwise a non-empty deeplink must resolve to an activity. The ApkUtil
     * download check is not part of this prediction.
     */
    public static boolean checkInterceptJump(Context context, CRModel crModel) {
        if (context == null || crModel == null) {
            return false;
        }
        //尝试X5打开
        if (crModel.interceptX5()) {
            return true;
        }
        //判断deeplink是否有可响应的Activity
        if (!TextUtils.isEmpty(crModel.deeplink)) {
            return isCallable(context, getDeeplinkIntent(crModel.deeplink));
        }

        return false;
    }

    /**
     * 是否是经期版本
     *
     * @return
     */
    public static boolean isJingqi() {
        int mode = AppIdResolver.getAppId2();
        return mode == 1;
    }

    /**
     * 是否是宝宝或孕期版本
     *
     * @return
     */
    public static boolean isYoubaobao() {
        // Both checks read AppIdResolver.getAppId2(); isJingqi matches only 1, while this one
        // matches 2 or 8.
        int mode = AppIdResolver.getAppId2();
        return mode == 2 || mode == 8;
    }

    public static String getAppName() {
        int mode = AppIdResolver.getAppId2();
        // App ids 2 and 8 each map to their own name, and every other id falls back to the default
        // name.
        return mode == 2 ? "小贝宝宝" : mode == 8 ? "小贝孕期" : "小贝";
    }

    /**
     * Reads the framework mode rather than the app id used above. Modes other than 2 and 3 return null,
     * which callers must handle.
     */
    public static CR_ID getNewsBannerAdId() {
        int mode = FrameworkClient.getInstance().getMode();
        if (mode == 2) {
            return CR_ID.SYBERO_BANNER;
        }
        if (mode == 3) {
            return CR_ID.LAMA_BANNER;
        }
        return null;
    }

    /**
     * 广告位id包含57、58、521、522时返回false
     *
     * @param model
     * @return
     */
    public static boolean judgeYouBaoBaoRemoval(CRModel model) {
        if (model == null) {
            return true;
        }
        try {
            // Matches on the decimal text of the position, so any id merely containing the digits
            // counts. 1570 contains "57" and 5210 contains "521", so both return false, while 5
            // returns true. A null model also returns true.
            return !(String.valueOf(model.position).contains("57")
                    || String.valueOf(model.position).contains("58")
                    || String.valueOf(model.position).contains("521")
                    || String.valueOf(model.position).contains("522"));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 是否需要显示关闭按钮
     *
     * @param adHelper
     * @param shutView
     */
    public static void hasShutAction(CRModel adHelper, View shutView) {
        if (adHelper == null || shutView == null) {
            return;
        }
        // Only has_shut_action equal to 0 hides the close view; any other value, including a
        // negative one, shows it.
        if (adHelper.has_shut_action == 0) {
            shutView.setVisibility(View.GONE);
        } else {
            shutView.setVisibility(View.VISIBLE);
        }
    }

    private static final String POSITION_KEY = "position_value";

    /**
     * 此方法仅供测试用，在列表条目上显示位置
     *
     * @param view
     * @param position
     */
    public static void setListViewPosition(final View view, final int position) {
        // Labels a list row with its position. The label is tagged with POSITION_KEY under
        // R.id.position_key, so later calls find and reuse it instead of adding another TextView.
        final int key = R.id.position_key;
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) view;
        // Rows whose class simple name contains "ModuleView" wrap the real content. The first
        // ViewGroup child is taken, and if that child is itself a ModuleView, the code descends
        // one more level.
        if (view.getClass().getSimpleName().contains("ModuleView")) {
            ViewGroup p2 = null;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ViewGroup) {
                    p2 = (ViewGroup) parent.getChildAt(i);
                    break;
                }
            }
            if (p2 != null) {
                if (p2.getClass().getSimpleName().contains("ModuleView")) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i) instanceof ViewGroup) {
                            p2 = (ViewGroup) p2.getChildAt(i);
                            break;
                        }
                    }
                }
                // Background colours mark rows that could not be labelled: red when the inner
                // lookup found nothing, dark when the row had no ViewGroup child at all.
                if(p2 != null) {
                    setListViewTestText(p2 ,key, POSITION_KEY, position);

                }else {
                    parent.setBackgroundColor(parent.getResources().getColor(android.R.color.holo_red_dark));
                }
            }else {
                parent.setBackgroundColor(parent.getResources().getColor(android.R.color.background_dark));
            }
            return;
        }
        setListViewTestText(parent,key, POSITION_KEY, position);
    }

    private static void setListViewTestText(ViewGroup parent,final int key,String positing_key, int position) {
        // Expects child 0 of parent to be a ViewGroup, and scans only that ViewGroup's direct
        // children for a TextView tagged with positing_key under key. If several children match,
        // the last one wins.
        ViewGroup p2 = (ViewGroup) parent.getChildAt(0);
        final int childCount = p2.getChildCount();
        TextView textView = null;
        for (int i = 0; i < childCount; i++) {
            View child = p2.getChildAt(i);
            Object objLocalTag = child.getTag(key);
            if (objLocalTag instanceof String && ((String) objLocalTag).equals(positing_key)) {
                if (child instanceof TextView) {
                    textView = (TextView) child;
                }
            }
        }
        Context context = p2.getContext();
        Resources res = context.getResources();
        // Each call repaints the container with the next colour in sColor, so consecutive calls
        // give orange, green, blue, then orange again.
        p2.setBackgroundColor(res.getColor(sColor[sIndex++ % sColor.length]));
        if (textView == null) {
            textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            textView.setTextSize(16);
            // In a LinearLayout the new label is inserted at index 0, so it appears before the
            // row's content; other containers append it.
            if (p2 instanceof LinearLayout) {
                p2.addView(textView, 0);
            } else {
                p2.addView(textView);
            }
            textView.setTag(key, positing_key);
        }
        textView.setText(String.valueOf(position));
    }



    public static void setRecycleViewPosition(RecyclerView.ViewHolder holder, int position) {
        setListViewPosition(holder.itemView, position);
    }

    /**
     * Colour cycle shared by every setListViewTestText call. sIndex only grows and is reduced
     * modulo the array length each time it is used.
     */
    private static final int[] sColor = new int[]{android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light};
    private static int sIndex = 0;

    public static void showReport(List<CRModel> list) {
        showReport2(list);
    }

    public static void showReport(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        List<CRModel> list = new ArrayList<>();
        list.add(crModel);
        showReport(list);
    }

    /**
     * 一个广告只上报一次曝光
     *
     * @param list 广告曝光的集合
     */
    public static void showReport2(List<CRModel> list) {
        // Works on a copy, so the caller's list is not modified. Null entries and models already
        // marked isHadShow are dropped, and the rest are marked before posting. A model passed in
        // two calls, or listed twice in one list, is therefore reported only once.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<CRModel> tempList = new ArrayList<>();
        tempList.addAll(list);

        Iterator<CRModel> iterator = tempList.iterator();
        //一个广告只上报一次 其他直接移除
        while (iterator.hasNext()) {
            CRModel model = iterator.next();
            if (model == null || model.isHadShow) { // 已经上报过直接跳过
                iterator.remove();
            } else {
                model.isHadShow = true;
            }
        }

        // postStatics is called even when every entry was filtered out, in which case it receives
        // an empty list.
        CommonManager.postStatics(tempList, ACTION.INIT_SHOW);
    }

    public static void showReport2(List<CRModel> list, int forumId) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<CRModel> tempList = new ArrayList<>();
        tempList.addAll(list);

        Iterator<CRModel> iterator = tempList.iterator();
        //一个广告只上报一次 其他直接移除
        while (iterator.hasNext()) {
            CRModel model = iterator.next();
            if (model == null || model.isHadShow) { // 已经上报过直接跳过
                iterator.remove();
            } else {
                model.isHadShow = true;
                // The forum id is stamped only on models reported by this call; models already
                // shown keep their old forum_id.
                model.forum_id = forumId;
            }
        }

        CommonManager.postStatics(tempList, ACTION.INIT_SHOW);
    }

    public static boolean isMainThread() {
        Looper myLooper = Looper.myLooper();
        return myLooper == Looper.getMainLooper();
    }

    public static boolean checkVisibleRect(View view) {
        final Rect rect = new Rect();
        // True when any part of the view is visible on screen, as reported by
        // getGlobalVisibleRect; the rectangle itself is discarded.
        boolean visibleRect = view.getGlobalVisibleRect(rect);
        return visibleRect;
    }

    public static Boolean checkIsVisible(Context cxt, View child) {
        int screenWidth = CRSytemUtil.getScreenWidth();
        int screenHeight = CRSytemUtil.getScreenHeight();
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        child.getLocationInWindow(location);
        // getLocalVisibleRect overwrites the screen-sized rectangle, so the result depends only on
        // whether some part of the child is visible.
        if (child.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    public static Boolean checkIsVisible2(Context cxt, View child) {
        Rect rect = new Rect();
        // The hit rect is likewise overwritten by getLocalVisibleRect, so this gives the same
        // answer as checkIsVisible.
        child.getHitRect(rect);
        if (child.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查单个view的展示区域并上报
     */
    public static void checkReportDisplayArea(View view) {
        // Any non-null view yields an info object, even one without a model tag, in which case the
        // model is null; DisplayReportInfo then applies its own reporting check.
        DisplayReportInfo info = getDisplayAreaInfo(view);
        if (info == null) {
            return;
        }
        info.checkReportDisplayArea();
    }

    public static void checkReportDisplayArea(RecyclerView recyclerView, boolean isReportBottomVisible) {
        // A null view, or one whose Activity is finishing, is skipped.
        if (isFinishing(recyclerView)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Linear managers use their first and last visible positions. Staggered grids use the
        // span-wide range from getVisiblePosition and never deduct the bottom container, whatever
        // isReportBottomVisible says. Other layout managers report nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            int last = linearLayoutManager.findLastVisibleItemPosition();
            checkReportDisplayAreaHelper(first, last, recyclerView, isReportBottomVisible, null);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutPosition position = getVisiblePosition((StaggeredGridLayoutManager) layoutManager);
            if (position == null) {
                return;
            }
            checkReportDisplayAreaHelper(position.mMin, position.mMax, recyclerView, false, null);
        }
    }

    public static void checkReportDisplayArea(ListView mListView, boolean isReportBottomVisible) {
        checkReportDisplayArea(mListView, isReportBottomVisible, null);
    }

    public static void checkReportDisplayArea(ListView mListView, boolean isReportBottomVisible, Set<String> positionSet) {
        if (isFinishing(mListView)) {
            return;
        }
        // The helper only uses endNum minus startNum to decide how many child views to walk from
        // index 0, so the header offset cancels out there. positionSet, when given, limits
        // reporting to models whose planid it contains.
        int headNum = mListView.getHeaderViewsCount();
        int startNum = mListView.getFirstVisiblePosition() - headNum;
        int endNum = mListView.getLastVisiblePosition() - headNum;
        checkReportDisplayAreaHelper(startNum, endNum, mListView, isReportBottomVisible, positionSet);
    }

    private static StaggeredGridLayoutPosition getVisiblePosition(StaggeredGridLayoutManager layoutManager) {
        if (layoutManager == null) {
            return null;
        }
        // Merges per-span positions into one range: the smallest first-visible position and the
        // largest last-visible one, skipping NO_POSITION. For firsts {3, 4} and lasts {7,
        // NO_POSITION} the range is 3 to 7. If no span has a last position, the largest first is
        // used; if no span has a first, null is returned.
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItemPositions == null) {
            return null;
        }
        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
        if (lastVisibleItemPositions == null) {
            return null;
        }
        List<Integer> firstList = convert(firstVisibleItemPositions);
        if (firstList.isEmpty()) {
            return null;
        }
        int min = Collections.min(firstList);

        List<Integer> lastList = convert(lastVisibleItemPositions);
        int max;
        if (lastList.isEmpty()) {
            max = Collections.max(firstList);
        } else {
            max = Collections.max(lastList);
        }
        return new StaggeredGridLayoutPosition(min, max);
    }

    private static List<Integer> convert(int[] intArray) {
        List<Integer> list = new ArrayList<>();
        if (intArray != null) {
            for (int a : intArray) {
                // Drops RecyclerView.NO_POSITION entries; a null array gives an empty list.
                if (a != RecyclerView.NO_POSITION) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    /**
     * 检查可见条目的展示区域，可扣除底部容器遮挡的高度后上报
     */
    private static void checkReportDisplayAreaHelper(int startNum, int endNum, ViewGroup parent, boolean isReportBottomVisible, Set<String> positionSet) {
        List<DisplayReportInfoEx> infoExList = new ArrayList<>();

        // Walks child views 0 through endNum - startNum and uses the child index as the row
        // position; a missing child is skipped.
        int rankSize = endNum - startNum;
        for (int rank = 0; rank <= rankSize; rank++) {
            View child = parent.getChildAt(rank);
            DisplayReportInfo info = getDisplayAreaInfo(child);
            if (info == null) continue;

            if (positionSet != null) {
                CRModel mData = info.mData;
                //筛选是否需要判断上报
                if (mData != null && !positionSet.contains(mData.planid)) continue;
            }
            DisplayReportInfoEx ex = new DisplayReportInfoEx();
            ex.mPosition = rank;
            ex.mInfo = info;
            infoExList.add(ex);
        }

        //按位置倒序，从最底部的条目开始扣除底部容器遮挡的高度
        Collections.sort(infoExList, new Comparator<DisplayReportInfoEx>() {
            @Override
            public int compare(DisplayReportInfoEx lhs, DisplayReportInfoEx rhs) {
                int ret;
                if (lhs.mPosition == rhs.mPosition) {
                    ret = 0;
                }else if (lhs.mPosition > rhs.mPosition) {
                    ret = -1;
                } else {
                    ret = 1;
                }
                return ret;
            }
        });
        // Spends the bottom container height on rows from the bottom up. Rows that are fully
        // covered are removed and not reported; the first row that is only partly covered has its
        // visible height reduced. With a 150 px container and bottom rows showing 100 and 80 px,
        // the 100 px row is removed, leaving 50, and the 80 px row is cut to 30.
        if (isReportBottomVisible) {
            int drc = sBottomContainerHeight;
            Iterator<DisplayReportInfoEx> iterator = infoExList.iterator();
            while (iterator.hasNext() && drc > 0) {
                DisplayReportInfoEx tmp = iterator.next();
                DisplayReportInfo info = tmp.mInfo;
                int sh = info.mShowHeight;
                if (sh <= drc) {
                    drc -= sh;
                    iterator.remove();
                } else {
                    tmp.mInfo.mShowHeight = sh - drc;
                    break;
                }
            }
        }
        Collections.reverse(infoExList);// 恢复列表顺序
        for (int i = 0; i < infoExList.size(); i++) {
            DisplayReportInfoEx ex = infoExList.get(i);
            // Rows are reported top to bottom, and each DisplayReportInfoEx applies its own area
            // check.
            ex.checkReportDisplayArea();
        }
    }

    private static DisplayReportInfo getDisplayAreaInfo(View child) {
        if (child == null) {
            return null;
        }
        final Rect r = new Rect();
        // The visible height is the height of the local visible rectangle, and the full height is
        // getHeight(). The model comes from the R.id.area_show_report tag and may be null.
        child.getLocalVisibleRect(r);
        int height = child.getHeight();
        int showHeight = r.bottom - r.top;
        DisplayReportInfo info = new DisplayReportInfo(ViewUtil.getADHelper(child), showHeight, height);
        return info;
    }

    /**
     * 判断是否还有可以展示的区域
     *
     * @return
     */
    public static boolean hasMoreAreaToReport(View view) {
        CRModel adHelper = ViewUtil.getADHelper(view);
        // False for a view without a model tag; otherwise the model decides.
        return adHelper != null && adHelper.hasMoreAreaToReport();
    }

    public static void sortAD(List<CRModel> crModelList) {
        if (crModelList == null) {
            return;
        }
        // Sorts in place by ascending ordinal. Equal ordinals compare as 0, so they keep their
        // relative order, since Collections.sort is stable.
        Collections.sort(crModelList, new Comparator<CRModel>() {
            @Override
            public int compare(CRModel o1, CRModel o2) {
                if (o1.ordinal.equals(o2.ordinal)){
                    return 0;
                }else {
                    if (o1.ordinal > o2.ordinal){
                        return 1;
                    }
                    return -1;
                }
            }
        });
    }

    public static void clickAdVideo(final Context context, CRCommonVideoView videoView, CRModel crModel, boolean needReport) {
        if (crModel == null) {
            return;
        }
        if (!crModel.isVideoType()) {
            return;
        }
        try {
            // A ClickPosition ancestor that is a View supplies the view size and the last touch
            // point. The jump then goes through clickAdThirdPartyStatistics, so it runs with
            // third-party click URLs swapped in. Without such an ancestor the jump runs directly,
            // with no click parameters. Any exception is printed and swallowed.
            final ClickPosition position = findClickPosition(videoView);
            if (position instanceof View) {
                final View clickPositionView = (View) position;
                final ClickParams clickParams = new ClickParams(clickPositionView.getWidth(), clickPositionView.getHeight(), position);
                final CRModel finalCrModel = crModel;
                final boolean finalNeedReport = needReport;
                clickAdThirdPartyStatistics(crModel, clickParams, new OriginalClickAction() {
                    @Override
                    public void onClick(Object o) {
                        clickAdVideoJump(context, finalCrModel, finalNeedReport, clickParams);
                    }
                });
            } else {
                clickAdVideoJump(context, crModel, needReport, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void clickAdVideoJump(Context context, CRModel crModel, boolean needReport, ClickParams clickParams) {
        if (context == null || crModel == null) {
            return;
        }
        String click_id = null;
        if (needReport) {
            // With needReport the click is posted here, and its click id is substituted into the
            // landing URL inside scheme_uri before the jump.
            click_id = clickReport(crModel, clickParams);
        }
        String baseSchemeUri = crModel.scheme_uri;
        try {
            addMiaozhenRequestIDToSchemeUri(crModel, click_id);
            if (!TextUtils.isEmpty(crModel.scheme_uri)) {
                // With a scheme URI, models flagged by CRSource.isNeedVideoMix open the video
                // detail page. Others go to clickAd with realReport inverted, so the click is
                // counted once: either by clickReport above or by clickAd's IntlADStatics call.
                if (CRSource.isNeedVideoMix(crModel)) {
                    CRDetailVideoActivity.luanchActivity(context, crModel, 0);
                } else {
                    clickAd(context, crModel, !needReport);
                }
                return;
            }
            //跳转的地址为空，则进入CRDetailVideoActivity
            CRDetailVideoActivity.luanchActivity(context, crModel, 0);
        } finally {
            // Restores the scheme URI saved before the request id was substituted, so the
            // substitution never outlasts this call.
            crModel.scheme_uri = baseSchemeUri;
        }
    }

    public static void clickCallOrDown(Context context, CRModel crModel) {
        // The call dialog needs an Activity. If the context is not one, or no dialog was shown, a
        // non-empty download scheme is reported as CLICK_DOWNLOAD and opened through the Router.
        boolean notCalled = !(context instanceof Activity) || !onClickCall((Activity) context, crModel, true);
        if (notCalled && !TextUtils.isEmpty(crModel.download_scheme_uri)) {
            CRController.getInstance().postStatics(crModel, ACTION.CLICK_DOWNLOAD);
            formatProtocolService(crModel.download_scheme_uri);
        }
    }

    public static boolean onClickCall(Activity activity, CRModel crModel, boolean reportClick) {
        if (activity != null && crModel != null && !TextUtils.isEmpty(crModel.telephone)) {
            // Returns true only when it shows the call dialog. In that case CALL_PHONE is always
            // posted first, and CLICK as well when reportClick is set.
            CRController.getInstance().postStatics(crModel, ACTION.CALL_PHONE);
            if (reportClick) {
                CRController.getInstance().postStatics(crModel, ACTION.CLICK);
            }
            new CallPhoneDialog(activity).initData(crModel).show();
            return true;
        }
        return false;
    }

    public static void formatProtocolService(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Router.getInstance().open(uri);
        }
    }

    public static String clickReport(CRModel model, ClickParams clickParams) {
        // Posts the click with area and touch-point extras, marks the model as clicked and returns
        // the click id that postStatics gives back.
        String click_id = CommonManager.postStatics(model, ACTION.CLICK, getClickReportParams(clickParams));
        model.isClicked = true;
        return click_id;
    }

    /**
     * 获取广告图片尺寸
     *
     * @param model
     * @param defaultSize
     * @return
     */
    public static ImageSize getImageSize(CRModel model, ImageSize defaultSize) {
        ImageSize size = null;
        if (model == null) {
            size = defaultSize;
        } else {
            // Size sources in order of priority: the model's pic_size when hasHalfScreenSize() is
            // true, then the size UrlUtil reads from the first image URL, then defaultSize. A null
            // model, or a URL that yields no size, also gives defaultSize.
            if (model.hasHalfScreenSize()) {
                size = new ImageSize(model.pic_size.w, model.pic_size.h);
            } else if (model.images != null && model.images.size() > 0) {
                size = UrlUtil.getImageWHByUrl(model.images.get(0));
                if (size == null) {
                    size = defaultSize;
                }
            } else {
                size = defaultSize;
            }
        }
        return size;
    }

    /**
     * 替换第三方点击监测后执行点击动作，结束后还原广告字段
     *
     * @param crModel
     * @param clickParams
     * @param action
     */
    public static void clickAdThirdPartyStatistics(CRModel crModel, ClickParams clickParams, OriginalClickAction action) {
        if (crModel == null) {
            return;
        }
        //备份字段
        String scheme_uri = crModel.scheme_uri;
        String download_scheme_uri = crModel.download_scheme_uri;
        String attr_text = crModel.attr_text;
        String deeplink = crModel.deeplink;
        List<String> show_url = crModel.show_ping;
        // The ping lists are copied before replacement, and the finally block puts the copies
        // back. The model therefore ends with its original URLs in new list objects, and a null
        // list stays null.
        List<String> show_url_temp = show_url == null ? null : new ArrayList<>(crModel.show_ping);
        List<String> click_url = crModel.click_ping;
        List<String> click_url_temp = click_url == null ? null : new ArrayList<>(crModel.click_ping);

        try {
            // The action runs after replaceClickUrl. Whatever either of them changes among the six
            // saved fields is undone by the finally block, even if the action throws.
            ThirdPartyStatisticsManager.INSTANCE.replaceClickUrl(crModel, clickParams);
            if (action != null) {
                ThirdPassBack data = new ThirdPassBack();
                data.download_scheme_uri = download_scheme_uri;
                action.onClick(data);
            }
        } finally {
            //还原字段
            crModel.scheme_uri = scheme_uri;
            crModel.download_scheme_uri = download_scheme_uri;
            crModel.attr_text = attr_text;
            crModel.deeplink = deeplink;
            crModel.show_ping = show_url_temp;
            crModel.click_ping = click_url_temp;
        }
    }

    public static Map<String, Object> getClickReportParams(ClickParams clickParams) {
        // Returns null without a click position. Otherwise ad_area holds the view width and
        // height, and click_area the last down point truncated to ints: a 300x200 view touched at
        // (12.7, 40.2) gives "300,200" and "12,40".
        if (clickParams != null && clickParams.getClickPosition() != null){
            ClickPosition position = clickParams.getClickPosition();
            PointF pointF = position.getLastDownPosition();
            Map params = new HashMap();
            StringBuilder ad_area_size = new StringBuilder();
            ad_area_size.append(clickParams.getViewWidth())
                    .append(",")
                    .append(clickParams.getViewHeight());
            params.put("ad_area", ad_area_size.toString());
            StringBuilder click_position_size = new StringBuilder();
            click_position_size.append((int)pointF.x)
                    .append(",")
                    .append((int)pointF.y);
            params.put("click_area", click_position_size.toString());
            return  params;
        }
        return  null;
    }

    public static void addMiaozhenRequestIDToSchemeUri(CRModel crModel, String request_id) {
        if (TextUtils.isEmpty(request_id)){
            return;
        }
        // Works only when scheme_uri parses through JsonUtils into an object with a "url" whose
        // path is "/jump" (ignoring case) and whose query contains this key. The placeholder then
        // becomes the given id, for example "mz_tr=abc" for id "abc". The url is put back, and
        // scheme_uri is rebuilt with its original scheme and path. An empty id changes nothing.
        String replace_key = "mz_tr=__REQUESTID__";
        String baseSchemeUri = crModel.scheme_uri;
        JSONObject schemeUriObject = null;
        try {
            schemeUriObject = JsonUtils.parseObject(baseSchemeUri);
        }catch (Exception e){

        }
        if (schemeUriObject == null){
            return;
        }
        String urlString = schemeUriObject.getString("url");
        if (TextUtils.isEmpty(urlString)){
            return;
        }
        Uri landingpageUri = Uri.parse(urlString);
        String path  = landingpageUri.getPath();
        if ("/jump".equalsIgnoreCase(path)){
            String query = landingpageUri.getQuery();
            if (!TextUtils.isEmpty(query) && query.contains(replace_key)) {
                String landingPageUrl = urlString.replace(replace_key,"mz_tr=" + request_id);
                schemeUriObject.put("url",landingPageUrl);
                Uri scheme_uri_uri = Uri.parse(crModel.scheme_uri);
                crModel.scheme_uri = UriBuilderUtil.build(scheme_uri_uri.getScheme(),scheme_uri_uri.getPath(),schemeUriObject);
            }
        }
    }

    /**
     * Picks a list item view type code by checking position first and image style last. The home
     * banner item wins outright, then models with isGmsSDKModel() at the two home positions, then
     * the position-specific branches. Video, RN, carousel and hot zone checks apply only at the
     * remaining positions, and image_style comes last. Unmatched cases return 1021.
     */
    public static int supportItemType(CRModel model) {
        if (model.position == CR_ID.INIT_HOME_BANNER_ITEM.value()) {
            return 1031;
        }
        // A model with isGmsSDKModel() at any other position falls through to the checks below.
        if (model.isGmsSDKModel()) {
            if (model.position == CR_ID.INIT_HOME_POSITION.value()) {
                return 1029;
            } else if (model.position == CR_ID.INIT_HOME_DOUBLE_FEEDS_POSITION.value()) {
                return 1030;
            }
        }
        if (model.position == CR_ID.CAN_OR_NOT_FEED.value()) {
            return 1026;
        } else if (model.position == CR_ID.HOME_CARD_BANNER_ITEM.value()) {
            if (model.image_style == 5){
                return 1017;
            }else if(!TextUtils.isEmpty(model.title)){
                return 1028;
            }else {
                return 1021;
            }
        } else if (model.position == CR_ID.TOPIC_DETAIL_HEADER.value()) {
            int imgStyle = model.image_style;
            if (imgStyle == 0 || imgStyle == -1) {
                return 1025;
            } else {
                return 1024;
            }
        } else if (model.position == CR_ID.TOPIC_DETAIL_ITEM.value()) {
            if (model.isVideoType()) {
                return 1013;
            }
            int imgStyle = model.image_style;
            if (imgStyle == 1 || imgStyle == 4) {
                return 1017;
            } else if (imgStyle == IMAGE_STYLE_LIVE_VIEW_TYPE){
                return 1018;
            } else if (imgStyle == 5) {
                return 1017;
            }else if (imgStyle == 3) {
                return 1016;
            } else {
                return 1021;
            }
        } else if (model.position == CR_ID.PREGNANCY_HOME_PLAN_B_BANNER.value()) {
            return 1023;
        } else if (model.position == CR_ID.AUTO_PLAY_NEXT_VIDEO_HOME.value() || model.position == CR_ID.AUTO_PLAY_NEXT_VIDEO_COMMUNITY.value()) {
            if (model.isVideoType()) {
                return 1013;
            } else if (model.image_style == IMAGE_STYLE_THREE_PIC_VIEW_TYPE) {
                return 1016;
            } else {
                return 1021;
            }
        }  else if (model.position == CR_ID.NEWS_DETAIL_ITEM.value()) {
           return 1017;
        }  else if (model.position == CR_ID.HOME_CARD_KNOWLAGE_ITEM.value()) {// 知识卡片模块的两个广告位
            return 1021;
        }  else if (model.position == CR_ID.HOME_CARD_KNOWLEDGE_TIPS_ITEM.value()) {
            return 1017;
        }  else if (model.position == CR_ID.HOME3_PAGE.value()) {
            //视频广告
            if (model.isVideoType()) {
                return 1013;
            }
            if (model.isHotZoneType()) {
                return 1015;
            }
            int imgStyle = model.image_style;
            if (imgStyle == IMAGE_BIG_PIC_VIEW_TYPE) {
                return 1021;
            }else if (imgStyle == IMAGE_STYLE_THREE_PIC_VIEW_TYPE) {
                return 1016;
            } else {
                return 1021;
            }
        } else if (model.isVideoType()) {
            return 1013;
        } else if (model.isRNAd()) {
            return 1014;
        } else if (model.isCarousel()) {
            return 1022;
        } else if (model.isHotZoneType()) {
            return 1015;
        }
        // With the constants at their initial values, style 1 gives 1021, 3 gives 1016, 5 gives
        // 1017, 11 gives 1018, 12 gives 1019, 13 gives 1020, and any other style gives 1021.
        int imgStyle = model.image_style;
        if (imgStyle == IMAGE_BIG_PIC_VIEW_TYPE) {
            return 1021;
        } else if (imgStyle == IMAGE_STYLE_THREE_PIC_VIEW_TYPE) {
            return 1016;
        } else if (imgStyle == IMAGE_STYLE_PIC_TEXT_VIEW_TYPE) {
            return 1017;
        }  else if (imgStyle == IMAGE_STYLE_LIVE_VIEW_TYPE) {
            return 1018;
        } else if (imgStyle == IMAGE_PARALLAXIMAGE_VIEW_TYPE) {
            return 1019;
        } else if (imgStyle == IMAGE_ROATE_VIEW_TYPE) {
            return 1020;
        }
        return 1021;
    }

    /**
     * 根据文字宽度设置最大行数
     *
     * @param title
     * @param text
     * @param width
     * @param hasImage 为true且文字超过一行时显示两行
     */
    public static int setTextViewLineLimit(TextView title, String text, int width, boolean hasImage) {
        try {
            // Measures the text on one line with the view's paint. A 450 px measure in a 300 px
            // width gives a ratio of 1.5, so the view gets 2 lines if hasImage is true and 1 line
            // otherwise. On an exception the max lines are left unchanged and 2 is returned.
            float measureText = title.getPaint().measureText(text);
            if ((measureText / width) > 1 && hasImage) {
                title.setMaxLines(2);
                return 2;
            }
            title.setMaxLines(1);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static int getTextViewLineCount(TextView title, String text, int width) {
        int lineCount = 0;
        try {
            // Lays the text out at the given width with plain spacing (multiplier 1, extra 0) and
            // no font padding. The height helper below uses the same layout, and both return 0 on
            // failure.
            StaticLayout layout = new StaticLayout(text, title.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            lineCount = layout.getLineCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineCount;
    }

    public static int getTextViewHeight(TextView title, String text, int width) {
        int height = 0;
        try {
            StaticLayout layout = new StaticLayout(text, title.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            height = layout.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 超过2行只显示2行
     * 方案：截取 每行字数*2 个字符，再过滤符号，按符号个数/3 向后多截取一些字符。
     *
     * @param titleTxt
     * @param text
     * @param width
     * @return 要显示的文案 比如“很想很想”-》“很想...”
     */
    public static String convertStringIfOverTwoLine(TextView titleTxt, String text, int width) {
        String result = text;
        try {
            TextPaint paint = titleTxt.getPaint();
            // Estimates characters per line from the width of one "好", rounded to whole pixels,
            // and keeps two lines' worth. It then extends the cut by a third of the symbols
            // filterFuhao found in it. With width 300 and a 20 px character, 15 fit per line, so a
            // 40-character text is cut to 30; if those 30 contain 6 symbols the cut grows to 32
            // before "..." is added. A character narrower than 0.5 px makes the division throw,
            // and the text is returned unchanged.
            float paintTxtWidth = Math.max(paint.measureText("好"), 0);
            int width2 = (int) (paintTxtWidth + 0.5);
            int lineLetterSize = width / width2;
            int length = text.length();
            if (lineLetterSize * 2 < length) {
                int zoomLength = lineLetterSize * 2;
                String substring = text.substring(0, zoomLength);
                String result2 = filterFuhao(substring);
                int subHappyCount = substring.length() - result2.length();
                int zoomHappyCount = subHappyCount / 3;
                if (subHappyCount > 0) {
                    int temLen = zoomLength + zoomHappyCount;
                    if (temLen < length) {
                        substring = text.substring(0, temLen);
                    }
                }
                result = substring + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String filterFuhao(String result) {
        try {
            // Removes every character listed in the class, covering ASCII and full-width
            // punctuation; the caller compares the lengths before and after to count symbols.
            String str = result.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
            return str == null ? result : str;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * 向上查找实现了ClickPosition的父容器
     *
     * @param view
     */
    public static ClickPosition findClickPosition(View view) {
        ClickPosition clickPosition = null;
        if (view == null) {
            return null;
        }
        // Starts at the parent, so the view itself is never returned. It climbs while ancestors
        // are ViewGroups and returns the nearest ClickPosition; reaching a parent that is not a
        // ViewGroup, such as the view root, ends the search with null.
        ViewParent parent = view.getParent();
        while (parent != null && parent instanceof ViewGroup) {
            if (parent instanceof ClickPosition) {
                clickPosition = (ClickPosition) parent;
                return clickPosition;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public static boolean isListViewVideoVisiable(ListView mListView, int position) {
        // position is in adapter terms without headers, so both visible bounds subtract the header
        // count before the inclusive range check.
        final int startNo = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        final int endNo = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
        boolean isVisible = false;
        if (position >= startNo && position <= endNo) {
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * @param mListView
     * @param videoView              视频
     * @param position               条目位置
     * @param itemSelectionTopOffset
     * @param itemTopOffset
     * @param appBarLayoutHeight
     * @return {是否可见, 顶部位置}
     */
    public static int[] getListViewVisiableRect(ListView mListView, View videoView, int position, int itemSelectionTopOffset, int itemTopOffset, int appBarLayoutHeight) {
        final int startNo = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        final int endNo = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
        View childView = null;
        boolean isVisible = false;
        if (position >= startNo && position <= endNo) {
            // Child views are indexed from the first visible row, so position minus startNo
            // selects the row.
            childView = mListView.getChildAt(position - startNo);
            isVisible = true;
        }
        int top = 0;
        // For a visible row, top is the row's bottom minus the selection offset and the app bar
        // height, plus the item offset. A bottom of 800 with offsets 50 and 30 and a 120 app bar
        // gives 660. An invisible row keeps top 0, and a missing child falls back to the video
        // view's screen y.
        if (!isVisible) {
        } else if (childView != null) {
            top = childView.getBottom() - itemSelectionTopOffset - appBarLayoutHeight + itemTopOffset;
        } else {
            int[] point = new int[2];
            videoView.getLocationOnScreen(point);
            top = point[1];
        }
        return new int[]{isVisible ? 1 : 0, top};
    }

    public static int[] getRecyclerViewVisiableRect(RecyclerView mRecyclerView, View videoView, int position, int itemSelectionTopOffset, int itemTopOffset, int appBarLayoutHeight, int headerViewsCount) {
        boolean isVisible;

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            final int startNo = linearLayoutManager.findFirstVisibleItemPosition() - headerViewsCount;
            final int endNo = linearLayoutManager.findLastVisibleItemPosition() - headerViewsCount;
            View childView = null;
            isVisible = false;
            if (position >= startNo && position <= endNo) {
                childView = mRecyclerView.getChildAt(position - startNo);
                isVisible = true;
            }
            int top = 0;
            if (!isVisible) {
            } else if (childView != null) {
                top = childView.getBottom() - itemSelectionTopOffset - appBarLayoutHeight + itemTopOffset;
            } else {
                int[] point = new int[2];
                videoView.getLocationOnScreen(point);
                top = point[1];
            }
            return new int[]{isVisible ? 1 : 0, top};
        } else {
            int[] point = new int[2];
            videoView.getLocationOnScreen(point);
            return new int[]{point[0], point[1]};
        }
    }

    /**
     * @param ad_id
     * @return 是否是资讯详情页的广告位
     */
    public static boolean isNewsDetailID(int ad_id) {
        return ad_id == CR_ID.NEWS_DETAIL.value() || ad_id == CR_ID.VIDEO_NEWS_DETAIL.value();
    }

    public static boolean isSupportAnim() {
        return true;
    }

    /**
     * These are public and not final, so reassigning one at runtime changes how supportItemType
     * maps image_style.
     */
    public static int IMAGE_BIG_PIC_VIEW_TYPE = 1;
    public static int IMAGE_STYLE_THREE_PIC_VIEW_TYPE = 3;
    public static int IMAGE_STYLE_PIC_TEXT_VIEW_TYPE = 5;
    public static int IMAGE_STYLE_LIVE_VIEW_TYPE = 11;
    public static int IMAGE_PARALLAXIMAGE_VIEW_TYPE = 12; //视差
    public static int IMAGE_ROATE_VIEW_TYPE = 13; //旋转横滑

    /**
     * 设置bottomContainer的height<br>
     */
    private static int sBottomContainerHeight = 0;
    /**
     * Keeps the unreduced value. sBottomContainerHeight is stored 3 dp smaller and is the amount
     * checkReportDisplayAreaHelper deducts from list rows.
     */
    private static int sOriginalBottomContainerHeight = 0;

    public static void setBottomContainerHeight(int bottomContainerHeight) {
        ViewUtil.sBottomContainerHeight = bottomContainerHeight;
        sOriginalBottomContainerHeight = bottomContainerHeight;
        // At density 3, a 150 px container becomes 141 px after the 3 dp reduction.
        sBottomContainerHeight -= DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3f);
    }

    public static int getBottomContainerHeight() {
        return sBottomContainerHeight;
    }

    public static int getOriginalBottomContainerHeight() {
        return sOriginalBottomContainerHeight;
    }

    public static void setBigImage(Context context, CRModel tmpModel, LoaderImageView imageView, int target_width, int target_height) {
        // Only the first image is used. Without one the image view is hidden; otherwise
        // AbDataModel loads the image at the model's big image size.
        String bigImage = tmpModel != null && tmpModel.images != null && !tmpModel.images.isEmpty() ? tmpModel
                .images.get(0) : "";
        if (TextUtils.isEmpty(bigImage)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            AbDataModel.setBigImage(context, bigImage, null, imageView, AbDataModel.getBigImageSize(tmpModel), target_width, 1, tmpModel, target_height);
        }
    }

    public static ImageOptions getImageLoadParams() {
        // Returns a new options object on each call with memory and disk caching on, so
        // setFailedPlaceholder changes only the instance passed to it.
        ImageOptions options = new ImageOptions();
        options.cacheInMemory = true;
        options.setCacheOnDisk(true);
        return options;
    }

    public static void setFailedPlaceholder(ImageOptions options) {
        options.failedPlaceholder = R.color.black_f;
    }

    public static int ADD_DELAY_MILLIS = 1500;

    private static int sTitleBarHeight = 0;


    public static void setTitleBarHeight(int titleBarHeight) {
        sTitleBarHeight = titleBarHeight;
    }

    public static int getTitleBarHeight() {
        return sTitleBarHeight;
    }

    /**
     * 给ImageView的图片着色
     *
     * @param imageView
     * @param color
     */
    public static boolean setColorFilter(ImageView imageView, int color) {
        if (imageView == null) {
            return false;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return false;
        }
        // newDrawable().mutate() gives a copy with its own state, so the tint does not spread to
        // other views that share the drawable. Each missing step returns false and leaves the
        // image untouched.
        Drawable mutate = DrawableCompat.wrap(state.newDrawable().mutate());
        if (mutate == null) {
            return false;
        }
        DrawableCompat.setTint(mutate, color);
        imageView.setImageDrawable(mutate);
        return true;
    }

    public static void initTagPosition(View tag, CRModel crModel) {
        if (tag == null) {
           return;
        }
        tag.setVisibility(View.VISIBLE);
        // The tag is made visible first, so a view hidden by an earlier call is shown again;
        // crModel must be non-null. Gravity is set only for FrameLayout params. The top positions
        // set only a horizontal gravity, so the vertical placement stays at FrameLayout's default
        // of top.
        TagPosition tagPosition = crModel.getTagPosition();
        if (tagPosition == TagPosition.HIDE) {
            tag.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = tag.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            if (tagPosition == TagPosition.TOP_LEFT) {
                params.gravity = Gravity.LEFT;
            } else if (tagPosition == TagPosition.TOP_RIGHT) {
                params.gravity = Gravity.RIGHT;
            } else if (tagPosition == TagPosition.BOTTOM_LEFT) {
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
            } else if (tagPosition == TagPosition.BOTTOM_RIGHT) {
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            }
            tag.setLayoutParams(params);
        }
    }

    public static void setTag(TextView tagView, CRModel crModel) {
        if (tagView == null) {
            return;
        }
        initTagPosition(tagView, crModel);
        // An empty tag hides the view. A non-empty tag sets the text but leaves visibility to
        // initTagPosition, so a HIDE position keeps the view hidden even when it has text.
        String tag = crModel.getTag();
        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(tag);
        }
    }

    /**
     * 设置文本，文本为空时隐藏
     *
     * @param tv
     * @param text
     */
    public static void setText(TextView tv, String text) {
        if (tv == null){
            return;
        }
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 根据广告配置显示或隐藏关闭按钮
     *
     * @param view
     * @param model
     */
    public static void setClose(View view, CRModel model) {
        if (view == null || model == null) {
            return;
        }
        if (model.showCloseBtn()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static Bitmap loadFromStream(InputStream is) {
        // 用一个数据流解析出一个bitmap数据
        Bitmap bm = null;
        try {
            // Returns null when decoding fails, and always closes the stream, swallowing close
            // errors; callers cannot reuse the stream afterwards.
            bm = BitmapFactory.decodeStream(is);
        } catch (Exception e1) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return bm;
    }

    public static Bitmap getBmpFromWebViewCache(final Context context, final String url) {
        InputStream inputStream = WebViewCacheManager.getInstance(context).readCache(url);
        if (inputStream == null) {
            return null;
        }
        return loadFromStream(inputStream);
    }

    public static Bitmap getCropBmp(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Computes the height the bitmap would have at newWidth with its own aspect ratio, in
        // integer math. Too tall: the top is kept and the bottom cut, so 100x200 to 100x100 gives
        // newHeight2 200, cutHeight 100, and the top 100x100. Too wide: equal strips are cut from
        // both sides, so 200x100 to 100x100 gives newWidth2 200, x 50, and columns 50 to 150. The
        // crop keeps the source resolution; a matching ratio returns the same bitmap.
        int newHeight2 = newWidth * height / width;
        if (newHeight2 == newHeight) {
            return bitmap;
        }
        if (newHeight2 > newHeight) { //高度太高
            int cutHeight = (newHeight2 - newHeight) * height / newHeight2;
            int resultHeight = height - cutHeight;
            return Bitmap.createBitmap(bitmap, 0, 0, width, resultHeight);
        }
        int newWidth2 = newHeight * width / height;
        int wscale = newWidth2 - newWidth;
        int x = wscale * width / (newWidth2 * 2);
        return Bitmap.createBitmap(bitmap, x, 0, width - x * 2, height);

    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable returns its own bitmap, not a copy. Other drawables are drawn into a
        // new ARGB_8888 bitmap at their intrinsic size, or 1x1 when either dimension is zero or
        // unknown, as with colour drawables.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        final View parentView = (View) parent;
        // Posted to the parent's queue, so the hit rect is read later rather than during this
        // call; each side grows by its own amount. A parent holds a single TouchDelegate, so a
        // later call for another child of the same parent replaces this one.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }

    public static String printCurrentTime() {
        // A new formatter is created on each call, since SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(System.currentTimeMillis());
        String result = format.format(date);
        return result;
    }

    public static boolean isVisibleLocal(View imageTitle) {
        if (imageTitle != null && imageTitle.getVisibility() != View.GONE) {
            int[] imagePosition = new int[2];
            imageTitle.getLocationOnScreen(imagePosition);
            Logger2.i(ViewUtil.class.getSimpleName(), "................" + imagePosition[0] + "...>" + imagePosition[1]);
            int startY = imagePosition[1];
            // Counts a view as visible when its screen top is at least a fifth of its height below
            // the top of the screen, and no lower than the screen height minus half its height and
            // 45 dp. For a 200 px view on a 2000 px screen where 45 dp is 135 px, the top must lie
            // between 40 and 1765. A gone view returns false.
            if (startY >= 0 && startY >= imageTitle.getHeight() / 5
                    && imagePosition[1] <= (CRSytemUtil.getScreenHeight() - (imageTitle.getHeight() / 2 + CRSytemUtil.dp2pix(45)))) {
                Logger2.i(ViewUtil.class.getSimpleName(), "..............2..");
                return true;
            }
            Logger2.i(ViewUtil.class.getSimpleName(), "..............1..");
        }
        return false;
    }

    static final Object getSystemServiceAroundBody0(Context context, String name, JoinPoint joinPoint) {
        // Plain Context.getSystemService lookups that ServiceLookupClosure1 and
        // ServiceLookupClosure3 call from run().
        return context.getSystemService(name);
    }

    static final Object getSystemServiceAroundBody2(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    public static int getRealHeight(Context context) throws Throwable {
        // Wraps the window service lookup, together with its join point, in a closure and hands it
        // to AspectjUtil.location; the result is cast to WindowManager. getRealMetrics reports the
        // full display size, including system bars.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, context, "window");
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] args = {context, "window", joinPoint};
        Display display = ((WindowManager) aspect.location(new ServiceLookupClosure1(args).linkClosureAndJoinPoint(16)))
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static Point getRealSize() {
        try {
            Context context = AppContextHolder.getContext();
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, null, context, "window");
            AspectjUtil aspect = AspectjUtil.aspectOf();
            Object[] args = {context, "window", joinPoint};
            Display display = ((WindowManager) aspect.location(new ServiceLookupClosure3(args)
                    .linkClosureAndJoinPoint(16))).getDefaultDisplay();
            Point real = new Point();
            display.getRealSize(real);
            return real;
        } catch (Throwable thrown) {
            // Any Throwable from the lookup is rethrown unchanged through sneakyThrow, so unlike
            // getRealHeight this method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown without
        // wrapping; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    public static String getSplashAdResolution(Activity activity) {
        Rect rect = new Rect();
        // Pairs the screen width with the bottom of the visible window frame, as "width,bottom".
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return DeviceUtils2.getScreenWidth(activity) + "," + rect.bottom;
    }

    public static Size getSplashContentSize(Context context, CRModel crModel) {
        int screenWidth = DeviceUtils2.getScreenWidth(context);
        if (crModel.is_full_screen) {
            return new Size(screenWidth, DeviceUtils2.getScreenHeight(context));
        }
        int w;
        int h;
        if (crModel.hasHalfScreenSize()) {
            HalfScreenSize picSize = crModel.pic_size;
            w = picSize.w;
            h = picSize.h;
        } else {
            ImageCRType type = ImageCRType.OPENSCREENITEM_HALF;
            w = type.getSize().getWidth();
            h = type.getSize().getHeight();
        }
        // Splash content that is not full screen spans the screen width and keeps the source
        // aspect ratio. A 750x1000 pic_size on a 1080 px screen gives a height of 1000 * 1080 /
        // 750 = 1440. Without pic_size, the OPENSCREENITEM_HALF size supplies the ratio.
        return new Size(screenWidth, h * screenWidth / w);
    }

    public static void smallVideoCommentStockReport(int localKey, int position){
        stockReport(CR_ID.SMALL_VIDEO_DETAIL_COMMEND, CR_ID.SMALL_VIDEO_DETAIL_COMMEND_ITEM, localKey, position);
    }

    /**
     * 小视频瀑布流中可见区域不少于75%的条目上报库存
     */
    public static void smallVideoStockReport(StaggeredGridLayoutManager staggeredGridLayoutManager, int localKey){
        StaggeredGridLayoutPosition position = getVisiblePosition(staggeredGridLayoutManager);
        if(position == null){
            return;
        }
        CR_ID pageId = CR_ID.SMALL_VIDEO_TAB;
        CR_ID posId = CR_ID.SMALL_VIDEO_TAB_ITEM;
        // A single visible position is reported without a visibility check. For a wider range,
        // each child, indexed from the first visible position, is reported only when at least 75
        // percent of its height shows; a 400 px cell showing 300 px is exactly 75 percent and
        // counts.
        if(position.mMin == position.mMax){
            stockReport(pageId, posId, localKey, position.mMin);
        }else {
            for (int i = position.mMin; i <= position.mMax; i++) {
                View view = staggeredGridLayoutManager.getChildAt(i-position.mMin);
                if(view == null){
                    continue;
                }
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                if(rect.isEmpty()){
                    continue;
                }
                int height = view.getHeight();
                if(height == 0){
                    continue;
                }
                double visiableRatio = (rect.bottom-rect.top) / (double)height * 100;
                if (Double.compare(visiableRatio, 75) >= 0) {// 可见区域占75%
                    stockReport(pageId,posId, localKey, i);
                }
            }
        }
    }

    public static void stockReport(CRRequestConfig config, int position) {
        if (config == null) {
            return;
        }
        try {
            int pageId = config.getCr_id();
            // Positions are zero-based here and ordinals one-based, so position 0 is sent as
            // ordinal "1".
            CRPositionModel.Builder builder = CRPositionModel.newBuilder()
                    .withPage_id(pageId)
                    .withForum_id(config.getForum_id())
                    .withOrdinal(String.valueOf(position + 1))
                    .withlocalKey(config.getLocalKucunKey());
            CR_ID posCrId = config.getAd_pos();

            // Without a position id, the page id is also used as the position id; every
            // stockReport overload uses the same fallback.
            if (posCrId == null) {
                builder.withPos_id(pageId);
            } else {
                builder.withPos_id(posCrId.value());
            }
            CRPositionModel positionModel = builder.build();
            // The style type and news fields are copied only for the HOME, HOME_P_NEWS and
            // COMUNITY_HOME pages.
            if (pageId == CR_ID.HOME.value()||pageId == CR_ID.HOME_P_NEWS.value()|| pageId ==CR_ID. COMUNITY_HOME.value() ){
                positionModel.setStyleType(config.getStyleType());
                positionModel.setNews_cid(config.getNewsCid());
                positionModel.setNews_ordinal(config.getNewsOrdinal());
            }
            stockReport(positionModel);
        }catch (Exception e){

        }
    }

    public static void stockReport(CRReportConfig config, int position) {
        // Follows the same rules as the CRRequestConfig variant but reads the ids from
        // CRReportConfig. A missing page id is skipped, and any exception from building or
        // reporting is swallowed.
        if (config == null || config.getCrId() == null) {
            return;
        }
        try {
            int pageId = config.getCrId().value();
            int forumId = config.getForum_id();
            int localKey = config.getLocalKucunKey();
            CRPositionModel.Builder builder = CRPositionModel.newBuilder()
                    .withPage_id(pageId)
                    .withForum_id(forumId)
                    .withOrdinal(String.valueOf(position + 1))
                    .withlocalKey(localKey);
            CR_ID posCrId = config.getPosId();

            if (posCrId == null) {
                builder.withPos_id(pageId);
            } else {
                builder.withPos_id(posCrId.value());
            }
            CRPositionModel positionModel = builder.build();
            if (pageId == CR_ID.HOME.value() || pageId == CR_ID.HOME_P_NEWS.value() || pageId == CR_ID.COMUNITY_HOME.value()) {
                positionModel.setStyleType(config.getStyleType());
                positionModel.setNews_cid(config.getNewsCid());
                positionModel.setNews_ordinal(config.getNewsOrdinal());
            }
            stockReport(positionModel);
        } catch (Exception e) {

        }
    }

    public static void stockReport(CR_ID pageID, CR_ID posID, int localKey, int position){
        stockReport(pageID, posID, localKey, position, 0);
    }

    public static void stockReport(CR_ID pageID, CR_ID posID, int localKey, int position, int assistPosition){
        stockReport(pageID, posID, localKey, position, assistPosition, false, 0);
    }

    public static void stockReport(CR_ID pageID, CR_ID posID, int localKey, int position, boolean isSkipCache){
        stockReport(pageID, posID, localKey, position, 0, isSkipCache, 0);
    }

    /**
     * All CR_ID overloads end here, with defaults of assist position 0, no cache skip and interval
     * 0. The overload is chosen by argument type: an int fifth argument selects assistPosition, a
     * boolean selects isSkipCache, and only a long such as 500L selects intervalTime.
     */
    public static void stockReport(CR_ID pageID, CR_ID posID, int localKey, int position, int assistPosition, boolean isSkipCache, long intervalTime){
        if (pageID == null) {
            return;
        }

        try {
            int pageId = pageID.value();
            CRPositionModel.Builder builder = CRPositionModel.newBuilder()
                    .withPage_id(pageId)
                    .withAssistPosition(assistPosition)
                    .withOrdinal(String.valueOf(position + 1))
                    .withlocalKey(localKey)
                    .withIntervalTime(intervalTime);
            if (posID == null) {
                builder.withPos_id(pageId);
            } else {
                builder.withPos_id(posID.value());
            }
            CRPositionModel positionModel = builder.build();
            positionModel.isSkipCache = isSkipCache;
            stockReport(positionModel);
        }catch (Exception e){

        }

    }

    public static void stockReport(CR_ID pageID, CR_ID posID, int localKey, int position, long intervalTime){
        stockReport(pageID, posID, localKey, position, 0, false, intervalTime);
    }

    public static CRModel getADHelper(View childAt) {
        if (childAt == null) return null;
        // The model is linked to its view through the R.id.area_show_report tag.
        // setAreaShowReportTag writes it, and the display-area checks read it back here.
        Object obj = childAt.getTag(R.id.area_show_report);
        if (obj instanceof CRModel) {
            return (CRModel) obj;
        }
        return null;
    }

    public static void setAreaShowReportTag(View childAt, CRModel adHelper) {
        if (childAt == null) return;
        childAt.setTag(R.id.area_show_report, adHelper);
    }

    /**
     * @return 当前栈顶的Activity
     */
    public static Activity getTopActivity() {
        return WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
    }

    public static void stockReport(CRPositionModel positionModel) {
        if (positionModel == null) {
            return;
        }
        try {
            // Exceptions from CRController are swallowed, so a failed stock report never reaches
            // the caller.
            CRController.getInstance().handleCheckNeedToPostKucunStatics(positionModel);
        }catch (Exception e){

        }
    }

    /**
     * The saved message is cleared for a null model. It is set only at the SYBERO_BANNER position
     * and only when a view was built. Other positions leave it unchanged.
     */
    public static View getBanner(Activity activity, CRModel crModel, OnCRCloseListener listener) {
        View bannerView = BaseBanner.getBannerView(activity, crModel, listener);
        if (crModel == null) {
            sSyberoBannerMsg = null;
        } else if (crModel.position == CR_ID.SYBERO_BANNER.value()) {
            sSyberoBannerMsg = bannerView != null ? crModel.push_msg : null;
        }
        return bannerView;
    }

    public static PushMsg getSyberoBannerMsg() {
        // Never returns null: when no message is saved, a new empty PushMsg is returned on each
        // call.
        return sSyberoBannerMsg == null ? new PushMsg() : sSyberoBannerMsg;
    }

    public static boolean checkClickTencentDownload(Object obj, Context context, CRModel model, CRBaseHomeBottomLayout bottomLayout, ClickParams clickParams) {
        if (bottomLayout == null) {
            return false;
        }
        return checkClickTencentDownload(obj, context, model, bottomLayout.getCallDownTitle(), clickParams);
    }

    /**
     * 是腾讯下载广告时执行腾讯的下载逻辑
     *
     * @param obj
     * @param context
     * @param model
     * @param downLoadScheduleView
     * @param clickParams
     * @return
     */
    public static boolean checkClickTencentDownload(Object obj,Context context, CRModel model, DownLoadScheduleView downLoadScheduleView,ClickParams clickParams) {
        if (context == null || model == null || downLoadScheduleView == null) {
            return false;
        }
        // Returns whether the model uses the download flow handled by CRBottomDownLoadManager;
        // true tells the caller the click was handled there.
        boolean isEle = model.isTencentDownload();
        if (isEle) {
            CRBottomDownLoadManager.getInstance().clickDownLoad(false,obj,model, context, downLoadScheduleView,clickParams,false);
        }
        return isEle;
    }

    public static void handleAdApkDownload(Activity activity, final OnCheckDownloadApkListener listener) {
        if (activity == null) {
            return;
        }
        int paddingVertical = DeviceUtils2.dpToPx(activity, 20.0F);
        int paddingHorizontal = DeviceUtils2.dpToPx(activity, 40.0F);
        // The confirm text depends on whether the device is on Wi-Fi. Only OK calls
        // listener.download; cancelling does nothing.
        ConfirmDialog dialog = new ConfirmDialog(activity, "",
                activity.getString(NetworkUtils.isWifi(activity) ? R.string.ad_wifi_download_hint
                        : R.string.ad_mobile_network_download_hint));
        dialog.setTitleVisible(false);
        dialog.setContentPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setButtonOkText(R.string.confirm);
        dialog.setButtonCancleText(R.string.cancel);
        dialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                if (listener != null) {
                    listener.download();
                }
            }
        });
        dialog.show();
    }

    public static boolean isFinishing(View view) {
        if (view == null) {
            // A null view counts as finishing, so callers skip their work. A view whose context is
            // not an Activity is never treated as finishing.
            return true;
        }
        Context context = view.getContext();
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public static void setSmallImageSize(LoaderImageView imageView, int width, int height){
        // The view must already have layout params; they are changed in place and set back so the
        // new size takes effect.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * 设置状态栏颜色
     *
     * @param mActivity
     * @return 是否成功设置为深色状态栏图标
     */
    public static boolean
    setStatusColor(Activity mActivity) {
        // Sets a white_a bar when dark icons could be applied and an all_black bar otherwise, and
        // returns which case happened.
        boolean isStatusDart = StatusBarController.getInstance().setStatusBarDarkIcon(mActivity,true);
        if(isStatusDart){
            StatusBarController.getInstance().setStatusBarColor(mActivity,
                    SkinManager2.getInstance().getColor(R.color.white_a));
            return true;
        }else{
            StatusBarController.getInstance().setStatusBarColor(mActivity,
                    SkinManager2.getInstance().getColor(R.color.all_black));
            return false;
        }
    }

    public static boolean isDownLoadVideoType(CRModel crModel) {
        if (crModel == null) {
            return false;
        }
        //视频并且有下载条的样式;
        return crModel.isVideoType() && !TextUtils.isEmpty(crModel.call_down_title);
    }

    public static int getBesideHeight(Context context, Bitmap bitmap) {
        // The bitmap dimension is divided by 3 in integer math before the dp conversion, so a 100
        // px tall bitmap gives 33 dp, which is then converted to pixels.
        return DeviceUtils2.dpToPx(context, bitmap.getHeight() / 3);
    }

    public static int getBesideWidth(Context context, Bitmap bitmap) {
        return DeviceUtils2.dpToPx(context, bitmap.getWidth() / 3);
    }

    public static String getRealSizeStr(){
        // The real screen size is computed once through getRealSize and cached in
        // PriorInitCacheManager; later calls format the cached point as "x,y".
        Point point = PriorInitCacheManager.geCachePoint();
        if(point ==null){
            point = ViewUtil.getRealSize();
            PriorInitCacheManager.setCachePoint(point);
        }
        int x=point.x;
        return x+","+point.y;
    }

    public static boolean isEmptyScheme(CRModel crModel) {
        if (crModel == null) {
            return true;
        }
        if(TextUtils.isEmpty(crModel.scheme_uri)){
            return true;
        }
        return false;
    }

    public static void checkDeepLinkTrackFailure(Context context, CRModel crModel) {
        // Only models with both a deep link and a backup URI are checked. When the deep link does
        // not resolve, the fallback and failed-invoke pings are sent. crModel must be non-null.
        if(context == null || TextUtils.isEmpty(crModel.deeplink) || TextUtils.isEmpty(crModel.deeplink_uri)){//没有唤醒，或不带备用
            return;
        }
        Intent intent = getDeeplinkIntent(crModel.deeplink);
        if(!isCallable(context, intent)){ //判断当前唤醒url是否能打开。不能打开上报fallback_url
            if(crModel.deep_link_tracking !=null) {
                CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.fallback_url);
                CommonManager.handlePingCRUrl(crModel, crModel.deep_link_tracking.uninstall_invoke_fail_url);//深度唤醒失败
            }
        }
    }

    /**
     * 获取两个事件的时间差
     */
    public static long getEventCostTime(Map<String, Long> eventTimes, String startKey, String endKey) {
        if (eventTimes == null) {
            return 0L;
        }
        // Returns end minus start for two recorded timestamps, or 0 when the map is null or either
        // key is missing; start 1000 and end 1350 give 350.
        if (eventTimes.containsKey(startKey) && eventTimes.containsKey(endKey)) {
            Long end = eventTimes.get(endKey);
            Long start = eventTimes.get(startKey);
            return end - start;
        }
        return 0L;
    }

    private static long getDelayDeeplinkTimeInMillis(CRModel crModel) {
        return crModel == null ? 0L : getDelayTimeInMillis(crModel.deeplink_uri);
    }

    public static long getDelayTimeInMillis(CRModel crModel) {
        long deeplinkDelay = getDelayDeeplinkTimeInMillis(crModel);
        // The delay in deeplink_uri takes priority; scheme_uri is consulted only when that delay
        // is 0 or less.
        return deeplinkDelay <= 0L ? getDelayUriTimeInMillis(crModel) : deeplinkDelay;
    }

    private static long getDelayUriTimeInMillis(CRModel crModel) {
        return crModel == null ? 0L : getDelayTimeInMillis(crModel.scheme_uri);
    }

    /**
     * 从 /delay_open 协议的 params 参数中读取 delay
     */
    private static long getDelayTimeInMillis(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return 0L;
        }
        try {
            // Only URIs whose path is exactly "/delay_open" carry a delay. The "params" query
            // value is decoded by JsonUtils.decode, and its "delay" is read as a long. Any parse
            // failure, missing parameter or other path gives 0.
            String path = Uri.parse(uri).getPath();
            if (!TextUtils.isEmpty(path) && path.equals("/delay_open")) {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                sanitizer.setAllowUnregisteredParamaters(true);
                sanitizer.parseUrl(uri);
                String params = sanitizer.getValue("params");
                if (!TextUtils.isEmpty(params)) {
                    String json = JsonUtils.decode(params);
                    if (!TextUtils.isEmpty(json)) {
                        return new org.json.JSONObject(json).optLong("delay");
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0L;
    }

    /**
     * 判断是否满足头部可见的最低需求
     * @return
     */
    public static boolean isCommunityViewVisible(View view) {
        try {
            Activity activity = getTopActivity();
            if (activity == null) {
                return false;
            }
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int sbh = frame.top;//状态栏高度
            final int[] point = new int[2];
            view.getLocationOnScreen(point);
            int newsHeadYT = point[1];//相对于整个屏幕的Y坐标
            final int newsHeadHeight = view.getMeasuredHeight();//获取文章头部高度
            final int mTitleBarViewHeight = DeviceUtils2.dpToPx(activity.getApplicationContext(),44);
            int tabViewHeight = DeviceUtils2.dpToPx(activity.getApplicationContext(),44);
            // 文章头部控件顶部距离屏幕的距离-状态栏-标题栏-标签栏 + 头部高度
            int result = newsHeadYT - (sbh + mTitleBarViewHeight +tabViewHeight) + newsHeadHeight;
            // The header counts as visible when its bottom lies below the status bar plus two 44
            // dp bars. With a 60 px status bar and 132 px bars at density 3, a top of 200 and
            // height of 150 give 200 - 324 + 150 = 26, so the result is true. No top Activity, or
            // any exception, gives false.
            return result > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

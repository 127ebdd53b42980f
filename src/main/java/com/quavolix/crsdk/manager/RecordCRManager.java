/*
 * Chooses and shows record-page interstitial ads and runs a separately gated animation for the
 * DING_KUN_DAN position. initData sorts and preloads the per-position lists and fetches the
 * animation zip. showInsertAd is then called for each record action: it starts the animation
 * (AnimCREvent 0) or hides it (event 3), then passes to insertAd, which picks an entry through
 * getPopupData and shows RecordInsertCRView. Daily caps, animation intervals and counters live in
 * SPUtil under keys ending in the position ID. In-memory flags such as dkdShow are shared with the
 * tab, icon and lifecycle callbacks that post statistics and further events.
 */
package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.event.AnimCREvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.DSDAnimates;
import com.quavolix.crsdk.model.DSDAnimatorConfig;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.model.RecordLoveType;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.FileUtil;
import com.quavolix.crsdk.util.SPUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.VideoDownManager;
import com.quavolix.crsdk.view.record.RecordInsertCRView;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

public class RecordCRManager extends BaseManager {

    /**
     * SPUtil key holding the zip URL last treated as downloaded; newVersion compares incoming URLs
     * against it.
     */
    private static final String KEY_RECORD_VERSION = "record_ding_kun_dan";
    private CRConfigModel crConfigModel;//广告配置内容
    /**
     * True while the animation counts as on screen. It is set only in showInsertAd on a degree
     * hit, and cleared by closeAd, by passing the show limit, or by the hide paths in
     * showInsertAd; most callbacks return early while it is false.
     */
    private boolean dkdShow = false;
    /**
     * Last animate_show_limit read from a present config, kept so dkdShowLimit can still count
     * shows when the model or its config is later missing; starts at 0.
     */
    int lastShotLimit = 0;

    /**
     * Model captured when the animation starts; tabChangeEvent reports SHOW for it on returning to
     * tab 1, and it is nulled once the show limit is passed or the ad is closed.
     */
    private CRModel mLastShowAdCRModel;
    private int currentTabPosition;//当tab页面
    private boolean isShowPregrnancyTool;//当前是否显示pregrtool =true 表示 显示了pregetool页面
    private boolean isAdClose; //主动关闭
    /**
     * Time of the last SHOW report from uploadShowDkdIcon, used to drop repeat reports within 800
     * ms.
     */
    private long iconShowTime;
    /**
     * Millisecond day of the record that started the animation; hide paths act only when the
     * incoming day is the same calendar day.
     */
    private long animShowWhatDay;

    private boolean isCurDkdAdPage;//当前在否是广告是页面
    private boolean isDkdAdPage;//之前广告页的方法，当前是否为这个角
    private static final String TAG = "RecordCRManager";
    /**
     * Tab seen on the last tabChangeEvent handled while the tool page was hidden, so a move onto
     * tab 1 from another tab is detected once.
     */
    private int lastPostion;

    public RecordCRManager(Context mContext) {
        super(mContext);
    }


    /**
     * Result of getPopupData: the chosen model, its list, its index in that list and the position
     * ID, so insertAd can remove the shown entry and drop an emptied list from mAdDataMap.
     */
    private static class PopupInfo {
        private CRModel crModel;
        private List<CRModel> ads;
        private int planIDMaxIndex;
        private int postionID;
    }


    /**
     * Requests the first image of every model at the type's position through ImageLoader with
     * FIT_XY and no kept aspect ratio; all callbacks are empty, so nothing from the load is used
     * here. Returns quietly when the map or list is empty.
     */
    private void preLoadAdImage(RecordCRType type) {
        if (mAdDataMap == null || mAdDataMap.size() <= 0) {
            return;
        }
        ImageOptions imageOptions = ViewUtil.getImageLoadParams();
        imageOptions.keepAspectRatio = false;
        imageOptions.scaleType = ImageView.ScaleType.FIT_XY;
        List<CRModel> crs = mAdDataMap.get(type.getPostionID());
        if (crs == null || crs.size() <= 0) {
            return;
        }
        // Models with a null or empty image list are skipped; only index 0 of each list is
        // requested.
        for (CRModel adModel : crs) {
            List<String> urls = adModel.getImages();
            if (urls != null && urls.size() > 0) {
                String url = urls.get(0);
                ImageLoader.getInstance().loadImageFile(mContext.getApplicationContext(), url, imageOptions, new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onExtend(Object... object) {

                    }

                    @Override
                    public void onFail(String path, Object... object) {

                    }

                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String path, Object... object) {
                    }

                    @Override
                    public void onProgress(int total, int progress) {

                    }
                });

            }
        }
    }


    /**
     * 初始化数据
     *
     * @param adDataMap
     */
    @Override
    public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
        // The base call runs first because the later steps read mAdDataMap instead of the
        // argument.
        super.initData(adDataMap);

        // Nine positions are sorted in place by descending planid, so index 0 of each list, used
        // by getDkdAdData and the default pick in getPopupData, is the entry with the largest
        // planid string.
        sortLoveAd(adDataMap, RecordCRType.PERIOD_COME_Y);
        sortLoveAd(adDataMap, RecordCRType.PERIOD_COME_N);
        sortLoveAd(adDataMap, RecordCRType.PERIOD_GO_Y);
        sortLoveAd(adDataMap, RecordCRType.PERIOD_GO_N);
        sortLoveAd(adDataMap, RecordCRType.LOVE_Y);
        sortLoveAd(adDataMap, RecordCRType.LOVE_N);
        sortLoveAd(adDataMap, RecordCRType.PERIOD_FLOW);
        sortLoveAd(adDataMap, RecordCRType.ALGOMENORRHEA);
        sortLoveAd(adDataMap, RecordCRType.DING_KUN_DAN);
        // Only the six period and love positions are preloaded; the flow, pain and DING_KUN_DAN
        // lists are sorted but not preloaded.
        preLoadAdImage(RecordCRType.PERIOD_COME_Y);
        preLoadAdImage(RecordCRType.PERIOD_COME_N);
        preLoadAdImage(RecordCRType.PERIOD_GO_Y);
        preLoadAdImage(RecordCRType.PERIOD_GO_N);
        preLoadAdImage(RecordCRType.LOVE_Y);
        preLoadAdImage(RecordCRType.LOVE_N);
        // Cached because overShowCount reads the per-position caps from it and treats a null
        // config as no cap.
        crConfigModel = CRController.getInstance().getCRCacheManager().getADConfig();
        // Starts the zip check for the first DING_KUN_DAN model when it has an animates block.
        CRModel crModel = getDkdAdData();
        if (crModel != null) {
            DSDAnimates animates = crModel.animates;
            if (animates != null) {
                dlZip(animates.animate_zip_url, crModel);
            }
        }

    }

    /**
     * 是不是新版本
     *
     * @param url
     * @return
     */
    public boolean newVersion(String url) {
        // An empty stored value or a URL that differs, ignoring case, counts as new; stored
        // "a.zip" against incoming "A.ZIP" is not new.
        String version = (String) SPUtil.getUserParam(KEY_RECORD_VERSION, "");
        if (TextUtils.isEmpty(version) || !version.equalsIgnoreCase(url)) {
            return true;
        }
        return false;
    }

    public void setRecordVersion(String url) {
        SPUtil.setUserParam(KEY_RECORD_VERSION, url);
    }

    /**
     * Ensures the animation zip for url sits in the record zip directory. The stored version is
     * blanked first when the directory has no files (listFiles null also covers a missing folder),
     * which makes newVersion true and forces a download.
     */
    public void dlZip(final String url, CRModel crModel) {
        final String dir = VideoDownManager.getRecordZipDir(AppContextHolder.getContext());
        File recordDirFile = new File(dir);
        if (recordDirFile.listFiles() == null || recordDirFile.listFiles().length == 0) {
            //如果 这个文件夹是空的话，证明从来就没有下载过，或者被清空了
            setRecordVersion("");
        }
        //判断是不是新版本 如果不是新版本证明已经下载了我，那么只需要返回更改路径接可以了
        if (!newVersion(url)) {
            // Already downloaded: in dlZip only this branch points animate_config at the
            // directory, and showInsertAd needs that path non-empty before it starts the
            // animation.
            if (crModel.animate_config != null) {
                crModel.animate_config.setAnimateZipPath(dir);
            }
            return;
        }
        //如果是新版本，则删除旧zip包中所有文件
        if (recordDirFile.exists()) {
            // Only top-level entries are deleted before the new download; the download callbacks
            // just forward to the base listener.
            if (recordDirFile.listFiles().length > 0) {
                for (File fileItem : recordDirFile.listFiles()) {
                    fileItem.delete();
                }
            }
        }
        FileUtil.dlFile(url, dir, new DownloadListener2() {
            @Override
            public void onStart(String url, String name) {
                super.onStart(url, name);
            }

            @Override
            public void onFinish(File result) {
                super.onFinish(result);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });

    }


    /**
     * Resets the animation show counter to 1, the same default getAnimateShowLimit returns; called
     * each time the animation starts.
     */
    public void clearShowLimit(RecordCRType recordCRType) {
        SPUtil.setUserParam("animate_show_limit_" + recordCRType.getPostionID(), 1);
    }

    /**
     * Reads the stored show counter, not the configured limit; dkdShowLimit compares it with
     * animate_show_limit.
     */
    public int getAnimateShowLimit(RecordCRType recordCRType) {
        return (int) SPUtil.getUserParam("animate_show_limit_" + recordCRType.getPostionID(), 1);
    }

    /**
     * Read, increment, write on the counter, so 2 becomes 3.
     */
    public void setAnimateShowCount(RecordCRType recordCRType) {
        int shotCount = getAnimateShowLimit(recordCRType);
        shotCount++;
        SPUtil.setUserParam("animate_show_limit_" + recordCRType.getPostionID(), shotCount);
    }


    /**
     * Millisecond time the animation last started for this position, 0 when never stored; showDkd
     * treats 0 as no restriction.
     */
    public long getAnimateLastTime(RecordCRType recordCRType) {
        return (long) SPUtil.getUserParam("animate_interval_time_value_" + recordCRType.getPostionID(), 0L);
    }

    public void setAnimateLastTime(RecordCRType recordCRType, long times) {
        SPUtil.setUserParam("animate_interval_time_value_" + recordCRType.getPostionID(), times);
    }

    /**
     * Returns the first DING_KUN_DAN model, the largest planid after sorting, or null when the map
     * or list is missing or empty.
     */
    public CRModel getDkdAdData() {
        if (mAdDataMap != null) {
            List<CRModel> crs = mAdDataMap.get(RecordCRType.DING_KUN_DAN.getPostionID());
            if (crs != null && crs.size() > 0) {
                CRModel crModel = crs.get(0);
                return crModel;
            }
        }
        return null;
    }

    /**
     * Interval in seconds, since showDkd compares it with elapsed milliseconds divided by 1000; 0
     * when there is no model or config, which disables the gap.
     */
    public int getAnimateInterval() {
        CRModel crModel = getDkdAdData();
        if (crModel != null) {
            DSDAnimatorConfig animatorConfig = crModel.animate_config;
            if (animatorConfig != null) {
                return animatorConfig.animate_interval;
            }
        }
        return 0;
    }


    /**
     * True when the first argument is strictly below the second; dkdShowLimit passes the limit
     * first and the counter second, so true means the counter has passed the limit.
     */
    private boolean showLimit(int cuShotCount, int limit) {
        if (cuShotCount < limit) {
            return true;
        }
        return false;
    }

    /**
     * 是否 过了 间隔
     *
     * @param recordCRType
     * @return
     */
    private boolean showDkd(RecordCRType recordCRType) {
        if (recordCRType == null || mAdDataMap == null) {
            return false;
        }
        // A zero interval or no stored start time always allows the animation, as does a start on
        // an earlier calendar day.
        int interval = getAnimateInterval();
        long lastTime = getAnimateLastTime(recordCRType);
        if (interval == 0 || lastTime == 0) {
            return true;
        }
        Calendar lastTimeCalendar = (Calendar) Calendar.getInstance().clone();
        lastTimeCalendar.setTimeInMillis(lastTime);
        if (!DateUtils.isSameDay(lastTimeCalendar, Calendar.getInstance())) {
            //如果不是同一天，则算新的一天 直接显示即可
            return true;
        }
        Date lastTimeDate = new Date();
        lastTimeDate.setTime(lastTime);
        Date now = new Date();
        now.setTime(System.currentTimeMillis());
        // Same day: elapsed whole seconds must exceed the interval. With interval 600, a start at
        // 10:00 and now 10:15 gives 900 > 600, so it may show; at 10:05 it gives 300 and does not.
        if ((interval < ((now.getTime() - lastTimeDate.getTime()) / 1000))) {
            return true;
        }
        return false;
    }

    /**
     * 是否命中了 显示的culevel
     *
     * @param level
     * @param crModel
     * @return
     */
    public boolean dkdDegreeHit(int level, CRModel crModel) {
        // Shift binds tighter than &, so this tests bit level of record_degree: level 2 builds
        // mask 4, and a degree of 6 (binary 110) hits while 3 (binary 011) misses.
        return ((1 << level & crModel.record_degree) > 0);
    }


    /**
     * 关闭 、停止 动画
     */
    public void closeAd() {
        // Clears the shown flag and remembered model so tab, icon and lifecycle callbacks stop
        // acting; no event is posted here.
        isAdClose = true;
        dkdShow = false;
        mLastShowAdCRModel = null;
    }


    /**
     * Tab and tool flag are stored even when nothing is shown, because onPause and onResume read
     * them. While the tool page is up nothing else happens and lastPostion stays unchanged.
     */
    public void tabChangeEvent(int position, boolean isShowPregretool) {
        currentTabPosition = position;
        isShowPregrnancyTool = isShowPregretool;
        if (!dkdShow) {
            return;
        }
        if (!isShowPregrnancyTool) {
            if (currentTabPosition == 1) {
                // Only a move onto tab 1 from a different tab counts. dkdShowLimit advances the
                // counter whenever it returns false, so each such move uses up one show.
                if (lastPostion != currentTabPosition) {
                    if (!dkdShowLimit()) {
                        //没有超过限制
                        if (mLastShowAdCRModel != null) {
                            CRController.getInstance().postStatics(mLastShowAdCRModel, ACTION.SHOW);
                            EventBus.getDefault().post(new AnimCREvent(2, null));
                        } else {
                            // No remembered model means the limit was reached or the ad was
                            // closed, so the hide event is posted instead of a SHOW report.
                            EventBus.getDefault().post(new AnimCREvent(3, null));
                        }
                    } else {
                        EventBus.getDefault().post(new AnimCREvent(3, null));
                    }
                }
            } else {
                // Any other tab hides the animation with event 3 but leaves dkdShow set, so
                // returning to tab 1 can bring it back.
                EventBus.getDefault().post(new AnimCREvent(3, null));
            }
            lastPostion = currentTabPosition;
        }

    }


    /**
     * Availability reports a show only while the page is resumed (isCurDkdAdPage). Otherwise the
     * call counts as a click: CLICK is posted every time, and when the show limit is passed the
     * animation is switched off first.
     */
    public void dkdIconStatusChange(CRModel crModel, boolean isAvailable) {
        if (!dkdShow || crModel == null) {
            return;
        }
        if (isAvailable) {
            if (!isCurDkdAdPage) {
                return;
            }
            uploadShowDkdIcon();
            return;
        }
        //关闭
        if (dkdShowLimit()) {
            dkdShow = false;
            EventBus.getDefault().post(new AnimCREvent(3, crModel));
        }
        CRController.getInstance().postStatics(crModel, ACTION.CLICK);

    }

    /**
     * 顶坤蛋 是否到了展示的限制，
     *
     * @return true 已超过限制，不再展示 false 可以展示
     */
    public boolean dkdShowLimit() {
        // Returns true once the stored counter is above the configured limit. Each false return
        // increments the counter, so with limit 3 and the counter reset to 1 the calls return
        // false, false, false, then true.
        RecordCRType recordCRType = RecordCRType.DING_KUN_DAN;
        int shotCount = getAnimateShowLimit(recordCRType);
        CRModel adModel = getDkdAdData();
        if (adModel != null && adModel.animate_config != null) {
            lastShotLimit = adModel.animate_config.animate_show_limit;
        }
        // Without a model or config the cached lastShotLimit stands in: while shown and within it,
        // the show is counted and false returned; otherwise the limit is reported as reached.
        if (adModel == null || adModel.animate_config == null) {
            if (dkdShow) {
                if (!showLimit(lastShotLimit, shotCount)) {
                    setAnimateShowCount(recordCRType);
                    return false;
                }
                mLastShowAdCRModel = null;
            }
            return true;
        }
        DSDAnimatorConfig config = adModel.animate_config;

        // Over the limit: the remembered model is dropped so tabChangeEvent posts the hide event
        // instead of a SHOW report.
        if (showLimit(config.animate_show_limit, shotCount)) {
            mLastShowAdCRModel = null;
            return true;
        }
        setAnimateShowCount(recordCRType);
        return false;
    }

    /**
     * 上传抽ing展示的 icon
     */
    private void uploadShowDkdIcon() {
        // Reports SHOW at most once per 800 ms: calls at 0, 500 and 900 ms report at 0 and 900
        // only. Each report also advances the counter through dkdShowLimit and switches the
        // animation off once it passes the limit.
        CRModel crModel = getDkdAdData();
        if (crModel == null) {
            return;
        }
        if ((System.currentTimeMillis() - iconShowTime) > 800) {
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
            iconShowTime = System.currentTimeMillis();
            if (dkdShowLimit()) {
                //超过了
                dkdShow = false;
                EventBus.getDefault().post(new AnimCREvent(3, null));
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Both page flags are cleared on pause; isDkdAdPage may be set again by the delayed check
        // below.
        isDkdAdPage = false;
        isCurDkdAdPage = false;
        // After 1000 ms the check marks isDkdAdPage only if a running activity name is found and
        // the screen is on, letting onResume report a show when the user returns.
        if (dkdShow && (currentTabPosition == 1 || isShowPregrnancyTool)) {
            //延迟检查离开页面后应用是否仍在前台且亮屏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(CRSytemUtil.getRunningActivityName(AppContextHolder.getContext())) && CRSytemUtil.powerOn()) {
                        isDkdAdPage = true;
                    }
                }
            }, 1000);
        } else {
            isDkdAdPage = false;
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        isCurDkdAdPage = true;
        // Reports only when the delayed pause check marked the page, the animation is still on,
        // and tab 1 or the tool page is current; the flag is cleared afterwards whether or not a
        // report was made.
        if (isDkdAdPage && dkdShow && (currentTabPosition == 1 || isShowPregrnancyTool)) {
            uploadShowDkdIcon();
        }
        isDkdAdPage = false;
    }

    /**
     * @param animateShowDay 表示要显示动画的那一天
     * @param showDialog     当前的级别，小于 0 时不显示 popup
     * @param insertLoveType 表示要显示的憧憬的内容
     */
    public void showInsertAd(Activity activity, RecordCRType type, RecordLoveType insertLoveType, long animateShowDay, int showDialog, OnInsertCRListener onInsertCRListener) {
        // Negative showDialog means no popup: the only effect is hiding a pain-type animation
        // started for the same day, then returning without insertAd.
        if (showDialog < 0) {

            if (type == RecordCRType.ALGOMENORRHEA) {
                if (DateUtils.isSameDayByMillis(animShowWhatDay, animateShowDay)) {
                    dkdShow = false;
                    EventBus.getDefault().post(new AnimCREvent(3, null));
                }
            }

            return;
        }
        // Going-yes and coming-no records always hide the animation before the popup check.
        if (type == RecordCRType.PERIOD_GO_Y || type == RecordCRType.PERIOD_COME_N) {
            dkdShow = false;
            EventBus.getDefault().post(new AnimCREvent(3, null));
        }
        // The pain type gates the animation in order by interval (showDkd), by an unpacked zip
        // path and by the degree bit; each branch still reaches insertAd, so the popup decision
        // does not depend on the animation.
        if (type == RecordCRType.ALGOMENORRHEA) {
            CRModel crModel = getDkdAdData();
            if (crModel != null) {
                RecordCRType recordCRType = RecordCRType.DING_KUN_DAN;
                if (!showDkd(recordCRType)) {
                    insertAd(activity, type, insertLoveType, showDialog, onInsertCRListener);
                    return;
                }
                if (crModel.animate_config == null || TextUtils.isEmpty(crModel.animate_config.animateZipPath)) {
                    if (dkdShow) {
                        if (DateUtils.isSameDayByMillis(animShowWhatDay, animateShowDay)) {
                            EventBus.getDefault().post(new AnimCREvent(3, null));
                        }
                    }
                    insertAd(activity, type, insertLoveType, showDialog, onInsertCRListener);
                    return;
                }

                // On a hit the start day, start time and reset counter are stored before event 0
                // carries the model. showDialog 1 with record_degree 2 starts it; record_degree 1
                // instead hides an animation started for the same day.
                if (dkdDegreeHit(showDialog, crModel)) {
                    //如果到了，展示吧
                    animShowWhatDay = animateShowDay;
                    dkdShow = true;
                    isAdClose = false;
                    mLastShowAdCRModel = getDkdAdData();
                    setAnimateLastTime(recordCRType, System.currentTimeMillis());
                    clearShowLimit(recordCRType);
                    EventBus.getDefault().post(new AnimCREvent(0, crModel));
                } else {
                    if (DateUtils.isSameDayByMillis(animShowWhatDay, animateShowDay)) {
                        dkdShow = false;
                        EventBus.getDefault().post(new AnimCREvent(3, null));
                    }
                }
            }
            insertAd(activity, type, insertLoveType, showDialog, onInsertCRListener);
            return;
        }
        insertAd(activity, type, insertLoveType, showDialog, onInsertCRListener);
    }

    private void insertAd(Activity activity, RecordCRType type, RecordLoveType insertLoveType, int showDialog, OnInsertCRListener onInsertCRListener) {

        // Passing true makes overShowCount count this show against the daily cap.
        PopupInfo poInfo = getPopupData(type, insertLoveType, showDialog, true);
        if (poInfo == null) {
            return;
        }
        showInsertAdView(activity, poInfo.crModel, onInsertCRListener);
        // The model is marked shown, and the entry at planIDMaxIndex is removed so the next call
        // selects another; an emptied list is dropped from mAdDataMap, after which isShowInsertAd
        // returns false for that position.
        poInfo.crModel.showAd = true;
        if (type == RecordCRType.LOVE_Y && type == RecordCRType.PERIOD_FLOW && type == RecordCRType.ALGOMENORRHEA) {
        } else {
            poInfo.ads.remove(poInfo.planIDMaxIndex);//去除当前的model
        }
        if (poInfo.ads.isEmpty()) {
            mAdDataMap.remove(poInfo.postionID);
        }
    }

    /**
     * 是否显示popup
     *
     * @param type
     * @param insertLoveType
     * @param showDialog
     * @return
     */
    public boolean showPopup(RecordCRType type, RecordLoveType insertLoveType, int showDialog) {
        // Same selection as insertAd but with false, so asking neither resets nor increments the
        // daily count.
        PopupInfo poInfo = getPopupData(type, insertLoveType, showDialog, false);
        return poInfo != null;
    }

    private PopupInfo getPopupData(RecordCRType type, RecordLoveType insertLoveType, int showDialog, boolean shotCountAdd1) {
        if (!isShowInsertAd(type, insertLoveType, showDialog)) {
            return null;
        }
        if (overShowCount(type, shotCountAdd1)) {
            //过了应该显示的次数
            return null;
        }

        PopupInfo popupInfo = new PopupInfo();
        popupInfo.postionID = type.getPostionID();
        List<CRModel> adsModelList = mAdDataMap.get(type.getPostionID());
        if (adsModelList == null || adsModelList.size() == 0) {
            return null;
        }
        // maxIndex stays -1 when nothing matches, and the call then returns null.
        int maxIndex = -1;
        int size = adsModelList.size();
        if (type == RecordCRType.LOVE_Y) {
            //遇到已显示过的广告即停止查找
            for (int index = 0; index < size && !adsModelList.get(index).showAd; index++) {
                CRModel i = adsModelList.get(index);
                List<RecordLoveType> adLoveTypes = analysisLoveType(i.dialog_action);
                for (RecordLoveType loveType : adLoveTypes) {
                    if (loveType == insertLoveType) {
                        maxIndex = index;
                        break;
                    }
                }
                if (maxIndex >= 0) {
                    break;
                }
            }
            if (maxIndex < 0) {
                return null;
            }
        }else if(type ==RecordCRType.PERIOD_FLOW || type == RecordCRType.ALGOMENORRHEA){
            if(showDialog<0){
                return null;
            }
            // Flow and pain take the first unshown entry whose record_degree has bit showDialog:
            // showDialog 1 builds mask 2, so degrees [1, 3] pick index 1.
            for (int index = 0; index < size; index++) {
                CRModel i = adsModelList.get(index);
                int culevel = 1<<showDialog;
                if (((culevel & i.record_degree)>0) && !i.showAd) {//此条広告没有显示过

                    maxIndex = index;
                    break;
                }
            }
            if (maxIndex < 0) {
                return null;
            }
        }else {
            // Every other type takes the head of the list, the largest planid after sorting.
            maxIndex = 0;
        }
        CRModel crModel = adsModelList.get(maxIndex);
        if (crModel == null) {
            return null;
        }
        popupInfo.crModel = crModel;
        popupInfo.ads = adsModelList;
        popupInfo.planIDMaxIndex = maxIndex;
        return popupInfo;
    }


    /**
     * Maps each string through RecordLoveType.convert and drops null results; a null input list
     * yields an empty list.
     */
    private List<RecordLoveType> analysisLoveType(List<String> loveTypeList) {
        List<RecordLoveType> loveTypes = new ArrayList<>();
        if (loveTypeList != null) {
            for (String content : loveTypeList) {
                RecordLoveType loveType = RecordLoveType.convert(content);
                if (loveType != null) {
                    loveTypes.add(loveType);
                }
            }
        }
        return loveTypes;
    }

    /**
     * 是否超过了 你应该显示的次数
     *
     * @return true 超过 否则
     */
    private boolean overShowCount(RecordCRType type, boolean showCountAdd1) {
        // True when today's counted shows for the position already reached the configured cap. No
        // type or no config means no cap.
        if (type == null) {
            return false;
        }

        if (crConfigModel == null) {
            //获取配置 的实体类
            return false;
        }
        // 当前显示的 次数
        int showCount = getShowCount(type);
        //设置的
        int fred = 0;
        // The cap is read from getRecordFred keyed by the position ID as a string; a missing key
        // or null value leaves fred at 0.
        if (crConfigModel.getRecordFred() != null && crConfigModel.getRecordFred().containsKey("" + type.getPostionID())) {
            Integer tempFred = (Integer) crConfigModel.getRecordFred().get("" + type.getPostionID());
            if (tempFred != null) {
                fred = tempFred.intValue();
            }
        }

        long lastTime = getLastShowTime(type);
        Calendar lastIndex = (Calendar) Calendar.getInstance().clone();
        lastIndex.setTimeInMillis(lastTime);

        // When counting, a last show on another calendar day, including the never-shown case where
        // lastTime is 0, resets the stored count to 0 first.
        if (showCountAdd1 && !DateUtils.isSameDay(lastIndex, Calendar.getInstance())) {
            //如果上次不是同一天，证明是新的一天，则把展示的次数置为0
            clearShowCount(type);
        }
        // Cap 0 means unlimited; this returns before setShowCount, so neither count nor time is
        // stored.
        if (fred == 0) {//如果fred ==0 代表不吃你限制次数，都可以显示
            return false;
        }
        // With fred 2, the first two counted shows today store 1 and 2, and the third sees 2 >= 2
        // and is refused. The same-day test keeps counts from earlier days from blocking.
        if (DateUtils.isSameDay(lastIndex, Calendar.getInstance()) && showCount >= fred) {
            return true;
        }
        if (showCountAdd1) {
            setShowCount(type);
        }
        return false;
    }

    /**
     * Sorts one position's list in place; a missing map, type or list leaves it unchanged.
     */
    private void sortLoveAd(HashMap<Integer, List<CRModel>> adDataList, RecordCRType planIDType) {

        if (adDataList == null || adDataList.size() == 0) {
            return;
        }
        if (planIDType == null) {
            return;
        }
        List<CRModel> adList = adDataList.get(planIDType.getPostionID());
        if (adList == null || adList.size() == 0) {
            return;
        }
        Collections.sort(adDataList.get(planIDType.getPostionID()), new Comparator<CRModel>() {
            @Override
            public int compare(CRModel lhs, CRModel rhs) {
                String leftPlanID = lhs.planid;
                String rightPlanId = rhs.planid;
                if (leftPlanID == rightPlanId) {
                    return 0;
                }
                // Larger planid strings sort first, compared lexically, so "9" comes before "10".
                return leftPlanID.compareTo(rightPlanId) > 0 ? -1 : 1;
            }
        });

    }


    /**
     * Daily show count for the position, default 0.
     */
    private int getShowCount(RecordCRType type) {
        return (int) SPUtil.getUserParam(mContext, "record_insert_ad_" + type.getPostionID(), 0);
    }

    private void clearShowCount(RecordCRType type) {
        SPUtil.setUserParam(mContext, "record_insert_ad_" + type.getPostionID(), 0);
    }

    /**
     * Increments the count and stamps the current time, which overShowCount uses to detect a new
     * day.
     */
    private void setShowCount(RecordCRType type) {
        int showCount = getShowCount(type);
        showCount++;
        SPUtil.setUserParam(mContext, "record_insert_ad_" + type.getPostionID(), showCount);
        setShowLastTime(type, System.currentTimeMillis());
    }

    /**
     * Millisecond time of the last counted show; 0 when none, which overShowCount treats as a day
     * other than today.
     */
    public void setShowLastTime(RecordCRType type, long time) {
        SPUtil.setUserParam(mContext, "record_insert_show_time_value_" + type.getPostionID(), time);
    }

    public long getLastShowTime(RecordCRType type) {
        return (long) SPUtil.getUserParam(mContext, "record_insert_show_time_value_" + type.getPostionID(), 0L);
    }

    /**
     * 弹窗插页广告
     *
     * @param crModel
     */
    private void showInsertAdView(Activity activity, CRModel crModel, OnInsertCRListener onInsertCRListener) {
        // Builds the popup from the chosen model, registers the caller's listener and shows it
        // over the activity.
        RecordInsertCRView.Builder builder = new RecordInsertCRView.Builder(activity).initData(crModel).registerListener(onInsertCRListener);
        builder.show();
    }

    /**
     * 获取是否显示插页广告
     *
     * @param type
     * @return true 显示 false 不显示
     */
    private boolean isShowInsertAd(RecordCRType type, RecordLoveType insertLoveType, int showDialog) {
        if (type == null) {
            return false;
        }
        if (mAdDataMap == null) {
            return false;
        }
        List<CRModel> crs;
        // The pain type prefers the DING_KUN_DAN list and falls back to its own list only when
        // that one is missing or empty; getPopupData still selects from the pain type's own list.
        if (type == RecordCRType.ALGOMENORRHEA) {
            crs = mAdDataMap.get(RecordCRType.DING_KUN_DAN.getPostionID());
            if (crs == null || crs.size() == 0) {
                crs = mAdDataMap.get(type.getPostionID());
            }
        } else {
            crs = mAdDataMap.get(type.getPostionID());
        }
        if (crs == null || crs.isEmpty()) {
            return false;
        }
        // These six types only need a non-empty list.
        if (type == RecordCRType.PERIOD || type == RecordCRType.PERIOD_COME_Y || type == RecordCRType.PERIOD_COME_N || type == RecordCRType.PERIOD_GO_Y || type == RecordCRType.PERIOD_GO_N || type == RecordCRType.LOVE_N) {
            return true;
        }
        if (type == RecordCRType.LOVE_Y) {
            for (CRModel adModel : crs) {
                List<String> list = adModel.dialog_action;
                // Matches the raw string from insertLoveType.getType() against dialog_action, so
                // insertLoveType must be non-null here.
                if (list != null && list.size() > 0 && adModel.dialog_action.contains(insertLoveType.getType())) {
                    return true;
                }
            }
        }
        // Flow and pain need at least one unshown entry whose degree bit matches showDialog, the
        // same test getPopupData uses to choose.
        if (type == RecordCRType.PERIOD_FLOW) {
            for (CRModel i : crs) {
                int culevel = 1<<showDialog;
                if (((culevel & i.record_degree)>0) && !i.showAd) {//此条広告没有显示过
                    return true;
                }
            }
        }
        if (type == RecordCRType.ALGOMENORRHEA) {
            for (CRModel i : crs) {
                int culevel = 1<<showDialog;
                if (((culevel & i.record_degree)>0) && !i.showAd) {//此条広告没有显示过
                    return true;
                }
            }
        }
        // Any other type, or no match, means no popup.
        return false;
    }


}

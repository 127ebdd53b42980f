/*
 * Loads fetal-development details for one pregnancy week and publishes them as a DetailEvent on
 * EventBus. loadDetail runs on a network task and tries the network when online, the local cache
 * when offline, and otherwise falls back to a row of the bundled CSV asset that the constructor
 * reads into babyMessages. The controller also builds the share card view for a detail and forms
 * week-based media URLs. It starts video downloads, and onDownloadStatus records finished videos
 * through the model manager on a local task.
 */
package com.oblatia.yunyu.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.oblatia.app.common.util.CacheUtil;
import com.oblatia.cardshare.CardShareHelper;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.ybbtools.storage.StoragePathHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.SafeRunnable;
import com.oblatia.yunyu.babyweek.dratevio.helper.ShareImageHelper;
import com.oblatia.yunyu.babyweek.dratevio.helper.DratevioCacheHelper;
import com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager;
import com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeResponseData;
import com.oblatia.yunyu.babyweek.dratevio.model.HomeBaby3DDetailDO;
import com.oblatia.yunyu.babyweek.dratevio.tips.TipsImageHelper;
import com.csvreader.CsvReader;

import dagger.Lazy;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 首页3D宝宝controller
 */
public class HomeBaby3DController extends BaseController {

    /**
     * One String[] per CSV record in file order, so row n serves week n. The fallback reads column
     * 1 as the growth description and column 2 as the size.
     */
    private final ArrayList<String[]> babyMessages = new ArrayList<>();
    @Inject
    Lazy<Baby3DModelManager> baby3DModelManager;
    @Inject
    Lazy<ShareManager> mShareManager;
    /**
     * Prefix for video URLs; isBabyVideoUrl uses it to tell which completed downloads are baby
     * videos.
     */
    private final String baseUrl = "http://media.example/pregnancy_baby/960BABY";
    LoadingView loadingView;

    @Inject
    public HomeBaby3DController() {
        // Runs before Dagger injects fields and uses none of them.
        loadBabyMessages();
    }

    /**
     * 宝宝网络
     * 获取宝宝个孕周的详情
     *
     * @param week 孕周
     */
    public void loadDetail(final int week, final int type) {
        submitNetworkTask("homeBaby3DDetailRequest" + week, new SafeRunnable() {
            @Override
            public void run() {
                // The cache key joins week and type, so week 12 with type 1 gives
                // "homeBaby3DDetailRequest_12_1".
                String requestKey = buildRequestKey(week, type);

                BabyChangeResponseData result = null;
                boolean fromCache = false;
                // When connected only the network is used, so a failed request goes straight to
                // the CSV fallback without reading the cache; the cache is read only while
                // offline.
                if (NetworkUtils.isConnected(FrameworkContext.getContext())) {
                    HttpResult<BabyChangeResponseData> dataHttpResult = baby3DModelManager.get().fetchBaby3DModel(getHttpHelper(), week, type);
                    if (dataHttpResult != null && dataHttpResult.isSuccess()) {
                        result = dataHttpResult.getResult();
                    }

                    if (result != null && result.data != null) {
                        String dataResult = "";
                        try {
                            // If Gson serialization throws, dataResult stays empty and saveCache
                            // writes nothing.
                            dataResult = new Gson().toJson(dataHttpResult.getResult());
                        } catch (Exception e) {
                        }
                        saveCache(requestKey, dataResult);
                    } else {
                        result = null;
                    }
                } else {
                    result = readCache(requestKey);
                    // A cached response without data counts as a miss.
                    if (result != null && result.data != null) {
                        fromCache = true;
                    } else {
                        result = null;
                    }
                }

                if (result != null && result.data != null) {
                    // fromCache is true only on the offline path; a network result reports false.
                    EventBus.getDefault().post(new DetailEvent(DetailEvent.TYPE_DEFAULT, week, true, result.data, fromCache));
                } else {
                    //降级为案例数据
                    HomeBaby3DDetailDO detail = buildFallbackDetail(week <= 39 ? week : 39);
                    EventBus.getDefault().post(new DetailEvent(DetailEvent.TYPE_DEFAULT, week, false, detail));
                }
            }
        });
    }

    @NonNull
    private String buildRequestKey(int week, int type) {
        return "homeBaby3DDetailRequest_" + week + "_" + type;
    }

    private void saveCache(String requestCache, String dataJson) {
        // An empty string is never stored, so a failed serialization leaves any earlier entry in
        // place.
        if (!TextUtils.isEmpty(dataJson)) {
            CacheUtil.getInstance().save(DratevioCacheHelper.getInstance().getCacheName(), requestCache, dataJson);
        }
    }

    public BabyChangeResponseData readCache(String requestCache) {
        String cacheJson = null;
        // A missing key leaves cacheJson null, and the method then returns null.
        if (CacheUtil.getInstance().contains(DratevioCacheHelper.getInstance().getCacheName(), requestCache)) {
            cacheJson = CacheUtil.getInstance().read(DratevioCacheHelper.getInstance().getCacheName(), requestCache);
        }

        BabyChangeResponseData result = null;
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                // Parsing uses fastjson, although the data was written with Gson. A parse error
                // yields null, which the caller treats as a cache miss.
                result = JSON.parseObject(cacheJson, BabyChangeResponseData.class);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    private HomeBaby3DDetailDO buildFallbackDetail(int arrayPosition) {
        HomeBaby3DDetailDO detail = new HomeBaby3DDetailDO();
        // Requires the CSV to have a row at this index with at least three columns.
        detail.setBaby_size(babyMessages.get(arrayPosition)[2]);
        detail.setGrowth_descirbe(babyMessages.get(arrayPosition)[1]);
        detail.setImg("");
        // The week stored is the clamped row index, not the requested week.
        detail.setWeek_of_gestation(arrayPosition);
        return detail;
    }

    /**
     * 本地加载宝宝个体信息
     */
    private void loadBabyMessages() {
        synchronized (babyMessages) {
            // Guard against reading the asset twice for the same instance; the list is per
            // instance, so each new controller reads it again.
            if (babyMessages.size() > 0) {
                return;
            }
            try {
                InputStream inputStream = FrameworkContext.getContext().getAssets().open("baby3d_message.wa");
                // The asset is decoded as GBK.
                CsvReader reader = new CsvReader(inputStream, Charset.forName("GBK"));
                while (reader.readRecord()) {
                    String[] record = reader.getValues();
                    babyMessages.add(record);
                }
                reader.close();
            } catch (Exception e) {
                // On an error the list keeps whatever rows were read before it.
                LogUtils.log(e.getLocalizedMessage());
            }
        }
    }

    private void shareDetail(Activity activity, HomeBaby3DDetailDO detail) {

        // The chooser records a share event with the chosen type's code and returns the share info
        // unchanged.
        CardShareHelper.shareCardWithListener(activity, createShareView(activity, detail),
                "101", null, null, new ShareChooser() {
                    @Override
                    public BaseShareInfo onChoose(ShareType mode, BaseShareInfo shareInfo) {
                        HashMap<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("mode", CardShareHelper.getShareTypeCode(mode));
                        com.oblatia.framework.statistics.StatisticsAgent.onEventWithParams(FrameworkContext.getContext(), "bbxqy_fx1", (Map) eventMap);
                        return shareInfo;
                    }
                });
    }

    /**
     * Shares straight to the given type and logs under a different event id than shareDetail.
     */
    public void shareDetailVia(Activity activity, HomeBaby3DDetailDO detail, ShareType shareType) {
        CardShareHelper.shareCardWithType(activity, createShareView(activity, detail),
                "101", shareType);
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("mode", CardShareHelper.getShareTypeCode(shareType));
        com.oblatia.framework.statistics.StatisticsAgent.onEventWithParams(FrameworkContext.getContext(), "bbxqy_fx2", (Map) eventMap);

    }

    @NotNull
    public View createShareView(Activity activity, HomeBaby3DDetailDO detail) {
        // The week number drives the title, the fruit drawable name and the scan and B-mode image
        // URLs.
        int arrayPosition = detail.getWeek_of_gestation();
        View layout = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_home_baby_tip, null);
        ((TextView) layout.findViewById(R.id.share_title)).setText(String.format("孕%s周宝宝变化", arrayPosition));
        LoaderImageView imageView = layout.findViewById(R.id.share_image);
        RelativeLayout relativeLayoutOne = layout.findViewById(R.id.rlBabyBegin);
        RelativeLayout relativeLayoutTwo = layout.findViewById(R.id.rlBabyDevelop);
        TextView textDescription = layout.findViewById(R.id.tvBabyDescription);
        LoaderImageView scanImage = layout.findViewById(R.id.livCaiChao);
        LoaderImageView bChaoImage = layout.findViewById(R.id.livBChao);
        LoaderImageView fruitIconImage = layout.findViewById(R.id.livFruitIcon);
        RelativeLayout iconGroup = layout.findViewById(R.id.rlIconGroup);
        RelativeLayout babySizeText = layout.findViewById(R.id.rlBabySizeText);
        TextView babySize = layout.findViewById(R.id.tvBabySize);
        TextView babySizeDescription = layout.findViewById(R.id.tvBabySizeText);
        View tipLayout = layout.findViewById(R.id.tips_strategy);
        TextView interversionTitle = layout.findViewById(R.id.tv_strategy_title);

        CustomTextView interversionContent = layout.findViewById(R.id.tv_strategy_content);
        LoaderImageView interversionPic = layout.findViewById(R.id.iv_strategy_single_pic);
        LoaderImageView interversionPicL = layout.findViewById(R.id.iv_strategy_left_pic);
        LoaderImageView interversionPicR = layout.findViewById(R.id.iv_strategy_right_pic);
        LinearLayout tipLayoutLL = layout.findViewById(R.id.ll_strategy_pics);
        LoaderImageView icon = layout.findViewById(R.id.iv_strategy_icon);
        // From week 3 the development section with a fruit icon replaces the early section. The
        // fallback drawable is looked up by name, so week 12 looks up "fruit_12" in the app
        // package, and getIdentifier gives 0 if no such drawable exists.
        if (arrayPosition >= 3) {
            relativeLayoutTwo.setVisibility(View.VISIBLE);
            relativeLayoutOne.setVisibility(View.GONE);
            com.oblatia.sdk.common.image.ImageOptions options1 = new com.oblatia.sdk.common.image.ImageOptions();
            options1.placeholder = R.color.black_i;
            options1.defaultHolder = activity.getResources().getIdentifier(StringUtils.concat("fruit_", arrayPosition), "drawable",
                    activity.getApplicationInfo().packageName);
            // Fruit icon is requested at 65 × 60 dp.
            options1.height = com.oblatia.sdk.core.DensityUtils.dp2px(activity, 60f);
            options1.width = com.oblatia.sdk.core.DensityUtils.dp2px(activity, 65f);
            ImageLoader.getInstance().displayImage(activity, fruitIconImage, detail.getImg(), options1, null);
        } else {
            relativeLayoutOne.setVisibility(View.VISIBLE);
            relativeLayoutTwo.setVisibility(View.GONE);
        }
        textDescription.setText(detail.getGrowth_descirbe());
        com.oblatia.sdk.common.image.ImageOptions options = new com.oblatia.sdk.common.image.ImageOptions();
        options.placeholder = options.defaultHolder = R.color.black_i;
        options.width = com.oblatia.sdk.core.DensityUtils.dp2px(activity.getApplicationContext(), 168f);
        options.height = com.oblatia.sdk.core.DensityUtils.dp2px(activity.getApplicationContext(), 128f);
        // Both images share one 168 × 128 dp option set. Their URLs add 1 to the week, so week 12
        // loads Scan_3D_13.jpg and Bchao_new13.jpg.
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(), scanImage, scanImageUrl(arrayPosition), options, null);
        ImageLoader.getInstance().displayImage(activity.getApplicationContext(), bChaoImage, bchaoImageUrl(arrayPosition), options, null);
        RelativeLayout finalIconGroup = iconGroup;
        RelativeLayout finalBabySizeText = babySizeText;
        TextView finalBabySize = babySize;
        TextView finalBabySizeDescription = babySizeDescription;
        // Posted so that it runs after layout, when iconGroup reports a real width that the
        // margins can be based on.
        iconGroup.post(() -> adjustTextMargins(finalIconGroup, finalBabySize, finalBabySizeDescription, finalBabySizeText));
        babySize.setText(detail.getBaby_size());

        if (!detail.isTips_open()) {
            tipLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(detail.getTips_desc())) {
            tipLayout.setVisibility(View.GONE);
        }
        tipLayout.setVisibility(View.VISIBLE);
        interversionTitle.setText(detail.getTips_name() + "");
        interversionContent.setText(detail.getTips_desc() + "");
        com.oblatia.sdk.common.image.ImageOptions iconOption = new com.oblatia.sdk.common.image.ImageOptions();
        // The tips icon is a 20 dp square, centred inside with no scaling up, and black is used
        // for all three holder states.
        iconOption.height = iconOption.width = com.oblatia.sdk.core.DensityUtils.dp2px(activity, 20);
        iconOption.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        iconOption.retryHolder = R.color.black_i;
        iconOption.defaultHolder = R.color.black_i;
        iconOption.placeholder = R.color.black_i;
        ImageLoader.getInstance().displayImage(activity, icon, detail.getTips_icon(), iconOption, null);

        List<String> tipUrlList = detail.getTips_images();
        // No images hides every picture view, one image shows the single view, and two show the
        // pair. With three or more, none of these branches runs and visibilities stay as inflated.
        if (tipUrlList == null || tipUrlList.size() == 0) {
            interversionPic.setVisibility(View.GONE);
            interversionPicL.setVisibility(View.GONE);
            interversionPicR.setVisibility(View.GONE);
            tipLayoutLL.setVisibility(View.GONE);
        }

        if (tipUrlList != null && tipUrlList.size() == 1) {
            interversionPic.setVisibility(View.VISIBLE);
            TipsImageHelper.showSinglePic(activity, interversionPic, tipUrlList.get(0));
        }
        if (tipUrlList != null && tipUrlList.size() == 2) {
            tipLayoutLL.setVisibility(View.VISIBLE);
            interversionPicL.setVisibility(View.VISIBLE);
            interversionPicR.setVisibility(View.VISIBLE);
            TipsImageHelper.showDoublePics(activity, interversionPicL, interversionPicR, tipUrlList.get(0), tipUrlList.get(1));
        }
        // The top image of the card comes from ShareImageHelper's share image.
        CardShareHelper.loadImageWithFallback(imageView, ShareImageHelper.getShareImage());
        return layout;
    }


    private static void adjustTextMargins(RelativeLayout iconGroup, TextView babySize, TextView babySizeDescription, RelativeLayout babySizeText) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        // Margins are measured back from the icon group's right edge. With a 300 px group at
        // density 2, 65 dp is 130 px, giving a left margin of 170 px, and 80 dp is 160 px, giving
        // a right margin of 140 px.
        int scanMargin = iconGroup.getWidth() - com.oblatia.sdk.core.DensityUtils.dp2px(FrameworkContext.getContext(), 65);
        int bChaoMargin = iconGroup.getWidth() - com.oblatia.sdk.core.DensityUtils.dp2px(FrameworkContext.getContext(), 80);
        lp.setMargins(scanMargin, 0, 0, 0);
        babySize.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -2);
        lp2.setMargins(0, 0, bChaoMargin, 0);
        babySizeDescription.setLayoutParams(lp2);
        // The size text is shown only once its margins are set.
        babySizeText.setVisibility(View.VISIBLE);
    }

    /**
     * 为3D详情生成分享信息
     *
     * @param detail 3D详情
     * @return 分享信息
     */
    public BaseShareInfo buildShareInfo(HomeBaby3DDetailDO detail) {
        // The share manager is obtained through Lazy on first use.
        return mShareManager.get().buildBaby3DShareInfo(detail);
    }

    /**
     * 宝宝首次图片地址
     *
     * @param week 孕周
     */
    public String firstBabyImageUrl(int week) {
        return StringUtils.concat("http://media.example/pregnancy_baby/first_baby", week, ".png");
    }

    /**
     * 宝宝3D视频地址
     */
    public String babyVideoUrl(int progress) {
        // progress is zero-based, so progress 0 gives baseUrl + "1.mp4".
        return StringUtils.concat(baseUrl, progress + 1, ".mp4");
    }


    /**
     * 宝宝首张默认地址地址
     */
    public String babyNewImageUrl(int progress) {
        return StringUtils.concat("http://media.example/pregnancy_video/baby_new_", progress + 1, ".png");
    }

    public String scanImageUrl(int progress) {
        return StringUtils.concat("http://media.example/pregnancy_video/Scan_3D_", progress + 1, ".jpg");
    }

    public String bchaoImageUrl(int progress) {
        return StringUtils.concat("http://media.example/pregnancy_video/Bchao_new", progress + 1, ".jpg");
    }

    /**
     * 下载宝宝3d视频
     */
    public void downloadVideo(Context context, String url) {
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.url = url;
        // The target directory is created if absent, and the result of mkdirs is not checked.
        downloadConfig.dirPath = StoragePathHelper.getDirPath("eptcourse//mediaCache");
        File sdcardDir = new File(downloadConfig.dirPath);
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        // Asks the download manager to broadcast progress.
        downloadConfig.isBrocastProgress = true;
        com.oblatia.framework.download.DownloadManager.getInstance().startDownload(FrameworkContext.getContext(), downloadConfig);
    }

    private void updateMediaState(final String url, final String path, final boolean ready) {
        submitLocalTask("update_baby_media_State", new Runnable() {
            @Override
            public void run() {
                // Saves the URL, local path and ready flag on a local task.
                baby3DModelManager.get().saveMediaCacheState(url, path, ready);
            }
        });
    }

    public void onDownloadStatus(DownloadStatus status, DownloadConfig config) {
        // Download states are compared by value. Only a completed download whose URL contains
        // baseUrl is recorded, and every other status or URL is ignored.
        if (status.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            if (isBabyVideoUrl(config.url)) {
                updateMediaState(config.url, config.file.getAbsolutePath(), true);
            }
        }
    }

    private boolean isBabyVideoUrl(String url) {
        return url.contains(baseUrl);
    }

    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is ignored, and a path that does not exist is a no-op.
            file.delete();
        }
    }

    public void onDetailBound(Activity activity, HomeBaby3DDetailDO detail) {


    }

    /**
     * Event that loadDetail posts on EventBus. success is false when detail comes from the CSV
     * fallback, and fromCache is true only for an offline cache hit.
     */
    public static class DetailEvent {
        public static final int TYPE_DEFAULT = 0;

        public HomeBaby3DDetailDO detail;
        public boolean fromCache = false;

        public int week;
        public int type;
        public boolean success;

        /**
         * Used for the fallback event, so fromCache keeps its default of false.
         */
        DetailEvent(int type, int week, boolean success, HomeBaby3DDetailDO detail) {
            this.detail = detail;
            this.type = type;
            this.success = success;
            this.week = week;
        }

        DetailEvent(int type, int week, boolean success, HomeBaby3DDetailDO detail, boolean fromCache) {
            this.detail = detail;
            this.type = type;
            this.success = success;
            this.week = week;
            this.fromCache = fromCache;
        }
    }
}

/*
 * Supplies the home screen's week-by-week baby detail and its share card. requestDetail runs on a
 * network task: it fetches from the server and caches the response JSON in preferences. When
 * offline it reads that cache instead, and otherwise it builds fallback data from a CSV asset that
 * the constructor loads into babyMessages. Every outcome is posted on EventBus as a
 * BabyDetailEvent. buildShareView fills a share card from a HomeBaby3DDetailDO, which
 * shareWithType or the share chooser hand to CardShareHelper. The URL getters derive per-week
 * media addresses, downloadMedia fetches into a media cache folder, and onDownloadStatus records
 * finished baby-video downloads through modelManager.
 */
package com.oblatia.yunyu.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppContextHolder;

import com.alibaba.fastjson.JSON;
import com.csvreader.CsvReader;
import com.google.gson.Gson;
import com.oblatia.app.common.util.PreferenceUtils;
import com.oblatia.cardshare.CardShareHelper;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.pregnancy.plugin.utils.StringToolUtils;
import com.oblatia.pregnancy.plugin.widget.ShareDialog;
import com.oblatia.pregnancy.ybbtools.utils.AppPathUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import com.oblatia.yunyu.babyweek.dratevio.helper.HomeAbTestConfig;
import com.oblatia.yunyu.babyweek.dratevio.helper.HomeCacheKeys;
import com.oblatia.yunyu.babyweek.dratevio.manager.Baby3DModelManager;
import com.oblatia.yunyu.babyweek.dratevio.manager.ShareManager;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeResponseData;
import com.oblatia.yunyu.babyweek.dratevio.model.HomeBaby3DDetailDO;
import com.oblatia.yunyu.babyweek.dratevio.utils.BabyImageUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class BabyModelController extends HomeBaseController {
    /**
     * One String[] per CSV record of the asset. createFallbackDetail indexes it by week and reads
     * column 1 as the growth description and column 2 as the baby size.
     */
    private final ArrayList<String[]> babyMessages = new ArrayList<>();
    /**
     * Same prefix that getVideoUrl builds on, so onDownloadStatus can tell baby-video downloads
     * from other completed downloads by a substring match.
     */
    private final String baseUrl = "http://static.example/pregnancy_baby/960BABY";
    Baby3DModelManager modelManager;
    ShareManager shareManager;
    ShareDialog loadingWidget;

    public BabyModelController() {
        // Fills babyMessages up front so the fallback path in requestDetail has rows to read.
        loadBabyMessages();
    }

    private void shareBabyCard(final Activity activity, HomeBaby3DDetailDO data) {
        View view = buildShareView(activity, data);
        // The card goes through a chooser. onChoose only logs the picked channel under "mode" and
        // returns shareInfo unchanged.
        CardShareHelper.shareCardWithListener(activity, view, "101", null, null, new ShareChooser() {
            @Override
            public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo shareInfo) {
                HashMap<String, String> map = new HashMap<>();
                map.put("mode", CardShareHelper.getShareTypeCode(shareType));//分享方式
                StatisticsManager.onEvent(AppContextHolder.getContext(), "bbxqy_fx1", map);
                return shareInfo;
            }
        });
    }

    public BaseShareInfo getShareInfo(HomeBaby3DDetailDO model) {
        return shareManager.buildBaby3DShareInfo(model);
    }

    /**
     * 创建降级数据（当API请求失败时使用本地数据）。
     */
    private HomeBaby3DDetailDO createFallbackDetail(int weekNum) {
        HomeBaby3DDetailDO data = new HomeBaby3DDetailDO();
        // The row index is the week itself, so week 12 reads babyMessages.get(12). The row must
        // exist or get throws, which is why requestDetail clamps weeks above 39.
        data.setBaby_size(babyMessages.get(weekNum)[2]);
        data.setGrowth_descirbe(babyMessages.get(weekNum)[1]);
        // The image is set empty because the local CSV data carries no picture address.
        data.setImg("");
        data.setWeek_of_gestation(weekNum);
        return data;
    }

    @NonNull
    private String buildRequestKey(int weekNum, int imageType) {
        // Combines week and image type, e.g. week 12 with type 2 gives
        // homeBaby3DDetailRequest_12_2, so each pair is cached separately.
        return "homeBaby3DDetailRequest_" + weekNum + "_" + imageType;
    }

    private void loadBabyMessages() {
        synchronized (babyMessages) {
            // The early return keeps a repeated call from appending duplicate rows.
            if (babyMessages.size() > 0) return;
            try {
                InputStream inputStream = AppContextHolder.getContext().getAssets().open("baby3d_message.wa");
                // The asset is decoded as GBK, and each record becomes one row in file order.
                CsvReader csvReader = new CsvReader(inputStream, Charset.forName("GBK"));
                while (csvReader.readRecord()) {
                    String[] values = csvReader.getValues();
                    babyMessages.add(values);
                }
                csvReader.close();
            } catch (Exception e) {
                // Read failures are only logged, leaving the list empty or holding the rows read
                // so far.
                Logger2.errorLegacy(e.getLocalizedMessage());
            }
        }
    }

    private void cacheResponse(String key, String result) {
        // Empty results are not stored, so a failed Gson serialization (which leaves an empty
        // string) keeps any earlier entry for the key.
        if (!TextUtils.isEmpty(result)) {
            // Stored in the preference file named by the current user's home key, the same file
            // and key loadCachedDetail reads.
            PreferenceUtils.getInstance().putString(HomeCacheKeys.getInstance().getPregnancyHomeUserKey(), key, result);
        }
    }

    private void updateMediaState(final String url, final String path, final boolean isSuccess) {
        // The cache-state write is handed to submitLocalTask under a fixed task name instead of
        // running inline in the download callback.
        submitLocalTask("update_baby_media_State", new Runnable() {
            @Override
            public void run() {
                modelManager.saveMediaCacheState(url, path, isSuccess);
            }
        });
    }

    private boolean isBabyVideoUrl(String url) {
        // Plain substring test, so config.url must be non-null.
        return url.contains(baseUrl);
    }

    /**
     * 删除指定路径的文件。
     *
     * @param path 文件路径
     */
    public void deleteFile(String path) {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 指定分享类型，构建卡片视图并分享。
     *
     * @param activity 上下文Activity
     * @param data     胎宝详情数据
     * @param shareType 分享渠道类型
     */
    public void shareWithType(Activity activity, HomeBaby3DDetailDO data, ShareType shareType) {
        View shareView = buildShareView(activity, data);
        // Shares straight to the given channel without a chooser, then logs under a different
        // event code than the chooser path in shareBabyCard.
        CardShareHelper.shareCardWithType(activity, shareView, "101", shareType);
        HashMap<String, String> map = new HashMap<>();
        map.put("mode", CardShareHelper.getShareTypeCode(shareType));
        StatisticsManager.onEvent(AppContextHolder.getContext(), "bbxqy_fx2", map);
    }

    /**
     * 下载指定URL的媒体文件到缓存目录。
     *
     * @param context 上下文
     * @param url     媒体文件URL
     */
    public void downloadMedia(Context context, String url) {
        DownloadConfig config = new DownloadConfig();
        config.url = (url);
        // The target folder is created first if absent, so the download manager has somewhere to
        // write.
        config.dirPath = AppPathUtils.getPathIn("eptcourse//mediaCache");
        File file = new File(config.dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        config.isBrocastProgress = true;
        DownloadManager.getInstance().startDownload(AppContextHolder.getContext(), config);
    }

    /**
     * 获取B超图片的URL。
     *
     * @param weekNum 孕周
     * @return B超图片URL
     */
    public String getBChaoImageUrl(int weekNum) {
        weekNum++; // B超图片编号从1开始
        // With weekNum 5 the number passed to the join is 6, because of the increment above; week
        // 39 becomes 40.
        return StringToolUtils.join("http://static.example/pregnancy_video/Bchao_new", weekNum, ".jpg");
    }

    /**
     * 获取 first_baby 图片的URL。
     *
     * @param weekNum 孕周
     * @return 图片URL
     */
    public String getFirstBabyImageUrl(int weekNum) {
        // Unlike the other URL builders the week is passed as is, so week 5 passes 5.
        return StringToolUtils.join("http://static.example/pregnancy_baby/first_baby", weekNum, ".png");
    }

    /**
     * 加载缓存的胎宝详情数据（带异常处理）
     */
    public BabyChangeResponseData loadCachedDetail(String key) {
        String result;
        // contains is checked first, so a missing key yields null rather than whatever getString
        // returns for an absent entry.
        if (PreferenceUtils.getInstance().contains(HomeCacheKeys.getInstance().getPregnancyHomeUserKey(), key)) {
            result = PreferenceUtils.getInstance().getString(HomeCacheKeys.getInstance().getPregnancyHomeUserKey(), key);
        } else {
            result = null;
        }
        BabyChangeResponseData responseData = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                // Parsed with fastjson although requestDetail wrote it with Gson. A malformed
                // entry is swallowed and null is returned, which requestDetail treats as no cache.
                responseData = JSON.parseObject(result, BabyChangeResponseData.class);
            } catch (Exception e) {
                // 忽略解析异常
            }
        }
        return responseData;
    }

    /**
     * 获取3D扫描图片的URL。
     *
     * @param weekNum 孕周
     * @return 3D扫描图片URL
     */
    public String getScanImageUrl(int weekNum) {
        weekNum++; // 图片编号从1开始
        // Week 0 maps to image 1, so weeks 0 to 39 cover images 1 to 40.
        return StringToolUtils.join("http://static.example/pregnancy_video/Scan_3D_", weekNum, ".jpg");
    }

    /**
     * 获取 baby_new 图片的URL。
     *
     * @param weekNum 孕周
     * @return 图片URL
     */
    public String getBabyNewImageUrl(int weekNum) {
        weekNum++; // 图片编号从1开始
        return StringToolUtils.join("http://static.example/pregnancy_video/baby_new_", weekNum, ".png");
    }

    /**
     * 获取宝宝视频的URL。
     *
     * @param weekNum 孕周
     * @return 视频URL
     */
    public String getVideoUrl(int weekNum) {
        weekNum++; // 视频编号从1开始
        // Uses the same prefix as baseUrl, so downloads of these videos are the ones
        // onDownloadStatus records as cached.
        return StringToolUtils.join("http://static.example/pregnancy_baby/960BABY", weekNum, ".mp4");
    }

    /**
     * 处理下载状态变化，更新媒体缓存状态。
     *
     * @param status 下载状态
     * @param config 下载配置
     */
    public void onDownloadStatus(DownloadStatus status, DownloadConfig config) {
        int statusValue = status.value();
        // Only completed downloads are handled; progress and failure statuses write no cache
        // state.
        if (statusValue == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
            if (isBabyVideoUrl(config.url)) {
                // Records the downloaded file's absolute path as a successful cache for that URL.
                updateMediaState(config.url, config.file.getAbsolutePath(), true);
            }
        }
    }

    /**
     * 构建分享卡片视图，填充胎宝相关内容。
     *
     * @param activity 上下文
     * @param data     胎宝详情数据
     * @return 构建好的View
     */
    @NotNull
    public View buildShareView(Activity activity, HomeBaby3DDetailDO data) {
        // The layout is inflated without a parent, every view is looked up once, and the views are
        // filled from data.
        int weekNum = data.getWeek_of_gestation();
        ViewFactory viewFactory = ViewFactory.from(activity);
        LayoutInflater mInflater = viewFactory.getLayoutInflater();
        View instance = mInflater.inflate(R.layout.layout_share_home_baby_tip, null);
        View rlBabyBegin = null, rlBabyDevelop = null, rlIconGroup = null, rlBabySizeText = null;
        LoaderImageView livCaichao = null, livBchao = null, livFruitIcon = null;
        TextView tvDescription = null, tvBabySize = null, tvBabySizeText = null;

        View shareLayout = instance;
        // 设置标题
        TextView tvTitle = shareLayout.findViewById(R.id.share_title);
        // The title shows the stored week, without the +1 used for image numbers.
        tvTitle.setText(String.format("孕%s周宝宝变化", weekNum));
        // 设置头部图片
        LoaderImageView imgView = shareLayout.findViewById(R.id.share_image);
        rlBabyBegin = shareLayout.findViewById(R.id.rlBabyBegin);
        rlBabyDevelop = shareLayout.findViewById(R.id.rlBabyDevelop);
        tvDescription = shareLayout.findViewById(R.id.tvBabyDescription);
        livCaichao = shareLayout.findViewById(R.id.livCaiChao);
        livBchao = shareLayout.findViewById(R.id.livBChao);
        livFruitIcon = shareLayout.findViewById(R.id.livFruitIcon);
        rlIconGroup = shareLayout.findViewById(R.id.rlIconGroup);
        rlBabySizeText = shareLayout.findViewById(R.id.rlBabySizeText);
        tvBabySize = shareLayout.findViewById(R.id.tvBabySize);
        tvBabySizeText = shareLayout.findViewById(R.id.tvBabySizeText);
        View tipsLayout = shareLayout.findViewById(R.id.tips_strategy);
        TextView tvTipsTitle = shareLayout.findViewById(R.id.tv_strategy_title);
        TextView shareContent = (CustomTextView) shareLayout.findViewById(R.id.tv_strategy_content);
        LoaderImageView shareSinglePic = shareLayout.findViewById(R.id.iv_strategy_single_pic);
        LoaderImageView shareLeftPic = shareLayout.findViewById(R.id.iv_strategy_left_pic);
        LoaderImageView shareRightPic = shareLayout.findViewById(R.id.iv_strategy_right_pic);
        LinearLayout shareImgLayout = shareLayout.findViewById(R.id.ll_strategy_pics);
        LoaderImageView tips_icon = shareLayout.findViewById(R.id.iv_strategy_icon);
        // From week 3 the development section with the fruit-size icon is shown; weeks below 3
        // show the beginning section instead.
        if (weekNum >= 3) {
            rlBabyDevelop.setVisibility(View.VISIBLE);
            rlBabyBegin.setVisibility(View.GONE);
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.placeholderRes = R.color.black_i;
            // 按孕周取对应的水果图标资源作为加载失败图
            imageOptions.errorRes = activity.getResources().getIdentifier(StringToolUtils.join("fruit_", weekNum),
                    "drawable", activity.getApplicationInfo().packageName);
            imageOptions.height = DeviceUtils2.dpToPx(activity, 60.0F);
            imageOptions.width = DeviceUtils2.dpToPx(activity, 65.0F);
            // data.getImg() is the icon address. If it fails, errorRes shows the drawable named
            // fruit_ plus the week (e.g. fruit_12), found by name; getIdentifier returns 0 when no
            // such drawable exists.
            ImageLoader.getInstance().loadImageWithUrl(activity, livFruitIcon, data.getImg(), imageOptions, null);
        } else {
            rlBabyBegin.setVisibility(View.VISIBLE);
            rlBabyDevelop.setVisibility(View.GONE);
        }
        tvDescription.setText(data.getGrowth_descirbe());
        ImageOptions options = new ImageOptions();
        options.errorRes = options.placeholderRes = R.color.black_i;
        options.width = DeviceUtils2.dpToPx(activity.getApplicationContext(), 168.0F);
        options.height = DeviceUtils2.dpToPx(activity.getApplicationContext(), 128.0F);
        // Both scan images use the +1 numbering of their URL builders, so week 12 loads picture 13
        // of each series.
        ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), livCaichao, getScanImageUrl(weekNum), options, null);
        ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), livBchao, getBChaoImageUrl(weekNum), options, null);
        final View finalTvBabySize = rlIconGroup;
        final TextView finalTvBabySize1 = tvBabySize;
        final TextView finalTvBabySizeText = tvBabySizeText;
        final View finalRlBabySizeText = rlBabySizeText;
        // post defers the margin math until rlIconGroup has been laid out, because getWidth
        // returns 0 before layout.
        finalTvBabySize.post(() -> {
            // Example: a group 300 px wide at density 1 gives a left margin of 235 for the size
            // value and a right margin of 220 for its label.
            int margin = finalTvBabySize.getWidth() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 65.0F);
            int margin1 = finalTvBabySize.getWidth() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80.0F);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, 0, 0);
            finalTvBabySize1.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            layoutParams1.setMargins(0, 0, margin1, 0);

            finalTvBabySizeText.setLayoutParams(layoutParams1);
            // The size block is made visible only after its margins are applied, so it is never
            // drawn at the unadjusted position.
            finalRlBabySizeText.setVisibility(View.VISIBLE);
        });
        tvBabySize.setText(data.getBaby_size());
        if (!data.isTips_open()) {
            tipsLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(data.getTips_desc())) {
            tipsLayout.setVisibility(View.GONE);
        }
        tipsLayout.setVisibility(View.VISIBLE);

        tvTipsTitle.setText("" + data.getTips_name());
        shareContent.setText("" + data.getTips_desc());
        ImageOptions options1 = new ImageOptions();
        options1.width = options1.height = DeviceUtils2.dpToPx(activity, 20.0F);
        options1.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        options1.failHolder = options1.errorRes = options1.placeholderRes = R.color.black_i;
        ImageLoader.getInstance().loadImageWithUrl(activity, tips_icon, data.getTips_icon(), options1, null);

        List<String> lsImages = data.getTips_images();
        // A null or empty list hides the whole picture area, one image uses the single view, and
        // exactly two use the left and right pair. Lists longer than two match no branch and keep
        // the views as inflated.
        if (lsImages == null || lsImages.size() == 0) {
            shareSinglePic.setVisibility(View.GONE);
            shareLeftPic.setVisibility(View.GONE);
            shareRightPic.setVisibility(View.GONE);
            shareImgLayout.setVisibility(View.GONE);
        }
        if (lsImages != null && lsImages.size() == 1) {
            shareSinglePic.setVisibility(View.VISIBLE);
            BabyImageUtils.loadImage(activity, shareSinglePic, lsImages.get(0));
        }
        if (lsImages != null && lsImages.size() == 2) {
            shareImgLayout.setVisibility(View.VISIBLE);
            shareLeftPic.setVisibility(View.VISIBLE);
            shareRightPic.setVisibility(View.VISIBLE);
            BabyImageUtils.loadImagePair(activity, shareLeftPic, shareRightPic, lsImages.get(0), lsImages.get(1));
        }
        CardShareHelper.loadImageWithFallback(imgView, HomeAbTestConfig.getBabyChangeText());
        return shareLayout;
    }

    /**
     * 请求胎宝详情数据，优先网络，无网络时使用本地缓存，都失败时使用降级数据。
     *
     * @param weekNum   孕周
     * @param imageType 图片类型
     */
    public void requestDetail(final int weekNum, final int imageType) {
        // The task name holds only the week, while the cache key also holds imageType.
        submitNetworkTask("homeBaby3DDetailRequest" + weekNum, new NetworkRunnable() {
            @Override
            public void run() {
                final String key = buildRequestKey(weekNum, imageType);
                // With network only the server is tried. A failed or data-less response falls
                // through to the fallback, not to the cache.
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    HttpResult<BabyChangeResponseData> result = modelManager.fetchBaby3DModel(getHttpHelper(), weekNum, imageType);
                    BabyChangeResponseData modelResult = null;
                    if (result != null && result.isSuccess()) {
                        modelResult = result.getResult();
                    }

                    // A usable result needs a successful HttpResult and a non-null data payload.
                    if (modelResult != null && modelResult.data != null) {
                        String resultStr = "";
                        try {
                            // The whole response is serialized, not only data, so loadCachedDetail
                            // can parse it back as BabyChangeResponseData.
                            resultStr = new Gson().toJson(result.getResult());
                        } catch (Exception e) {
                        }
                        cacheResponse(key, resultStr);
                        // Posted through the four-argument constructor, so success is true and
                        // fromCache stays false.
                        EventBus.getDefault().post(
                                new BabyDetailEvent(BabyDetailEvent.TYPE_DEFAULT, weekNum, true, (HomeBaby3DDetailDO) modelResult.data));
                        return;
                    }
                } else {
                    // 网络不可用时尝试读取缓存
                    BabyChangeResponseData cachedResponse = loadCachedDetail(key);
                    if (cachedResponse != null && cachedResponse.data != null) {
                        // Cached data is posted with success true and fromCache true, letting
                        // subscribers tell it from fresh data.
                        EventBus.getDefault().post(new BabyDetailEvent(BabyDetailEvent.TYPE_DEFAULT, weekNum, true, (HomeBaby3DDetailDO) cachedResponse.data, true));
                        return;
                    }
                }
                // 请求失败时使用降级数据
                int safeWeek = weekNum > 39 ? 39 : weekNum;
                EventBus.getDefault().post(new BabyDetailEvent(BabyDetailEvent.TYPE_DEFAULT, weekNum, false, createFallbackDetail(safeWeek)));
            }
        });
    }

    public void onShareViewReady(Activity activity, HomeBaby3DDetailDO data) {

    }

    /**
     * 胎宝详情数据事件
     */
    public static class BabyDetailEvent {
        /**
         * The only type value this controller posts.
         */
        public static final int TYPE_DEFAULT = 0;
        public int type;
        public boolean success;
        public int week;
        public HomeBaby3DDetailDO detail;
        /**
         * Stays false unless the five-argument constructor is used, which happens only for offline
         * cache hits.
         */
        public boolean fromCache = false;

        BabyDetailEvent(int type, int week, boolean success, HomeBaby3DDetailDO detail) {
            this.detail = detail;
            this.type = type;
            this.success = success;
            this.week = week;
        }

        BabyDetailEvent(int type, int week, boolean success, HomeBaby3DDetailDO detail, boolean fromCache) {
            this.detail = detail;
            this.type = type;
            this.success = success;
            this.week = week;
            this.fromCache = fromCache;
        }

    }
}

/*
 * Shows one pregnancy week's baby detail page: it reads the week from its arguments, asks
 * BabyModelController for the detail, and renders the reply that arrives on the main thread
 * through an EventBus subscription. Text, fruit icon, scan images, video and a tips section are
 * filled from that detail. The nested BabyAdController loads ads for the same week and, when an ad
 * exists, hides the tips section in its place. Scrolling drives exposure reports, the title
 * divider and video pause/resume through the lazily built HomeBaby3DVideoController. Visibility
 * hints and failed loads trigger reloads, and the detail is pushed to the host activity only while
 * the page is marked visible.
 */
package com.oblatia.yunyu.babyweek.dratevio.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ChangeCRTool;
import com.quavolix.crsdk.util.ViewUtil;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.views.CustomTextView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;
import com.oblatia.pregnancy.plugin.utils.StringToolUtils;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseBaby3DActivity;
import com.oblatia.yunyu.babyweek.dratevio.base.BaseHomeToolActivity;
import com.oblatia.yunyu.babyweek.dratevio.helper.HomeBaby3DVideoController;
import com.oblatia.yunyu.babyweek.dratevio.helper.HomeBiHelper;
import com.oblatia.yunyu.babyweek.dratevio.model.HomeBaby3DDetailDO;
import com.oblatia.yunyu.babyweek.dratevio.utils.BabyImageUtils;
import com.oblatia.yunyu.babyweek.dratevio.widget.AdContainer;
import com.oblatia.yunyu.babyweek.dratevio.widget.HomeBaby3DVideoView;
import com.oblatia.yunyu.babyweek.dratevio.widget.DrateVioObservableScrollView;
import com.oblatia.yunyu.controller.BabyModelController;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import callback.OnCloseListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must be a BaseBaby3DActivity, because onAttach casts it without checking.
 */
public class HomeBaby3DFragment extends PregnancyFragment implements View.OnClickListener, OnCloseListener {

    private Context context;
    private RelativeLayout beginLayout;
    private RelativeLayout developLayout;
    private TextView descriptionText;
    private LoaderImageView caiChaoImage;
    private LoaderImageView bChaoImage;
    private LoaderImageView fruitIcon;
    private RelativeLayout iconGroup;
    private RelativeLayout sizeTextLayout;
    private TextView sizeText;
    private TextView sizeHintText;
    private TextView tipsText;
    private LoadingView loadingView;
    private HomeBaby3DVideoView videoView;
    private RelativeLayout videoLayout;
    private TextView videoTitleText;
    private View divider;
    /**
     * Created in onCreate, so it is non-null by the time initView calls loadDetail.
     */
    BabyModelController presenter;
    /**
     * Built on the first image preview; index 0 holds getScanImageUrl and index 1
     * getBChaoImageUrl, both for the display week.
     */
    private List<PhotoItem> photoList;
    private HomeBaby3DVideoController helper;
    private DrateVioObservableScrollView scrollView;

    //  广告相关
    private BabyAdController adController;

    //  交互数据
    private int gestationDay;
    /**
     * The week this page shows, capped at 42 in beforeInitView; detail events for any other week
     * are ignored.
     */
    private int week;
    /**
     * The user's actual current week; when it equals week, the gestation day is sent with the
     * request and currentTips may fill the tips text.
     */
    private int currentBabyWeek;
    private String currentTips;
    /**
     * Mirrors the last setUserVisibleHint value; syncCurrentDetail pushes data to the activity
     * only while it is true.
     */
    private boolean userVisible2;
    /**
     * Last detail taken from a successful event; it stays null until one arrives, and each update
     * method returns early or hides its section while it is null.
     */
    private HomeBaby3DDetailDO detailDO;
    private BaseBaby3DActivity activity;
    /**
     * This instance's hashCode, used as the key for ad loading, stock reports and ad cleanup in
     * ChangeCRTool.
     */
    private int fragmentId;
    private View dingyueDivider;

    private View tipsStrategyView;
    private TextView strategyTitle;
    private CustomTextView strategyContent;
    private LoaderImageView singlePicImage;
    private LoaderImageView strategyLeftPic;
    private LoaderImageView strategyRightPic;
    private LinearLayout strategyPicsLayout;
    private LoaderImageView strategyIcon;


    @Override
    protected void beforeInitView(View contentView) {
        super.beforeInitView(contentView);
        context = getActivity();
        // Arguments must be set before the view is built; a null bundle makes the first getInt
        // throw.
        Bundle bundle = getArguments();
        week = bundle.getInt("week");
        currentBabyWeek = bundle.getInt("current_baby_week");
        gestationDay = bundle.getInt("gestationDay");
        currentTips = bundle.getString("current_baby_tips");
        // Larger weeks are capped so requests and the fruit drawable name never exceed 42, e.g. 45
        // becomes 42.
        if (week > 42) {
            week = 42;
        }
        // 把当前详情同步给 Activity
        syncCurrentDetail();
        // 把孕周同步给视频控制器
        getHelper().setWeekInfo(currentBabyWeek, week);

    }

    @Override
    protected int getLayout() {
        return R.layout.layout_homebaby3d_new_item;
    }

    @Override
    protected void initView(View view) {
        // Taken here so ad loads and the cleanup in onDestroy use the same key.
        fragmentId = hashCode();
        titleBarCommon.setCustomTitleBar(-1);
        divider = view.findViewById(R.id.divider);
        //  滚动容器
        scrollView = (DrateVioObservableScrollView) view.findViewById(R.id.scroll_baby_item);
        // 广告容器
        adController = new BabyAdController((AdContainer) view.findViewById(R.id.view_baby_ad));
        beginLayout = (RelativeLayout) view.findViewById(R.id.rlBabyBegin);
        developLayout = (RelativeLayout) view.findViewById(R.id.rlBabyDevelop);
        descriptionText = (TextView) view.findViewById(R.id.tvBabyDescription);
        caiChaoImage = (LoaderImageView) view.findViewById(R.id.livCaiChao);
        bChaoImage = (LoaderImageView) view.findViewById(R.id.livBChao);
        fruitIcon = (LoaderImageView) view.findViewById(R.id.livFruitIcon);
        iconGroup = (RelativeLayout) view.findViewById(R.id.rlIconGroup);
        sizeTextLayout = (RelativeLayout) view.findViewById(R.id.rlBabySizeText);
        sizeText = (TextView) view.findViewById(R.id.tvBabySize);
        sizeHintText = (TextView) view.findViewById(R.id.tvBabySizeText);
        tipsText = (TextView) view.findViewById(R.id.tv_baby_tips);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        //  视频播放相关
        videoView = (HomeBaby3DVideoView) view.findViewById(R.id.video_view);
        videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video_layout);
        videoTitleText = (TextView) view.findViewById(R.id.tv_video_title);

        tipsStrategyView = view.findViewById(R.id.tips_strategy);
        strategyTitle = (TextView) view.findViewById(R.id.tv_strategy_title);
        strategyContent = (CustomTextView) view.findViewById(R.id.tv_strategy_content);
        singlePicImage = (LoaderImageView) view.findViewById(R.id.iv_strategy_single_pic);
        strategyLeftPic = (LoaderImageView) view.findViewById(R.id.iv_strategy_left_pic);
        strategyRightPic = (LoaderImageView) view.findViewById(R.id.iv_strategy_right_pic);
        strategyPicsLayout = (LinearLayout) view.findViewById(R.id.ll_strategy_pics);
        strategyIcon = (LoaderImageView) view.findViewById(R.id.iv_strategy_icon);
        dingyueDivider = view.findViewById(R.id.divider_dingyue);
        // loadDetail runs last because it uses loadingView and adController, which are assigned
        // above.
        initData();
        bindListeners(view);
        //  加载第一次数据
        loadDetail(week);
    }

    private void initData() {
        // The divider under the subscription area is hidden when the host does not show that area.
        if (activity != null && !activity.isShowDingYueView()) {
            dingyueDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseBaby3DActivity) activity;
    }

    /**
     * 所有监听绑定
     */
    private void bindListeners(View view) {
        // Each scroll event toggles the title divider and pauses playing video; only when
        // scrolling stops are exposures reported and video and ad playback re-checked.
        scrollView.setOnScrollListener(new DrateVioObservableScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int x, int y, int oldX, int oldY) {
                // Past the activity's SCROLL_DISTANCE the host's bottom view is shown; this
                // listener never hides it again.
                if (scrollView.getScrollY() > BaseHomeToolActivity.SCROLL_DISTANCE) {
                    activity.showBottomView();
                }
                // 用于控制标题栏的分割线显示
                if (scrollView.getScrollY() > 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                getHelper().pauseIfPlaying();
            }

            @Override
            public void onScrollStateChanged(DrateVioObservableScrollView.ScrollType state) {
                if (state == DrateVioObservableScrollView.ScrollType.IDLE) {
                    //  滚动停止后统计曝光
                    reportExposure();
                    getHelper().checkVisibilityAndPlay();
                    adController.onScrollIdle();
                }
            }
        });
        //  点击事件
        view.findViewById(R.id.id_layout_weixin).setOnClickListener(this);
        view.findViewById(R.id.id_layout_friend).setOnClickListener(this);
        view.findViewById(R.id.id_layout_qq).setOnClickListener(this);
        // The two image taps open the preview at indexes 1 and 0, matching the order in which
        // buildPhotoList fills photoList.
        bChaoImage.setOnClickListener(view1 -> onBChaoClick(view1));
        caiChaoImage.setOnClickListener(view1 -> onCaiChaoClick(view1));
        loadingView.setOnClickListener(view1 -> onLoadingClick(view1));
    }

    /**
     * 需等布局完成后才可以获取到图标区域宽度
     */
    private void layoutSizeTextLater() {
        // Before layout the group's width is 0, which would give negative margins, so the work is
        // posted to run after layout.
        iconGroup.post(() -> layoutSizeText());
    }

    /**
     * 布局动态尺寸文案
     */
    private void layoutSizeText() {
        // Example: with a 300px wide group at density 2, leftMargin is 300 - 130 = 170 and
        // rightMargin is 300 - 160 = 140, so the size value starts near the right edge while the
        // hint ends near the left.
        int leftMargin = iconGroup.getWidth() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 65);
        int rightMargin = iconGroup.getWidth() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80);
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param1.setMargins(leftMargin, 0, 0, 0);
        sizeText.setLayoutParams(param1);
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param2.setMargins(0, 0, rightMargin, 0);
        sizeHintText.setLayoutParams(param2);
        // The row becomes visible only after both margins are applied.
        sizeTextLayout.setVisibility(View.VISIBLE);
    }

    private void onLoadingClick(View view) {
        // A tap retries only from a failed state and skips the network check.
        retryLoadIfNeeded(false);
    }

    /**
     * 加载详情数据
     */
    public void loadDetail(int week) {
        // The result comes back later through onHomeBaby3DDetailEvent, which replaces this status.
        loadingView.setStatus(111101);
        //  如果是当期，传入当前孕期天数
        if (week == currentBabyWeek) {
            presenter.requestDetail(week, gestationDay);
        } else {
            // Weeks other than the current one pass 0 as the day.
            presenter.requestDetail(week, 0);
        }
        //  同时请求广告
        adController.loadAds(week);
    }

    /**
     * 更新攻略区域的文案与图片
     */
    private void updateStrategy() {
        // The section shows only with a detail, tips switched on and a non-blank description;
        // failing any check hides the whole section.
        if (detailDO == null) {
            tipsStrategyView.setVisibility(View.GONE);
            return;
        }
        if (!detailDO.isTips_open()) {
            tipsStrategyView.setVisibility(View.GONE);
            return;
        }
        if (StringUtils.isBlank(detailDO.getTips_desc())) {
            tipsStrategyView.setVisibility(View.GONE);
            return;
        }
        tipsStrategyView.setVisibility(View.VISIBLE);
        strategyTitle.setText(detailDO.getTips_name() + "");
        strategyContent.setText(detailDO.getTips_desc() + "");
        ImageOptions options = new ImageOptions();
        int defaultImage = R.color.black_i;
        options.bgHolder = defaultImage;
        options.placeholderRes = defaultImage;
        options.failHolder = defaultImage;
        // The icon is a 20dp square, scaled to fit inside.
        options.width = options.height = DeviceUtils2.dpToPx(context, 20);
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageLoader.getInstance().loadImageWithUrl(context, strategyIcon, detailDO.getTips_icon(), options, null);
        List<String> tipsImages = detailDO.getTips_images();
        // Without images every picture view is hidden, leaving text only.
        if (tipsImages == null || tipsImages.size() == 0) {
            singlePicImage.setVisibility(View.GONE);
            strategyLeftPic.setVisibility(View.GONE);
            strategyRightPic.setVisibility(View.GONE);
            strategyPicsLayout.setVisibility(View.GONE);
            return;
        }
        // One image uses the single-picture view alone.
        if (tipsImages.size() == 1) {
            singlePicImage.setVisibility(View.VISIBLE);
            BabyImageUtils.loadImage(activity, singlePicImage, tipsImages.get(0));
            return;
        }
        // Exactly two images use the side-by-side pair; three or more fall through without
        // changing any picture visibility.
        if (tipsImages.size() == 2) {
            strategyPicsLayout.setVisibility(View.VISIBLE);
            strategyLeftPic.setVisibility(View.VISIBLE);
            strategyRightPic.setVisibility(View.VISIBLE);
            BabyImageUtils.loadImagePair(activity, strategyLeftPic, strategyRightPic, tipsImages.get(0), tipsImages.get(1));
        }
    }

    private boolean checkFirstSelect() {
        // A missing or finishing activity counts as a first selection; otherwise the activity
        // decides.
        return activity == null || activity.isFinishing() ? true : activity.isFirstSelect();
    }

    /**
     * 数据回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeBaby3DDetailEvent(BabyModelController.BabyDetailEvent event) {
        // Replies for another week or with a nonzero type are dropped, so this page only renders
        // its own week's detail.
        if (event == null || week != event.week || event.type != 0) {
            return;
        }
        if (event.detail == null) {
            return;
        }
        //  缓存、网络均没有数据，显示错误异常
        if (!event.success && (!event.fromCache || event.detail == null)) {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                loadingView.setStatus(30300001);
            } else {
                loadingView.setStatus(20200001);
            }
        } else {
            // The detail is stored before syncing and before the update methods, since all of them
            // read detailDO.
            detailDO = event.detail;
            //  更新到父窗口中
            syncCurrentDetail();
            loadingView.setStatus(0);
            onPageRenderFinished();
            descriptionText.setText(event.detail.getGrowth_descirbe());
            sizeText.setText(event.detail.getBaby_size());
            updateTipsText();
            updateFruitVisibility();
            updateVideo();
            // Scan images use the display week, capped at 39.
            loadBabyImages(getDisplayWeek());
            // The size row is laid out after its text is set.
            layoutSizeTextLater();
            // Tips are updated before showAd so an available ad can hide them again.
            updateStrategy();
            //  非缓存数据时才展示广告
            if (!event.fromCache) {
                adController.showAd();
            }
        }
    }

    /**
     * 展示用的孕周，最大按 39 周
     */
    private int getDisplayWeek() {
        int showWeek;
        // Example: week 41 gives 39, week 20 gives 20.
        if (week > 39) {
            showWeek = 39;
        } else {
            showWeek = week;
        }
        return showWeek;
    }

    /**
     * 统一处理广告、视频 onResume 逻辑
     */
    @Override
    public void onResume() {
        super.onResume();
        // Video resumes before the ad, so onResumeAd reads the playing state after playOrReplay.
        getHelper().playOrReplay(false);
        adController.onResumeAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the ad was playing so onResume can restore it.
        adController.onPauseAd();
    }

    private void buildPhotoList() {
        PhotoItem photoItem = new PhotoItem();
        photoItem.selected = false;
        // Both URLs use the display week, as in loadBabyImages.
        photoItem.url = presenter.getScanImageUrl(getDisplayWeek());
        PhotoItem item2 = new PhotoItem();
        item2.selected = false;
        item2.url = presenter.getBChaoImageUrl(getDisplayWeek());
        photoList = new ArrayList<PhotoItem>();
        photoList.add(photoItem);
        photoList.add(item2);
    }

    private void onBChaoClick(View view) {
        int index = 1;
        previewImages(index);
    }

    private void onCaiChaoClick(View view) {
        int index = 0;
        previewImages(index);
    }

    private void loadBabyImages(int week) {
        // Both images share one option set sized 168 by 128dp and load with the application
        // context.
        ImageOptions options = new ImageOptions();
        int defaultImage = R.color.black_i;
        options.bgHolder = defaultImage;
        options.placeholderRes = defaultImage;
        options.width = DeviceUtils2.dpToPx(context.getApplicationContext(), 168);
        options.height = DeviceUtils2.dpToPx(context.getApplicationContext(), 128);

        ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), caiChaoImage, presenter.getScanImageUrl(week), options, null);
        ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), bChaoImage, presenter.getBChaoImageUrl(week), options, null);
    }

    private void updateVideo() {
        if (detailDO == null) {
            return;
        }
        // The thumbnail, size and URL must all be non-empty; if any is empty the video and its
        // title are hidden.
        if (TextUtils.isEmpty(detailDO.getBaby_video_thumb()) || TextUtils.isEmpty(detailDO.getBaby_video_size()) || TextUtils.isEmpty(detailDO.getBaby_video_url())) {
            videoView.setVisibility(View.GONE);
            videoTitleText.setVisibility(View.GONE);
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        videoTitleText.setVisibility(View.VISIBLE);
        getHelper().bindVideo(videoView, detailDO);
    }

    /**
     * Built once in the static initializer and reused by every onClick.
     */
    private static JoinPoint.StaticPart joinPointStatic;

    static {
        initJoinPoints();
    }

    /**
     * Each click is routed through AspectJFix.aroundOnClick with a closure that ends in
     * onShareClick; the state order fragment, view, join point must match what
     * ShareClickClosure.run reads.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnClick(new ShareClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown as-is through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeBaby3DFragment.java", HomeBaby3DFragment.class);
        // Describes the public onClick(View v) method that returns void, which the join point
        // created in onClick refers to.
        joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.yunyu.babyweek.dratevio.fragment.HomeBaby3DFragment", "android.view.View", "v", "", "void"), 419);
    }

    /**
     * Maps the three share layouts registered in bindListeners to share types 0, 1 and 2 on the
     * host; other ids and a missing activity do nothing.
     */
    static final void onShareClick(HomeBaby3DFragment weikHomeBabyListFragment, View view, JoinPoint joinPoint) {
        if (weikHomeBabyListFragment.activity == null) {
            return;
        }
        if (view.getId() == R.id.id_layout_weixin) {
            weikHomeBabyListFragment.activity.shareFromFragmentByType(0);
        } else if (view.getId() == R.id.id_layout_friend) {
            weikHomeBabyListFragment.activity.shareFromFragmentByType(1);
        } else if (view.getId() == R.id.id_layout_qq) {
            weikHomeBabyListFragment.activity.shareFromFragmentByType(2);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unwrapped;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initView, which needs it for the first request.
        presenter = new BabyModelController();
    }

    @Override
    public void onDestroy() {
        // Releases this page's ads by fragmentId before the fragment is torn down.
        ChangeCRTool.cleanBabyChangeAd(fragmentId);
        super.onDestroy();
    }

    /**
     * 根据孕周切换起始布局与发育布局
     */
    private void updateFruitVisibility() {
        if (detailDO == null) {
            return;
        }
        // Week 3 and later show the development layout with the fruit icon; weeks below 3 show the
        // beginning layout.
        if (week >= 3) {
            developLayout.setVisibility(View.VISIBLE);
            beginLayout.setVisibility(View.GONE);
            loadFruitIcon(detailDO.getImg());

        } else {
            beginLayout.setVisibility(View.VISIBLE);
            developLayout.setVisibility(View.GONE);
            // 前三周不展示水果
        }

    }

    /**
     * 加载小果实 icon， 加个小果实的占位图
     */
    private void loadFruitIcon(String imageUrl) {
        ImageOptions options = new ImageOptions();
        options.bgHolder = R.color.black_i;
        // The placeholder drawable name is built from the fruit_ prefix and the capped week.
        String drawableName = StringToolUtils.join("fruit_", week);
        int drawableId = getDrawableId(drawableName);
        options.placeholderRes = drawableId;
        options.height = DeviceUtils2.dpToPx(context, 60);
        options.width = DeviceUtils2.dpToPx(context, 65);
        ImageLoader.getInstance().loadImageWithUrl(context, fruitIcon, imageUrl, options, null);
    }

    /**
     * 获取对应文件夹的图片资源
     */
    private int getDrawableId(String drawerName) {
        String packageName = context.getApplicationInfo().packageName;
        // getIdentifier returns 0 when the app package has no drawable by that name.
        return context.getResources().getIdentifier(drawerName, "drawable", packageName);
    }

    /**
     * Holds this page's ad list plus the flags for playback restore and exposure changes; every
     * decision uses only the first model.
     */
    private class BabyAdController {

        AdContainer container;
        List<CRModel> crModels;
        /**
         * Visibility seen by the last onScrollCheck, so reports fire only on changes.
         */
        boolean wasVisible = false;
        /**
         * Set in onPauseAd and always cleared at the end of onResumeAd.
         */
        boolean pendingReport = false;

        BabyAdController(AdContainer container) {
            this.container = container;
        }

        private void showAd() {
            // Ad and tips section are shown as alternatives: an ad hides the tips, no ad refreshes
            // them.
            if (getFirstAd() != null) {
                // 广告展示，不显示攻略
                tipsStrategyView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                updateContainerLayout();
                View adView = ChangeCRTool.getCRView(activity, container, adController.getFirstAd(), "home_baby_3d_player_name");
                container.setContentView(adView);
            } else {
                // 无广告时显示攻略
                updateStrategy();
                container.setVisibility(View.GONE);
                updateContainerLayout();
            }
        }


        private void onAdsLoaded(List crModelList) {
            // The list arrives untyped; its elements are read as CRModel by getFirstAd.
            crModels = crModelList;
            showAd();
        }

        private void updateContainerLayout() {
            //  无广告时容器高度设为 1
            int height = getFirstAd() != null ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
            // LinearLayout params are set, so the container is expected to sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            container.setLayoutParams(layoutParams);
        }

        CRModel getFirstAd() {
            // Null or empty lists both mean no ad.
            return crModels == null || crModels.size() == 0 ? null : crModels.get(0);
        }

        void onPauseAd() {
            pendingReport = container.isPlayingWhenPaused();
        }

        void onResumeAd() {
            if (pendingReport) {
                // A result of 2 turns video looping off; any other result leaves it.
                int operate = container.updatePlayState(getHelper().isVideoPlaying(), true);
                if (operate == 2) {
                    getHelper().setLooping(false);
                }
            }
            pendingReport = false;
        }

        void onScrollIdle() {
            // Same rule as on resume: a result of 2 turns video looping off.
            if (container.checkPlayState(getHelper().isVideoPlaying()) == 2) {
                getHelper().setLooping(false);
            }
        }

        void onScrollCheck() {
            //  当前区域的广告展示上报
            final boolean visibility = isViewVisible(container);
            // A stock report fires on each visibility change; the show report fires only when the
            // ad becomes visible while the container is VISIBLE.
            if (wasVisible != visibility) {
                wasVisible = visibility;
                ChangeCRTool.babyStockReport(fragmentId);
                if (visibility && container.getVisibility() == View.VISIBLE) {
                    ViewUtil.showReport(getFirstAd());
                }
            }
        }

        void loadAds(final int week) {
            // The callback feeds onAdsLoaded, which shows or hides the ad.
            ChangeCRTool.loadBabyChangeAd(activity, fragmentId, week, list -> onAdsLoaded(list));
        }
    }

    private void updateTipsText() {
        if (detailDO == null) {
            return;
        }
        //  处理建议更新 ～
        if (!TextUtils.isEmpty(detailDO.getBaby_article())) {
            tipsText.setText(detailDO.getBaby_article());
            tipsText.setVisibility(View.VISIBLE);
        } else if (currentBabyWeek == week && !TextUtils.isEmpty(currentTips)) {
            tipsText.setText(currentTips);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClose() {
        if (dingyueDivider != null) {
            // Shrinks the divider from its current height to 0 over 200ms; the null check covers a
            // close before initView.
            ValueAnimator animator = ValueAnimator.ofInt(dingyueDivider.getHeight(), 0);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The height is rewritten on every frame and needs requestLayout to take
                    // effect.
                    dingyueDivider.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                    dingyueDivider.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * 可见时同步数据，并按需重新加载
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // May be called before views exist; retryLoadIfNeeded checks loadingView for null.
        super.setUserVisibleHint(visible);
        userVisible2 = visible;
        getHelper().setVisible(visible);
        // Becoming visible pushes the held detail to the activity.
        syncCurrentDetail();
        if (visible) {
            retryLoadIfNeeded(true);
        }
    }

    // 懒加载视频控制器
    public HomeBaby3DVideoController getHelper() {
        // Created on first use, which can be in beforeInitView or setUserVisibleHint; scroll,
        // lifecycle and ad code all share this one instance.
        if (helper == null) {
            helper = new HomeBaby3DVideoController();
        }
        return helper;
    }

    private void retryLoadIfNeeded(boolean needCheckNetwork) {
        //  仅在加载失败的状态下重新加载，避免重复加载
        if ((loadingView != null) && (loadingView.getStatus() == 30300001 || loadingView.getStatus() == 20200001)) {
            //  需要检查网络时，有网络才刷新
            if (!needCheckNetwork || (needCheckNetwork && NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()))) {
                loadDetail(week);
            }
        }
    }


    /**
     * 可见时把当前详情同步给 Activity
     */
    private void syncCurrentDetail() {
        // Sends the detail even when it is still null.
        if (userVisible2 && activity != null) {
            activity.setCurrentHomeBaby3DDetailDO(detailDO);
        }
    }

    private void reportExposure() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        //  攻略区域曝光统计
        if (tipsStrategyView.getVisibility() == View.VISIBLE) {
            boolean visibility = isViewVisible(tipsStrategyView);
            boolean report = activity.isExposure(week);
            if (visibility && !report) {
                HomeBiHelper.getInstance().trackEventAction(context, "bbbh_xts", 1);
                activity.setExposure(week, true);
            }
            if (visibility) {
                ChangeCRTool.babyStockReport(fragmentId);
            }
        }
        //  广告曝光统计
        adController.onScrollCheck();
    }

    /**
     * 计算指定 View 是否可见
     */

    public boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        scrollView.getHitRect(rect);
        // True when any part of the view lies within the visible area.
        return view.getLocalVisibleRect(rect);
    }

    private void previewImages(int StartIndex) {
        // Once built, the list is reused, so later previews keep the URLs from the first one.
        if (photoList == null) {
            buildPhotoList();
        }
        PreviewImageActivity.enterActivity(getActivity(), true, true, 1, photoList, StartIndex, null);
    }
}

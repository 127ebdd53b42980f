/*
 * Plays a slideshow of the pregnancy photos passed in by the launching intent and lets the user
 * share the album. onCreate sorts the photos, then loads bitmaps one at a time through the image
 * loader. The loader callbacks store each result in bitmapCache under currentIndex and chain the
 * next load until index 2 or the last photo arrives, which reveals the content. Tapping play
 * slides the action panel away and starts a Timer whose background ticks post messages to
 * slideHandler, which shows the next cached bitmap on the main thread while showBitmap evicts the
 * previous one and prefetches the next. Sharing builds its info from shareUrl, which
 * PregnantPhotoController supplies and a PregnantPhotoShareEvent can replace, plus the picture URL
 * of a type-0 photo.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.pregnant.photo.controller.PregnantPhotoController;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.quavolix.calendar.activity.pregnant.photo.util.PregnantPhotoUtil;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.view.AnimationImageView;
import com.quavolix.calendar.view.PregnantPhotoFrameView;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.ui.ShareHorizontalScrollView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.model.ToolsTipModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import app.AppContextHolder;
import app.pregnant.photo.PregnantPhotoShareEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 怀孕记录我的相册 - 幻灯片播放
 */
public class PregnantPhotoSlideActivity extends TorneViaActivity implements AbstractImageLoader.LoadCallback,
        View.OnClickListener, ShareCallback, ShareChooser {

    private final static int MIN_SLIDE_COUNT = 3;

    private static final String EXTRA_DATAS = "datas";
    /**
     * Used both as the timer period between slides and as the pause before playback starts or the
     * panel slides back.
     */
    private static final int SLIDE_INTERVAL_MS = 1500;
    /**
     * Sorted in initData; every bitmap cache key and slide index refers to a position in this
     * sorted list.
     */
    private ArrayList<PhotoTimeAxisModel> timeAxisModels;
    private int photoCount;
    /**
     * Created anew by each startSlideshow; cancelling does not null it, so after the first run
     * showBitmap keeps evicting and prefetching.
     */
    private Timer slideTimer;
    private AnimationImageView slideImageView;
    private ImageView playButton;
    private ImageView albumImageView;
    private FrameLayout actionLayout;
    private TextView predictedDayText;
    PregnantPhotoController photoController;
    /**
     * Index of the next photo the slideshow will show; startSlideshow sets it to 1 because photo 0
     * is already on screen when play is pressed.
     */
    private int slideIndex;
    /**
     * Index most recently handed to the loader, after getPhotoPath clamps it; the load callbacks
     * use it as the key for the bitmap they receive.
     */
    private int currentIndex;
    /**
     * The timer keeps firing while this is set, but its ticks do nothing.
     */
    private boolean paused = false;
    private ImageOptions imageOptions;
    /**
     * Decoded bitmaps keyed by sorted index; showBitmap removes each previously shown entry as the
     * slideshow moves on.
     */
    private HashMap<Integer, Bitmap> bitmapCache;
    /**
     * Empty means no share link yet; requestShareUrl asks the controller, and onChoose gives up,
     * only while it is empty.
     */
    private String shareUrl = "";
    /**
     * Cache for getShareImageUrl; an empty value does not count as cached, so the scan runs again.
     */
    private String shareImageUrl;
    private LoadingView loadingView;
    private View contentView;
    private PregnantPhotoFrameView frameView;
    private ShareHorizontalScrollView shareScrollView;
    private PregnancyManager calendarManager;
    // 是否循环播放
    private boolean loopPlay;

    /**
     * Built once in the static initializer and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * Bound to the thread that creates the activity, so the Timer's background ticks reach the
     * views only through it: what 1 shows the next slide, what 2 ends the run.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The timer sends 1 only after finding this bitmap cached, so it is shown with
                    // the transition animation.
                    showBitmap(slideIndex, true);
                    slideIndex++;
                    // Example with 4 photos: after index 3 is shown, slideIndex becomes 4 and the
                    // run either wraps or ends here.
                    if (slideIndex >= photoCount) {
                        if (loopPlay) {//循环播放
                            slideIndex = 0;
                        } else {
                            // The timer stops at once, but the panel slides back one interval
                            // later so the last photo stays up for a full slide.
                            playButton.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    playSlideAnimation(false);
                                }
                            }, SLIDE_INTERVAL_MS);
                            stopSlideshow();
                        }

                    }
                    break;
                case 2:
                    // Sent when the timer finds slideIndex past the end with nothing cached; only
                    // the play button comes back, the panel is not slid back.
                    playButton.setVisibility(View.VISIBLE);
                    stopSlideshow();
                    break;

                default:
                    break;
            }
        }
    };

    static {
        // Builds onClickStaticPart before any click can reach onClick.
        initJoinPoints();
    }

    /**
     * With isStart true, slides the action panel left by its own width, fades the album image out
     * and then begins playback; with false, slides the panel back from minus its width to 0 and
     * keeps the album image fully opaque.
     */
    private void playSlideAnimation(final boolean isStart) {
        View actionLayout = this.actionLayout;
        ObjectAnimator translateX = ObjectAnimator.ofFloat(actionLayout, "translationX", isStart ? 0F : (actionLayout.getWidth() * -1), isStart ? (actionLayout.getWidth() * -1) : 0F);
        if (!isStart) {
            // The cover background is set before the return animation runs; the share background
            // is set only after the start animation ends.
            frameView.setBackgroundResource(R.drawable.apk_photo_share_cover);
        }
        ObjectAnimator sliderAlpha = ObjectAnimator.ofFloat(albumImageView, "alpha", 1.0f, !isStart ? 1.0f : 0.0f);
        AnimatorSet set = new AnimatorSet();
        // translateX and sliderAlpha run together, queued behind a 100 ms delay step.
        set.play(translateX).after(100).with(sliderAlpha);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isStart) {
                    frameView.setBackgroundResource(R.drawable.apk_photo_share_background);
                    // slideIndex is 0 only before the first run, so after an earlier run the view
                    // is reset to photo 0 before a new one starts.
                    if (slideIndex != 0) {
                        showBitmap(0, false);
                    }
                    playButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (photoCount == 1) {//只有一张图片不进行幻灯片播放
                                playButton.setVisibility(View.VISIBLE);
                                playSlideAnimation(false);
                            } else {
                                // With two or more photos the timer takes over from here.
                                startSlideshow();
                            }
                        }
                    }, SLIDE_INTERVAL_MS);
                } else {
                    // End of the return animation: the play button comes back and photo 0 is shown
                    // again if it is still cached.
                    playButton.setVisibility(View.VISIBLE);
                    albumImageView.setAlpha(1.0f);
                    showBitmap(0, false);
                }
            }
        });
        set.start();
    }

    /**
     * Returns the expected due date as year.MM.DD, or an empty string when there is no date or
     * reading it throws.
     */
    private String currentDateText() {
        StringBuilder builder = new StringBuilder();
        try {
            Calendar calendar = calendarManager.getExpectedDueDate();
            if (calendar != null) {
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so a raw 2 becomes 3 and is printed as 03; a day
                // of 12 stays 12.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                builder.append(year).append(".").append(month < 10 ? "0" + month : month).append(".").append(day < 10 ? "0" + day : day);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * An out-of-range index becomes 0, so asking for the index after the last photo wraps to the
     * first; the chosen index is also written to currentIndex, which the load callbacks rely on.
     */
    private String getPhotoPath(int index) {
        if (index >= photoCount || index < 0) {
            index = 0;
        }
        currentIndex = index;
        PhotoTimeAxisModel model = timeAxisModels.get(index);
        return model.getType() == 0 ? model.getPicture() : model.getLocalPath();
    }

    /**
     * Scans from the end for a type-0 photo; initData calls this before sorting, so the end is
     * that of the intent's original order.
     */
    private String getShareImageUrl() {
        if (!TextUtils.isEmpty(shareImageUrl)) {
            return shareImageUrl;
        }
        PhotoTimeAxisModel model;
        for (int i = photoCount - 1; i >= 0; i--) {
            model = timeAxisModels.get(i);
            if (model.getType() == 0) {
                shareImageUrl = model.getPicture();
                // A non-network path is turned into an upload URL built from the file name alone.
                if (!URLUtil.isNetworkUrl(shareImageUrl)) {
                    shareImageUrl = ImageUploadHelper.getUploadUrl(new File(shareImageUrl).getName());
                }
                return shareImageUrl;
            }
        }
        shareImageUrl = "";
        return shareImageUrl;
    }

    /**
     * Asynchronous: the result arrives in onSuccess or onFail, which read currentIndex to know
     * which photo it was.
     */
    private void loadImage(int index) {
        ImageLoader.getInstance().loadImageFile(this, getPhotoPath(index), imageOptions, this);
    }

    /**
     * Fetches the next photo only once the last requested one has arrived; at the last index,
     * getPhotoPath wraps the request to 0.
     */
    private void loadNextImage() {
        if (bitmapCache.containsKey(currentIndex)) {
            loadImage(currentIndex + 1);
        }
    }

    /**
     * Does nothing once a share link is known; isShare is passed to the controller unchanged.
     */
    private void requestShareUrl(boolean isShare) {
        if (TextUtils.isEmpty(shareUrl)) {
            photoController.requestShareUrl(PregnantPhotoSlideActivity.this, isShare);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件经由 AspectJ 环绕通知分发，实际处理在 handlePlayClick 中
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reached through the click closure; other views are ignored, and with no photos the play
     * button stays visible.
     */
    static final void handlePlayClick(PregnantPhotoSlideActivity pregnantPhotoSlideActivity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.pregnant_photo_slide_play_iv) {
            if (pregnantPhotoSlideActivity.photoCount > 0) {
                pregnantPhotoSlideActivity.playButton.setVisibility(View.GONE);
                pregnantPhotoSlideActivity.playSlideAnimation(true);
            }
        }
    }

    /**
     * A missing or recycled bitmap is skipped without changing the view.
     */
    private void showBitmap(int index, boolean animation) {
        Bitmap bitmap = bitmapCache.get(index);
        if (bitmap != null && !bitmap.isRecycled()) {
            slideImageView.showImage(animation).setImageBitmap(bitmap);
            if (slideTimer != null) {
                // Drops the photo shown before this one: index 3 removes 2, and index 0 wraps to
                // remove photoCount - 1, e.g. 4 when there are 5 photos.
                int preIndex = index == 0 ? photoCount : index;
                bitmapCache.remove(preIndex - 1);
                loadNextImage();
            }
        }
    }

    /**
     * Resets to index 1, cancels any earlier timer and starts a new one that ticks at once and
     * then every SLIDE_INTERVAL_MS.
     */
    private void startSlideshow() {
        slideIndex = 1;
        stopSlideshow();
        slideImageView.setKeepScreenOn(true);
        slideTimer = new Timer();
        slideTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so it only reads the cache and requests loads; display
                // work goes through slideHandler.
                if (!paused) {
                    Bitmap bitmap = bitmapCache.get(slideIndex);
                    Message message = Message.obtain();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        message.what = 1;
                        slideHandler.sendMessage(message);
                    } else if (slideIndex >= photoCount) {
                        message.what = 2;
                        slideHandler.sendMessage(message);
                    } else {
                        // The next bitmap is not ready: request it and let a later tick check
                        // again.
                        loadImage(slideIndex);
                    }
                }
            }
        }, 0, SLIDE_INTERVAL_MS);
    }

    private void stopSlideshow() {
        // Callable before any timer exists; slideTimer stays set after cancelling.
        slideImageView.setKeepScreenOn(false);
        if (null != slideTimer) {
            slideTimer.cancel();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_pregnant_photo_slide;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PregnantPhotoSlideActivity.java", PregnantPhotoSlideActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.pregnant.photo.PregnantPhotoSlideActivity", "android.view.View", "v", "", "void"), 317);
    }

    private void initData() {
        photoController = PregnantPhotoController.getInstance(this);
        // A missing extra becomes an empty list, so photoCount is 0 and loadData shows the empty
        // status.
        timeAxisModels = (ArrayList<PhotoTimeAxisModel>) getIntent().getSerializableExtra(EXTRA_DATAS);
        if (timeAxisModels == null) {
            timeAxisModels = new ArrayList<>();
        }
        photoCount = timeAxisModels.size();
        getShareImageUrl();
        // From here on, indexes refer to the list in PhotoTimeAxisModel's natural order.
        Collections.sort(timeAxisModels);
        bitmapCache = new HashMap<>();
        // Initial share link from the controller; if it is empty, loadData asks for one.
        shareUrl = photoController.getUserPrefKey(this);
        imageOptions = new ImageOptions();
        // Element 0 becomes the decode width and element 1 the height.
        int[] imageSize = PregnantPhotoUtil.getImageSize43(this);
        imageOptions.width = imageSize[0];
        imageOptions.height = imageSize[1];
        imageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;

        calendarManager = CalendarController2.getInstance().getCurrentPregnancyManager();
    }

    private void initView() {
        titleBarCommon.setTitle(R.string.pregnant_photo_slide_title);
        contentView = findViewById(R.id.content_view);
        frameView = (PregnantPhotoFrameView) findViewById(R.id.photoFrameV);
        slideImageView = (AnimationImageView) findViewById(R.id.pregnant_photo_slide_iv);
        playButton = (ImageView) findViewById(R.id.pregnant_photo_slide_play_iv);
        albumImageView = (ImageView) findViewById(R.id.pregnant_photo_slide_album_iv);
        actionLayout = (FrameLayout) findViewById(R.id.pregnant_photo_action_fl);
        predictedDayText = (TextView) findViewById(R.id.pregnant_photo_predicted_day_tv);
        shareScrollView = (ShareHorizontalScrollView) findViewById(R.id.pregnant_photo_shareScrollView);
        loadingView = (LoadingView) findViewById(R.id.pregnant_photo_loadingview);
        // Filled once from currentDateText, so the date part may be empty.
        predictedDayText.setText(getString(R.string.pregnant_predicted_day, currentDateText()));

        playButton.setOnClickListener(this);
        shareScrollView.setShareResultCallback(this);
        shareScrollView.setShareTypeChoseListener(this);
        // Users whose id is not positive get only these five share targets; others keep the view's
        // default list.
        if (AnnaSupport.getInstance().getUserId(AppContextHolder.getContext()) <= 0) {
            shareScrollView.setShareTypeList(new ShareType[]{ShareType.WX_FRIENDS, ShareType.WX_CIRCLES, ShareType.QQ_FRIENDS, ShareType.SINA, ShareType.QQ_ZONE});
        }
    }

    private void loadData() {
        contentView.setVisibility(View.INVISIBLE);
        requestShareUrl(false);
        if (photoCount <= 0) {
            loadingView.setStatus(30300001);
        } else {
            loadingView.setStatus(111101);
            // Starts the preload chain: each onSuccess loads the next index until index 2 or the
            // last photo arrives.
            loadImage(0);
        }
    }

    /**
     * The photo list travels as a Serializable extra under EXTRA_DATAS.
     */
    public static void start(Context context, ArrayList<PhotoTimeAxisModel> datas) {
        Intent intent = new Intent(context, PregnantPhotoSlideActivity.class);
        intent.putExtra(EXTRA_DATAS, datas);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, since initView reads calendarManager for the date text and
        // loadData needs the views.
        initData();
        initView();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Pending slide messages are dropped and the handler cleared before the timer is
        // cancelled.
        if (null != slideHandler) {
            slideHandler.removeCallbacksAndMessages(null);
            slideHandler = null;
        }
        super.onDestroy();
        stopSlideshow();
        bitmapCache.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareScrollView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... extras) {
        bitmapCache.put(currentIndex, bitmap);
        // Preloading ends when index 2 or the last photo arrives, e.g. index 1 with 2 photos or
        // index 2 with 5; the content then shows photo 0. Status 0 marks preloading as done, after
        // which results are only cached.
        if (currentIndex == 2 || currentIndex == photoCount - 1) {
            if (loadingView.getStatus() != 0) {
                contentView.setVisibility(View.VISIBLE);
                loadingView.setStatus(0);
                showBitmap(0, false);
            }
        } else if (loadingView.getStatus() != 0) {
            loadImage(currentIndex + 1);
        }
    }

    @Override
    public void onFail(String url, Object... extras) {
        // Retries the index whose load just failed.
        loadImage(currentIndex);
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onExtend(Object... objects) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPregnantPhotoShareEventBus(PregnantPhotoShareEvent event) {
        // Only a successful share event replaces the link.
        if (event.shared) {
            shareUrl = event.data.getShareUrl();
        }
    }

    @Override
    public void onStart(ShareType shareType) {

    }

    @Override
    public void onSuccess(ShareType shareType) {
    }

    @Override
    public void onFailed(ShareType shareType, int statusCode, String msg) {
    }

    @Override
    public BaseShareInfo onChoose(ShareType shareType, BaseShareInfo baseShareInfo) {
        //针对首页的分享没有成功获取路径过程需要重新加载分享
        if (TextUtils.isEmpty(shareUrl)) {
            requestShareUrl(true);
            return null;
        }
        if (null == baseShareInfo) {
            baseShareInfo = new BaseShareInfo();
        }
        Calendar startCalendar = photoController.getStartCalendar();
        int month = startCalendar.get(Calendar.MONTH) + 1;
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        // Month and day come from the controller's start calendar and are zero-padded like
        // currentDateText: a raw month 0 gives 01.
        baseShareInfo.setContent(getString(R.string.pregnant_share_content, month < 10 ? "0" + month : month, day < 10 ? "0" + day : day));
        baseShareInfo.setTitle(getString(R.string.pregnant_share_title));
        baseShareInfo.setUrl(shareUrl);
        ShareImage shareImage = new ShareImage();
        shareImage.setImageUrl(getShareImageUrl());
        baseShareInfo.setShareMediaInfo(shareImage);
        //分享到邻座需要设置其他参数
        if (shareType == ShareType.SHARE_TALK) {
            ToolsTipModel model = new ToolsTipModel();
            model.title = baseShareInfo.getTitle();
            model.summary = DynamicLangController.getPluginString(R.string.calendar_PregnantPhotoSlideActivity_string_2) + baseShareInfo.getContent();
            model.image = getShareImageUrl();
            model.url = shareUrl;
            // Share talk additionally receives a tips model with the same title, a prefixed
            // content, the share image and the link.
            CalendarController2.getInstance().getConfigProvider().shareToTalk(model, 12);
        }
        return baseShareInfo;
    }

    @Override
    public void onEditViewDisappear(ShareType shareType) {

    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(e); the
        // unchecked cast to T lets the original Throwable leave without being declared or wrapped.
        throw (T) thrown;
    }

}

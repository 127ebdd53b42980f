/*
 * Shows a side banner image with an optional close button and slides the whole view horizontally
 * with one reused translationX animator. The URL-based show loads the first image as a bitmap and,
 * on success, calls the bitmap-based show, which inflates the layout, wires the clicks to
 * mListener and queues a slide back to translationX 0. Every slide is started by a message on a
 * main-looper Handler: showEvent returns the view to 0, message 1 moves it right by bdst, and
 * hideAllEvent moves it by the full dst when hideAll is set. startIndex follows the animator's
 * current value, so each new slide begins where the last one stopped.
 */
package com.quavolix.crsdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.AppContextHolder;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class BesideWallCRView extends RelativeLayout {
    private Context mContext;
    private boolean hideAll;
    private View mContainer;
    /**
     * Current translationX as last reported by the animator; 0 means the view sits unshifted.
     */
    private float startIndex;
    /**
     * Target of the latest slide; it equals startIndex once that slide has finished, which is how
     * showView tells the view is idle.
     */
    private float endIndex;

    /**
     * A single animator for every slide, created on the first executeAnimation and retargeted on
     * later calls.
     */
    private ObjectAnimator animatorSet;
    private boolean isShowAnimation = true;
    private ImageView mIvClose;


    private boolean bShowingGuide;
    private boolean bShowingContent;
    OnBesideWallClickListener mListener;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public BesideWallCRView(Context context) {
        super(context);
        mContext = context;
    }

    public void setBesideWallClickListener(OnBesideWallClickListener listener) {
        mListener = listener;
    }

    public BesideWallCRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BesideWallCRView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void clear() {
        bShowingContent = false;

        if (mContainer != null) {
            mContainer.clearAnimation();
            mContainer = null;
        }
    }

    /**
     * Nothing is shown if the load fails or yields no bitmap; with no images the empty URL is
     * passed to the loader.
     */
    public void show(final CRModel crModel, final String syncId, final OnBesideWallClickListener listener) {
        String url = "";
        if (crModel.getImages() != null && !crModel.getImages().isEmpty()) {
            url = (String) crModel.getImages().get(0);
        }
        ImageLoader.getInstance().loadImageFile(mContext, url, ViewUtil.getImageLoadParams(), new AbstractImageLoader.LoadCallback() {
            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap loadedImage, String url, Object... extend) {
                if (loadedImage != null) {
                    show(crModel, loadedImage, null, syncId, listener);
                }
            }

            @Override
            public void onFail(String failUri, Object... extend) {

            }

            @Override
            public void onExtend(Object... extend) {

            }

        });
    }

    /**
     * loadedImage only gates the call; the displayed image is reloaded from the model's first URL,
     * and loadedImage2 and syncId are not read here.
     */
    public void show(CRModel model, Bitmap loadedImage, Bitmap loadedImage2, String syncId, OnBesideWallClickListener listener) {
        if (loadedImage == null) {
            return;
        }
        mListener = listener;

        clear();
        // Drops any layout from an earlier show so repeated calls do not stack copies.
        removeAllViews();
        // With this view as root, inflate attaches the layout and returns this view, so mContainer
        // and the animator's target are this view itself.
        mContainer = inflate(getContext(), R.layout.cr_layout_beside_wall, this);

        LoaderImageView ivContent = (LoaderImageView) mContainer.findViewById(R.id.iv_bg);
        mIvClose = (ImageView) mContainer.findViewById(R.id.iv_close);
        // Slide distances in pixels: bdst is dst less the converted 24, e.g. 180 − 48 = 132 if the
        // conversion doubles its input.
        dst = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 90.0F);
        bdst = dst - (DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24.0F));
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.cacheInMemory = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.keepAspectRatio = true;
        List<String> imgList = model.images;

        // Returning here leaves the layout inflated and mListener set, but with no click handlers,
        // no slide and the close button's visibility untouched.
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        ImageLoader.getInstance().loadImageWithUrl(mContext, ivContent, imgList.get(0), options, null);
        // Taps on the banner image reach the listener as onGuideViewClick.
        ivContent.setOnClickListener(new BesideWallCRView$GuideClickListener(this));
        if (mIvClose != null) {
            mIvClose.setOnClickListener(new BesideWallCRView$CloseClickListener(this));
        }

        requestLayout();
        // Queues the return to translationX 0 for 700 ms from now.
        showScroll();
        // For positions other than PREGNANCY_HOME_BESIDE, a non-zero Integer tag on the parent
        // clears hideAll and queues the half slide: from 0 the view moves right by bdst over 450
        // ms, and the show message queued above then brings it back to 0 if that slide has
        // finished.
        if (model.position != CR_ID.PREGNANCY_HOME_BESIDE.value()) {
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                Object tag = ((ViewGroup) parent).getTag();
                if (tag instanceof Integer) {
                    if (((Integer) tag) != 0) {
                        initHideAll(false);
                        this.hideAll();
                    }
                }
            }
        }
        checkClose(model);
    }


    /**
     * 显示控制
     */
    private void checkClose(CRModel model) {
        // has_shut_action 1 shows the close button; any other value hides it, and a null model or
        // missing button leaves it as it was.
        if (mIvClose != null && model != null) {
            if (model.has_shut_action == 1) {
                mIvClose.setVisibility(View.VISIBLE);
            } else {
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    private float dst = 0;
    private float bdst = 0;


    /**
     * Any exception from queueing the slides is printed, not thrown.
     */
    public void hideAll() {
        try {
            this.onScrolledAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initHideAll(boolean hideAll) {
        this.hideAll = hideAll;
    }

    private static final int showEvent = 0;
    private static final int hideAllEvent = 2;

    /**
     * Show requests are debounced: pending ones are removed and a new one waits 700 ms, so a burst
     * of calls yields one slide 700 ms after the last; other types are sent at once and not
     * deduplicated.
     */
    private void handleScroller(int type) {
        long delayTime = 0;
        if (type == showEvent) {
            exhandler.removeMessages(showEvent);
            delayTime = 700;
        }
        exhandler.sendEmptyMessageDelayed(type, delayTime);
    }

    /**
     * Runs on the main looper so the animator is always started on the UI thread, whatever thread
     * queued the message; returning true marks each message handled.
     */
    private Handler exhandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case showEvent:

                    showView();
                    break;
                case hideAllEvent:

                    hideAllView();
                    break;
                case 1:

                    hideHalfView();
                    break;
            }
            return true;
        }
    });


    private void showScroll() {

        handleScroller(showEvent);
    }

    /**
     * Both slides are queued at once; the hideAll flag decides which one acts, since hideHalfView
     * needs it false and hideAllView needs it true.
     */
    private void onScrolledAll() {
        handleScroller(1);
        handleScroller(hideAllEvent);

    }

    /**
     * Pausing a running slide and restarting from startIndex, the last value it reached, keeps the
     * view from jumping back.
     */
    private void executeAnimation() {

        if (animatorSet == null) {
            animatorSet = ObjectAnimator.ofFloat(mContainer, "translationX", new float[]{startIndex, endIndex});
        } else {
            animatorSet.pause();
        }
        animatorSet.setFloatValues(startIndex, endIndex);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animatorSet.setDuration(delayTime);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                calculateStart(animation);
            }


        });
        animatorSet.addPauseListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                handleScroller(hideAllEvent);
            }
        });
        animatorSet.start();

    }

    /**
     * Non-Float values are ignored, so startIndex keeps the last valid position.
     */
    private void calculateStart(ValueAnimator animation) {
        Object animatedValue = animation.getAnimatedValue();
        if (!(animatedValue instanceof Float)) {
            return;
        }

        startIndex = (float) animatedValue;

    }

    /**
     * Slide length in milliseconds; the local of the same name in handleScroller is the message
     * delay.
     */
    private long delayTime = 450;

    /**
     * Starts only when idle and not fully hidden; it reuses executeAnimation with target 0.
     */
    private void showView() {

        if (hideAll) {
            return;
        }
        if (startIndex == endIndex) {
            endIndex = 0;
            executeAnimation();

        }
    }

    /**
     * Starts when hideAll is set and the view is at or past the current target, sliding it by the
     * full dst.
     */
    private void hideAllView() {

        if (hideAll && startIndex >= endIndex) {
            endIndex = dst;
            executeAnimation();

        }
    }

    /**
     * Starts only from translationX exactly 0, so a view already shifted or mid-slide is left
     * alone.
     */
    private void hideHalfView() {

        if (!hideAll && startIndex == 0) {
            endIndex = bdst;
            executeAnimation();

        }
    }

    /**
     * Queues the debounced return to 0; while hideAll is set the queued show does nothing.
     */
    public void reset() {
        try {
            this.showScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The content image click is reported through onGuideViewClick.
     */
    public interface OnBesideWallClickListener {
        public void onGuideViewClick();

        public void onContentViewClick();

        public void onClose();
    }

}

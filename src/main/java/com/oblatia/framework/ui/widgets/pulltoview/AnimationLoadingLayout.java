/*
 * Serves as a pull-to-refresh header that shows a row of balls and a status line, and switches the
 * line between the pull, release and reset texts as the parent drives it through those stages.
 * When refreshComplete runs, it stops the balls and hides them and the text by setting their alpha
 * to zero. Unless newStyle is set, it then widens a banner image from a 20dp icon to the full
 * display width, waits, and calls finishLoading. finishLoading restores the header and notifies
 * the FinishCallback, so every completion path ends in the same place.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.sdk.core.DeviceUtils2;

public class AnimationLoadingLayout extends LoadingLayout {

    private BallView ballView;
    private TextView contentView;
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;
    /**
     * Start width, in pixels, of the banner image; the constructor sets it to 20dp.
     */
    private int iconWidth = 0;
    /**
     * End width of the banner animation: the display width in pixels.
     */
    private int targetWidth = 0;
    /**
     * The banner text starts as a localized plugin string; setCompleteText replaces it.
     */
    private String completeMessage = DynamicLangController.getPluginString(R.string.UIKit_AnimationLoadingLayout_string_1);
    private int loadingTextDismissDelay = 1000;//显示loading文字时间
    private int showCompleteTextDuration = 320;// 展示“刷新完成”的时间
    private TextView tvLoading;
    private String loadingText;
    private String pullText;
    private String releaseText;
    /**
     * When true, both text views are hidden and completion skips the banner animation.
     */
    private boolean newStyle = false;
    private FinishCallback finishListener;

    @SuppressLint("ResourceAsColor")
    public AnimationLoadingLayout(Context context, String loadingText, String pullText, String releaseText) {
        super(context);
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        // Passing this as the root attaches the inflated layout to this view, so root is this view
        // and the lookups below search it.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.item_pulltorefresh_animation, this);
        ballView = (BallView) root.findViewById(R.id.ballView);
        contentView = (TextView) root.findViewById(R.id.tvContent);
        contentView.setText(loadingText);
        tvLoading = (TextView) root.findViewById(R.id.tvLoading);
        tvLoading.setText(completeMessage);
        loadingImage = (ImageView) root.findViewById(R.id.ivLoading);
        loadingLayout = (RelativeLayout) root.findViewById(R.id.rlLoading);
        // The banner stays hidden until playShowAnimation shows it.
        loadingLayout.setVisibility(GONE);

        this.loadingText = loadingText;
        this.pullText = pullText;
        this.releaseText = releaseText;
        iconWidth = DeviceUtils2.dpToPx(context, 20.0F);
        targetWidth = DeviceUtils2.getDisplayWidth(context);
    }

    @Override
    public void refreshing() {

    }

    @Override
    public void releaseToRefresh() {
        // The balls keep animating until refreshComplete or stopLoading stops them.
        ballView.startAnimation();
        contentView.setText(releaseText);
    }

    @Override
    public void reset() {
        contentView.setText(loadingText);
    }

    @Override
    public void refreshComplete() {
        try {
            ballView.stopAnimation();
            // The balls are stopped first because playShowAnimation then hides them by alpha.
            playShowAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getLoadingTextDissmissDelay() {
        return loadingTextDismissDelay;
    }

    public float getReleaseDistance() {
        // Twice the minimum height; with a 30dp minimum the user must pull 60dp.
        return super.getScrollMiniHeight() * 2;
    }

    @Override
    public void pullToRefresh() {
        contentView.setText(pullText);
    }

    @Override
    public int getScrollMaxHeight() {
        // Four times the minimum, so 120dp.
        return getScrollMiniHeight() * 4;
    }

    @Override
    public int getScrollMiniHeight() {
        // This is recomputed on each call from the screen density; at density 2.0 it gives 60
        // pixels.
        return DeviceUtils2.dpToPx(getContext(), 30.0F);
    }

    public int getShowCompleteTextDuration() {
        return showCompleteTextDuration;
    }

    public boolean isBallReady() {
        return ballView.isFullyOpen();
    }

    public void setFinishListener(FinishCallback finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Skips the banner and restores the header straight away, then notifies the listener.
     */
    public void stopLoading() {
        try {
            ballView.stopAnimation();
            finishLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * Updates both the stored message and the text already shown on the banner.
	 */
	public void setCompleteText(String completeText) {
		this.completeMessage = completeText;
		if (tvLoading != null) {
			tvLoading.setText(completeText);
		}
	}

    protected void setLoadingTextDissmissDelay(int delay) {
        this.loadingTextDismissDelay = delay;
    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
        // playShowAnimation also reads the flag, so it must be set before completion.
        contentView.setVisibility(newStyle ? View.GONE : View.VISIBLE);
        tvLoading.setVisibility(newStyle ? View.GONE : View.VISIBLE);
    }

    public void setRotationStart(float rotationStart) {
        ballView.setRotationStart(rotationStart);
    }

    public void setShowCompleteTextDuration(int showCompleteTextDuration) {
        this.showCompleteTextDuration = showCompleteTextDuration;
    }

    public void setPullProgress(float progress, boolean readyRelease) {
        ballView.updateBalls(progress, readyRelease);
    }

    /**
     * The text and balls stay at zero alpha until finishLoading restores them. With defaults, the
     * banner grows over 320 ms and the header is restored 1200 ms (1000 + 200) after the banner
     * reaches full width.
     */
    private void playShowAnimation() {
        try {
            contentView.setAlpha(0);
            ballView.setAlpha(0);
            if (newStyle) {
                ballView.stopAnimation();
                finishLoading();
                return;
            }
            loadingLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = loadingImage.getLayoutParams();
            // The width is reset to the icon size first, so a repeated completion also starts from
            // 20dp.
            layoutParams.width = iconWidth;
            loadingImage.setLayoutParams(layoutParams);
            final ValueAnimator widthAnimator = ValueAnimator.ofInt(iconWidth, targetWidth);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The banner fades in at the same pace as it widens: a fraction of 0.5 gives
                    // both half width and half alpha.
                    loadingLayout.setAlpha(widthAnimator.getAnimatedFraction());
                    int width = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = loadingImage.getLayoutParams();
                    layoutParams.width = width;
                    loadingImage.setLayoutParams(layoutParams);
                    // IntEvaluator returns the end value only at fraction 1, so this branch runs
                    // on the final frame.
                    if (width == targetWidth) {
                        widthAnimator.removeUpdateListener(this);
                        // The handler binds to the looper of the thread running the animation, so
                        // finishLoading runs on that thread after the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishLoading();
                            }
                        }, loadingTextDismissDelay + 200);
                    }
                }
            });
            widthAnimator.setDuration(showCompleteTextDuration);
            widthAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            // If setup fails, the header is restored and the listener notified at once, so the
            // caller is not left waiting.
            finishLoading();
        }
    }


    private void finishLoading() {
        loadingLayout.setVisibility(GONE);
        contentView.setText(pullText);
        // A zero alpha means a completion path hid the header, so the text and balls are made
        // visible again.
        if (contentView.getAlpha() == 0) {
            contentView.setAlpha(1f);
            ballView.setAlpha(1f);
        }
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    /**
     * Called at the end of each completion, whether animated, newStyle, stopped early or failed.
     */
    public interface FinishCallback {
        void onFinish();
    }

}

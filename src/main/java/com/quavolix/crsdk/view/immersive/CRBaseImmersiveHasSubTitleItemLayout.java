/*
 * Adds an auto-advance countdown and an optional blurred background to the immersive feed item.
 * When the item becomes bright, startTimer shows the countdown label and runs a CountDownTimer.
 * When the timer finishes, it notifies the stored OnFinishListener and scrolls the list to the
 * next position. Going dark hides the label and cancels the timer. Activity pause only cancels the
 * timer and leaves the label visible, so resume can tell that a countdown was running and continue
 * from the seconds kept in mCurTime.
 */
package com.quavolix.crsdk.view.immersive;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.delegate.news.ImmersiveStateChange;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.sdk.common.image.LoaderImageView;

import uc.ImageSize;

/**
 * 上下滑中间 layout  含倒计时布局
 *
 */
public abstract class CRBaseImmersiveHasSubTitleItemLayout extends CRBaseImmersiveItemLayout {

    /**
     * Set through setOnFinishListener. The base class keeps no copy, so the callback fires only
     * from this class.
     */
    protected ImmersiveStateChange.OnFinishListener mOnFinishListener;
    private TextView mTvNextItemCountDown;
    private CountDownTimer mNextItemCountDownTimer;
    private LoaderImageView mIvBgBlur;
    /**
     * Seconds left as last reported by onTick, and reset to 0 on finish. It lets a paused
     * countdown continue instead of starting over.
     */
    private int mCurTime;
    /**
     * True between onActiivtyPause and onActivityResume. onBright uses it to choose between
     * continuing and starting a fresh countdown.
     */
    private boolean mOnPause;

    public CRBaseImmersiveHasSubTitleItemLayout(Context context) {
        super(context);
    }

    public CRBaseImmersiveHasSubTitleItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRBaseImmersiveHasSubTitleItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 倒计时结束回调
     */
    private void onFinishCallBack() {
        // Null-guarded because a listener may never be set. It passes the model bound by setData,
        // which is null before any binding.
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish(mCRModel);
        }
    }

    /**
     * 开始倒计时
     */
    private void startTimer(boolean force) {
        // With force false and time left, the count continues from mCurTime: paused at 4 s, it
        // restarts a 4000 ms timer. Otherwise it starts a full 6-second count.
        final int delayTime;
        if (!force && mCurTime > 0) {
            delayTime = mCurTime;
        } else {
            delayTime = 6;
        }
        // Only the first start brings the label above the other children of mContainer and shows
        // it. A restart after pause finds the label already visible.
        if (mTvNextItemCountDown.getVisibility() == View.GONE) {
            mContainer.bringChildToFront(mTvNextItemCountDown);
            mTvNextItemCountDown.setVisibility(View.VISIBLE);
        }
        // Ticks every 1000 ms for delayTime seconds. Each call creates a new timer and overwrites
        // the field.
        mNextItemCountDownTimer = new CountDownTimer(delayTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5999 ms left shows as 5s and is stored as the
                // resume point.
                int second = (int) (millisUntilFinished / 1000);
                mCurTime = second;
                mTvNextItemCountDown.setText(second + "s");
            }

            @Override
            public void onFinish() {

                // Clearing mCurTime makes any later non-forced start fall back to the full 6
                // seconds.
                mCurTime = 0;
                mTvNextItemCountDown.setText("0s");
                // The listener is notified before the auto-advance. The scroll that follows
                // targets mCurPosition + 1 on the next loop turn without brightening, because
                // changeStatus and refreshStatus are false.
                onFinishCallBack();
                // 自动切换
                scrollToTop(mCurPosition + 1, false, false);
            }
        };
        mNextItemCountDownTimer.start();
    }

    /**
     * 停止倒计时
     *
     * @param reSetTime 是否隐藏倒计时视图
     */
    private void stopTimer(boolean reSetTime) {
        // true hides the label, which also tells onActivityResume not to restart. Pause passes
        // false so the label stays visible as the marker of a running countdown.
        if (reSetTime) {
            mTvNextItemCountDown.setVisibility(View.GONE);
        }
        // The timer is null before the first start. The object is kept after cancel, so a later
        // cancel is harmless.
        if (mNextItemCountDownTimer != null) {
            mNextItemCountDownTimer.cancel();
        }
    }

    @Override
    protected void initContentView(Context context, ViewGroup container) {
        super.initContentView(context, container);
        // This runs from the base constructor through initView, before this class's constructor
        // body. These fields have no initializers, so the views found here are not overwritten
        // afterwards.
        mTvNextItemCountDown = (TextView) container.findViewById(R.id.tv_next_item_countdown);
        mIvBgBlur = (LoaderImageView) container.findViewById(R.id.iv_bg_blur);
    }

    @Override
    public void onActiivtyPause() {
        super.onActiivtyPause();
        // A layout without the countdown label has no timer to pause.
        if (mTvNextItemCountDown == null) {
            return;
        }
        mOnPause = true;
        stopTimer(false);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mTvNextItemCountDown == null) {
            return;
        }
        mOnPause = false;
        // A hidden label means no countdown was in progress (never started, or hidden by onDark),
        // so nothing resumes.
        if (mTvNextItemCountDown.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only the bright item continues, and it starts from mCurTime because force is false.
        if (isBright()) {
            startTimer(false);
        }
    }

    @Override
    public void onBright() {
        super.onBright();

        // Without a countdown label, the item finishes as soon as it is brightened and notifies
        // the listener with no delay.
        if (mTvNextItemCountDown == null) {
            onFinishCallBack();
            return;
        }
        // The item is already counting, or paused with the label up. Starting again here would run
        // a second timer.
        if (mTvNextItemCountDown.getVisibility() == View.VISIBLE) {
            return;
        }

        // Normally this forces a fresh 6-second count. If the item is brightened while the
        // activity is paused, it continues from mCurTime instead.
        startTimer(!mOnPause);
    }

    @Override
    public void onDark() {
        super.onDark();
        if (mTvNextItemCountDown == null) {
            return;
        }

        // Hides the label and cancels the timer. mCurTime is kept, but the next onBright while not
        // paused forces a full restart.
        stopTimer(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and hides so no tick or auto-advance runs on a detached view. Dropping the
        // reference lets the next start create a new timer.
        stopTimer(true);
        if (mNextItemCountDownTimer != null) {
            mNextItemCountDownTimer = null;
        }
    }

    @Override
    public void setData(VideoFeedsWalletAdapter mVideoFeedsWalletAdapter, CRModel mCRModel, boolean setBeforePic, int mCurPosition) {
        // The base bind runs first, so the shared fields already reflect this model. A blur is
        // then loaded only on a full bind (setBeforePic false) with a non-empty blur URL. Any
        // other bind hides the view, so a reused item does not keep the previous model's blur.
        super.setData(mVideoFeedsWalletAdapter, mCRModel, setBeforePic, mCurPosition);
        // 设置模糊背景
        if (!TextUtils.isEmpty(mCRModel.blur_image_url) && !setBeforePic) {
            ImageSize size = ImageCRType.DEFAULT_BIG_IMAGE.getSize();
            if (mIvBgBlur.getVisibility() == View.GONE) {
                mIvBgBlur.setVisibility(View.VISIBLE);
            }
            // Loads the blur image into mIvBgBlur within mContainer, sized from the default
            // big-image size and the screen width mImageWidth.
            AbDataModel.setBigImage(getContext(), mCRModel.blur_image_url, mContainer, mIvBgBlur, size, mImageWidth, 3, mCRModel, 0);
        } else {
            if (mIvBgBlur.getVisibility() == View.VISIBLE) {
                mIvBgBlur.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setOnFinishListener(ImmersiveStateChange.OnFinishListener mOnFinishListener) {
        super.setOnFinishListener(mOnFinishListener);
        // Kept here because the base implementation stores nothing; onFinishCallBack reads this
        // field.
        this.mOnFinishListener = mOnFinishListener;
    }
}

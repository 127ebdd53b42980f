/*
 * show() loads both pictures, makes the view visible and calls showBig. showBig posts
 * mFoldRunnable for the stay time, and that runnable calls showSmall. Tapping the small picture
 * goes back to showBig with the same stay time, so the ad folds again later. Closing, hideAll, a
 * new showBig and detaching cancel the pending fold, so at most one is ever queued. mExpanded
 * tracks which picture is showing.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * A beside-wall ad with two pictures: the big one shows first for the ad's stay time, then it
 * folds into the small one at the screen edge. Tapping the small picture opens the big one again
 * (onBesideExpand); tapping the big one is the ad click (onGuideViewClick); the close button
 * removes the ad (onClose). hideAll hides it while the list scrolls past, reset shows it again.
 */
public class DoubleGuideBesideCrView extends FrameLayout {

    public interface OnBesideWallClickListener {
        void onGuideViewClick();

        void onClose();

        void onBesideExpand();
    }

    /**
     * Sizes in dp, converted to px in initViews. Both pictures are square and anchored bottom end,
     * so the small one sits in the big one's corner.
     */
    private static final int BIG_WIDTH_DP = 90;
    private static final int SMALL_WIDTH_DP = 48;
    private static final int CLOSE_SIZE_DP = 20;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted only by showBig when the stay time is positive.
     */
    private final Runnable mFoldRunnable = new Runnable() {
        @Override
        public void run() {
            showSmall();
        }
    };

    private CRModel mCRModel;
    private LoaderImageView mBigImage;
    private LoaderImageView mSmallImage;
    private ImageView mClose;
    private OnBesideWallClickListener mListener;
    private boolean mExpanded;
    private int mStaySeconds;

    public DoubleGuideBesideCrView(Context context) {
        this(context, null);
    }

    public DoubleGuideBesideCrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        int bigWidth = DeviceUtils2.dpToPx(context, BIG_WIDTH_DP);
        int smallWidth = DeviceUtils2.dpToPx(context, SMALL_WIDTH_DP);
        int closeSize = DeviceUtils2.dpToPx(context, CLOSE_SIZE_DP);

        mBigImage = new LoaderImageView(context);
        mBigImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mBigImage, new LayoutParams(bigWidth, bigWidth, Gravity.END | Gravity.BOTTOM));

        mSmallImage = new LoaderImageView(context);
        mSmallImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mSmallImage, new LayoutParams(smallWidth, smallWidth, Gravity.END | Gravity.BOTTOM));

        mClose = new ImageView(context);
        mClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(mClose, new LayoutParams(closeSize, closeSize, Gravity.END | Gravity.TOP));

        mBigImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGuideViewClick();
                }
            }
        });
        mSmallImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding again restarts the timer with the stay time last given to show().
                showBig(mStaySeconds);
                if (mListener != null) {
                    mListener.onBesideExpand();
                }
            }
        });
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending fold, so nothing changes the pictures after the ad is
                // closed.
                mHandler.removeCallbacks(mFoldRunnable);
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
        // The view starts hidden and appears only through show() or reset().
        setVisibility(GONE);
    }

    public void setData(CRModel crModel) {
        mCRModel = crModel;
    }

    public CRModel getData() {
        return mCRModel;
    }

    /**
     * Loads both pictures and shows the big one; after staySeconds (none when 0 or less) it folds
     * into the small one.
     */
    public void show(CRModel crModel, String bigImageUrl, String smallImageUrl, int staySeconds, OnBesideWallClickListener listener) {
        mCRModel = crModel;
        mListener = listener;
        mStaySeconds = staySeconds;
        ImageOptions options = ViewUtil.getImageLoadParams();
        // Both loads share one options object, so both pictures are cached in memory and stretched
        // to fill.
        options.cacheInMemory = true;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        // A null URL skips that load and leaves the image view as it was.
        if (bigImageUrl != null) {
            ImageLoader.getInstance().loadImageWithUrl(getContext(), mBigImage, bigImageUrl, options, null);
        }
        if (smallImageUrl != null) {
            ImageLoader.getInstance().loadImageWithUrl(getContext(), mSmallImage, smallImageUrl, options, null);
        }
        setVisibility(VISIBLE);
        // Visibility does not wait for the loads, so the big picture's frame can show before its
        // image arrives.
        showBig(staySeconds);
    }

    private void showBig(int staySeconds) {
        // Clears any earlier fold, so a repeat call restarts the timer instead of adding a second
        // one.
        mHandler.removeCallbacks(mFoldRunnable);
        mExpanded = true;
        mBigImage.setVisibility(VISIBLE);
        mSmallImage.setVisibility(GONE);
        mClose.setVisibility(VISIBLE);
        if (staySeconds > 0) {
            // The long literal keeps the multiplication in long, so a large stay time cannot
            // overflow int. For example, 5 s gives 5000 ms.
            mHandler.postDelayed(mFoldRunnable, staySeconds * 1000L);
        }
    }

    private void showSmall() {
        mExpanded = false;
        mBigImage.setVisibility(GONE);
        mSmallImage.setVisibility(VISIBLE);
        mClose.setVisibility(GONE);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Hides the ad while the list is being scrolled or paged. */
    public void hideAll() {
        mHandler.removeCallbacks(mFoldRunnable);
        // Without a model nothing is hidden. INVISIBLE keeps the ad's space in the layout, and
        // mExpanded is left as it was.
        if (mCRModel != null) {
            setVisibility(INVISIBLE);
        }
    }

    /** Shows the ad again, folded to its small picture. */
    public void reset() {
        // Needs both a model and a listener. Only show() sets the listener, so reset does nothing
        // after setData alone.
        if (mCRModel == null || mListener == null) {
            return;
        }
        setVisibility(VISIBLE);
        // Always comes back folded, even if the big picture was showing when hideAll ran.
        showSmall();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps a pending fold from running after the view has left the window.
        mHandler.removeCallbacks(mFoldRunnable);
    }
}

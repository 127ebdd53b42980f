/*
 * Footer view that inflates an arrow, a progress image and a title, then sets their size,
 * drawables, colors and texts from XML attributes in its constructor. After that it swaps text and
 * visibility as the layout reports load states. A no-more-data flag, set through setNoMoreData,
 * gates onStateChanged, onFinish and onRefreshing. Once the flag is set, the "nothing" text stays
 * and the usual load feedback is suppressed until it is cleared. Finishing and refreshing are
 * passed on to the superclass only while the flag is off.
 */
package com.oblatia.pullrefresh.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.quavolix.pullrefresh.R;
import com.oblatia.pullrefresh.constant.RefreshState;
import com.oblatia.pullrefresh.internal.ArrowDrawable;
import com.oblatia.pullrefresh.internal.DotsSpinnerDrawable;
import com.oblatia.pullrefresh.internal.InternalClassics;
import com.oblatia.pullrefresh.util.DimenUtil;

import api.RefreshFooter;
import api.RefreshLayout;

import priority.SpinnerStyle;

/**
 * 经典上拉加载
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    //<editor-fold desc="属性字符串">
    public static String defaultPullingText;
    public static String defaultReleaseText;
    public static String defaultLoadingText;
    public static String defaultRefreshingText;
    public static String defaultFinishText;
    public static String defaultFailedText;
    public static String defaultNothingText;

    /**
     * Per-instance texts, resolved in the constructor in the order XML attribute, then static
     * default, then string resource.
     */
    protected String mPullingText;
    protected String mReleaseText;
    protected String mLoadingText;
    protected String mRefreshingText;
    protected String mFinishText;
    protected String mFailedText;
    protected String mNothingText;
    //</editor-fold>
    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.srl_classics_footer, this);
        ImageView arrowView = findViewById(R.id.srl_classics_arrow);
        mArrowView = arrowView;
        ImageView progressView = findViewById(R.id.srl_classics_progress);
        mProgressView = progressView;
        mTitleText = findViewById(R.id.srl_classics_title);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFooter);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // Both images share one right margin, 20dp unless srlDrawableMarginRight is set.
        lpArrow.rightMargin = lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.CustomFooter_srlDrawableMarginRight, DimenUtil.dp2px(20.0F));

        // getLayoutDimension returns the layout's existing value when the attribute is missing, so
        // each assignment changes a size only if its attribute is given.
        lpArrow.width = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableArrowSize, lpArrow.height);

        lpProgress.width = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableProgressSize, lpProgress.height);

        // srlDrawableSize is read after the arrow- and progress-specific sizes, so when both kinds
        // are set the general size wins for both images.
        lpArrow.width = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableSize, lpArrow.height);

        lpProgress.width = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.CustomFooter_srlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(R.styleable.CustomFooter_srlFinishDuration, mFinishDuration);
        // The attribute's integer is used as an index into SpinnerStyle.values; without the
        // attribute the index is the current style's ordinal, which leaves the style unchanged.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.CustomFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        // An XML drawable wins; otherwise a drawable already set by the layout is kept, and only
        // an empty image gets the built-in arrow in grey.
        if (ta.hasValue(R.styleable.CustomFooter_srlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(R.styleable.CustomFooter_srlDrawableArrow));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        // Same three-way choice for the progress image, with the dots spinner as the built-in
        // fallback.
        if (ta.hasValue(R.styleable.CustomFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(R.styleable.CustomFooter_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new DotsSpinnerDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        // The size is only touched when the attribute exists, so the 16dp default is never reached
        // and the layout's text size stays otherwise.
        if (ta.hasValue(R.styleable.CustomFooter_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.CustomFooter_srlTextSizeTitle, DimenUtil.dp2px(16.0F)));
        }
        // Colors go to the superclass only when given, so an absent attribute never applies a
        // color of 0.
        if (ta.hasValue(R.styleable.CustomFooter_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.CustomFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.CustomFooter_srlAccentColor, 0));
        }

        if (ta.hasValue(R.styleable.CustomFooter_srlTextPulling)) {
            mPullingText = ta.getString(R.styleable.CustomFooter_srlTextPulling);
        } else {
            if (defaultPullingText != null) {
                mPullingText = defaultPullingText;
            } else {
                mPullingText = context.getString(R.string.srl_footer_pulling);
            }
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlTextRelease)) {
            mReleaseText = ta.getString(R.styleable.CustomFooter_srlTextRelease);
        } else {
            if (defaultReleaseText != null) {
                mReleaseText = defaultReleaseText;
            } else {
                mReleaseText = context.getString(R.string.srl_footer_release);
            }
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlTextLoading)) {
            mLoadingText = ta.getString(R.styleable.CustomFooter_srlTextLoading);
        } else {
            if (defaultLoadingText != null) {
                mLoadingText = defaultLoadingText;
            } else {
                mLoadingText = context.getString(R.string.srl_footer_loading);
            }
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlTextRefreshing)) {
            mRefreshingText = ta.getString(R.styleable.CustomFooter_srlTextRefreshing);
        } else {
            if (defaultRefreshingText != null) {
                mRefreshingText = defaultRefreshingText;
            } else {
                mRefreshingText = context.getString(R.string.srl_footer_refreshing);
            }
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlTextFinish)) {
            mFinishText = ta.getString(R.styleable.CustomFooter_srlTextFinish);
        } else {
            if (defaultFinishText != null) {
                mFinishText = defaultFinishText;
            } else {
                mFinishText = context.getString(R.string.srl_footer_finish);
            }
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlTextFailed)) {
            mFailedText = ta.getString(R.styleable.CustomFooter_srlTextFailed);
        } else {
            if (defaultFailedText != null) {
                mFailedText = defaultFailedText;
            } else {
                mFailedText = context.getString(R.string.srl_footer_failed);
            }
        }
        if (ta.hasValue(R.styleable.CustomFooter_srlTextNothing)) {
            mNothingText = ta.getString(R.styleable.CustomFooter_srlTextNothing);
        } else {
            if (defaultNothingText != null) {
                mNothingText = defaultNothingText;
            } else {
                mNothingText = context.getString(R.string.srl_footer_nothing);
            }
        }

        // Recycled after the last attribute read; the TypedArray must not be used past this point.
        ta.recycle();

        progressView.animate().setInterpolator(null);

        // In the layout editor the footer previews the loading state, with loading text, progress
        // shown and arrow hidden; at run time it starts in the pulling state with the progress
        // image hidden.
        mTitleText.setText(isInEditMode() ? mLoadingText : mPullingText);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Views change only when the flag actually changes, so repeated calls with the same value
        // leave the text alone; the method returns true either way.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            View arrowView = mArrowView;
            // Only the arrow is hidden here; the progress image's visibility is left as it was.
            if (noMoreData) {
                mTitleText.setText(mNothingText);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(mPullingText);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // With no more data the finish or failed text is not shown, the superclass finish is
        // skipped and 0 is returned.
        if (!mNoMoreData) {
            mTitleText.setText(success ? mFinishText : mFailedText);
            return super.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = mArrowView;
        // While no more data is flagged, every state is ignored, which keeps the nothing text on
        // screen.
        if (!mNoMoreData) {
            // States not listed below leave the title and arrow unchanged.
            switch (newState) {
                // None has no break: it re-shows the arrow and falls through to PullUpToLoad,
                // which sets the pulling text and turns the arrow to 180 degrees.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    mTitleText.setText(mPullingText);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(mLoadingText);
                    break;
                // Crossing the release threshold turns the arrow back to 0 degrees, so it flips
                // between the two angles as the drag passes that point.
                case ReleaseToLoad:
                    mTitleText.setText(mReleaseText);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    mTitleText.setText(mRefreshingText);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public void onRefreshing(@NonNull RefreshLayout layout, int height, int extendHeight) {
        // The superclass refreshing behaviour runs only while more data can load.
        if (!mNoMoreData) {
            super.onRefreshing(layout, height, extendHeight);
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are applied only when the spinner style is COLORABLE; other styles ignore the
        // call.
        if (mSpinnerStyle == SpinnerStyle.COLORABLE) {
            super.setPrimaryColors(colors);
        }
    }

}

/*
 * Implements a load-more footer that shows an arrow, a progress image and a title whose text
 * follows the refresh layout's loading states. The three-argument constructor inflates the layout,
 * binds the views into fields inherited from InternalClassics, applies XML sizes, drawables,
 * colors and timing, and resolves each state's text. onStateChanged then swaps the text, arrow
 * rotation and visibility for each RefreshState, and onFinish shows the success or failure text
 * before deferring to the superclass. The noMoreData flag, changed only by setNoMoreData, gates
 * onStartAnimator, onFinish and onStateChanged, so the nothing text stays in place once set.
 */
package com.oblatia.pregnancy.plugin.widget.smartrefresh.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.example.pregnancy_middleware.R;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.pregnancy.plugin.widget.smartrefresh.constant.RefreshState;
import com.oblatia.pregnancy.plugin.widget.smartrefresh.internal.InternalClassics;
import com.oblatia.pullrefresh.internal.ArrowDrawable;
import com.oblatia.pullrefresh.internal.DotsSpinnerDrawable;
import com.oblatia.pullrefresh.util.DimenUtil;

import refresh.FooterComponent;
import refresh.RefreshLayoutHandle;

import priority.SpinnerStyle;

/**
 * 经典上拉加载
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements FooterComponent {
    //<editor-fold desc="属性">
    public static String defaultPullingText;
    /**
     * Process-wide fallbacks, read only inside the constructor when the matching XML text
     * attribute is absent; a non-null value wins over the string resource, so it must be assigned
     * before a footer is created and has no effect on footers already built.
     */
    public static String defaultReleaseText;
    public static String defaultLoadingText;
    public static String defaultRefreshingText;
    public static String defaultFinishText;
    public static String defaultFailedText;
    public static String defaultNothingText;

    /**
     * Per-instance texts fixed in the constructor; onStateChanged, onFinish and setNoMoreData copy
     * them into titleView.
     */
    protected String pullingText;
    protected String loadingText;
    protected String releaseText;
    protected String refreshingText;
    protected String failedText;
    protected String finishText;
    protected String nothingText;
    /**
     * While true, the state-change, finish and start-animator callbacks do nothing and the title
     * stays on nothingText.
     */
    protected boolean noMoreData = false;
    //</editor-fold>

    public ClassicsFooter(Context context) {
        // Chains to the three-argument constructor with no attributes, so every text falls back to
        // the static default or the string resource.
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must happen before the findViewById calls below, which look up the children
        // this layout adds.
        View.inflate(context, R.layout.srl_classics_footer, this);

        ImageView arrowView = findViewById(R.id.srl_classics_arrow);
        this.arrowView = arrowView;
        ImageView progressView = findViewById(R.id.srl_classics_progress);
        this.progressView = progressView;

        this.titleView = findViewById(R.id.srl_classics_title);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        RelativeLayout.LayoutParams arrowLayoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // Both images share one right margin, which is 20dp converted to pixels unless
        // srlDrawableMarginRight is set.
        arrowLayoutParams.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, DimenUtil.dp2px(20));
        progressLayoutParams.rightMargin = arrowLayoutParams.rightMargin;
        arrowLayoutParams.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, arrowLayoutParams.width);
        arrowLayoutParams.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, arrowLayoutParams.height);
        progressLayoutParams.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, progressLayoutParams.width);
        progressLayoutParams.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, progressLayoutParams.height);

        // Applied after the per-image sizes, so srlDrawableSize, when present, overrides
        // srlDrawableArrowSize and srlDrawableProgressSize for both images; getLayoutDimension
        // returns the passed-in current value when an attribute is missing, which leaves the
        // earlier sizes intact.
        arrowLayoutParams.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, arrowLayoutParams.width);
        arrowLayoutParams.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, arrowLayoutParams.height);
        progressLayoutParams.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, progressLayoutParams.width);
        progressLayoutParams.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, progressLayoutParams.height);

        // Keeps the inherited finishDuration unless srlFinishDuration is given.
        finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The attribute value is used directly as an index into SpinnerStyle.values, so a value outside
        // its bounds throws ArrayIndexOutOfBoundsException. Without the attribute, the current
        // spinnerStyle.ordinal is used.
        spinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, spinnerStyle.ordinal)];

        // A drawable from XML wins; otherwise a default ArrowDrawable with a fixed opaque color is
        // created, but only if the inflated layout left the image empty, and it is kept in the
        // arrowDrawable field.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableArrow));
        } else if (arrowView.getDrawable() == null) {
            arrowDrawable = new ArrowDrawable();
            arrowDrawable.setColor(0XFF666666);
            arrowView.setImageDrawable(arrowDrawable);
        }
        // Same precedence for the progress image, falling back to a DotsSpinnerDrawable stored in
        // progressDrawable.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else if (progressView.getDrawable() == null) {
            progressDrawable = new DotsSpinnerDrawable();
            progressDrawable.setColor(0XFF666666);
            progressView.setImageDrawable(progressDrawable);
        }

        // Only an explicit srlTextSizeTitle changes the title size, passed as raw pixels;
        // otherwise the inflated text size stays.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, DimenUtil.dp2px(16)));
        }


        // Colors go through the superclass setters only when the attribute exists, so the
        // inherited values otherwise remain.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            super.setPrimaryColorValue(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            super.setAccentColorValue(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }

        // Each text resolves in the same order: XML attribute, then the static default if it is
        // non-null, then the string resource. For example, with no srlTextPulling and
        // defaultPullingText set, that static value is used.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextPulling)) {
            pullingText = ta.getString(R.styleable.ClassicsFooter_srlTextPulling);
        } else {
            if (defaultPullingText != null) {
                pullingText = ClassicsFooter.defaultPullingText;
            } else {
                pullingText = StringExtKt.getString(R.string.srl_footer_pulling);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRelease)) {
            releaseText = ta.getString(R.styleable.ClassicsFooter_srlTextRelease);
        } else {
            if (defaultReleaseText != null) {
                releaseText = ClassicsFooter.defaultReleaseText;
            } else {
                releaseText = StringExtKt.getString(R.string.srl_footer_release);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextLoading)) {
            loadingText = ta.getString(R.styleable.ClassicsFooter_srlTextLoading);
        } else {
            if (defaultLoadingText != null) {
                loadingText = ClassicsFooter.defaultLoadingText;
            } else {
                loadingText = StringExtKt.getString(R.string.srl_footer_loading);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextRefreshing)) {
            refreshingText = ta.getString(R.styleable.ClassicsFooter_srlTextRefreshing);
        } else {
            if (defaultRefreshingText != null) {
                refreshingText = ClassicsFooter.defaultRefreshingText;
            } else {
                refreshingText = StringExtKt.getString(R.string.srl_footer_refreshing);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFinish)) {
            finishText = ta.getString(R.styleable.ClassicsFooter_srlTextFinish);
        } else {
            if (ClassicsFooter.defaultFinishText != null) {
                finishText = ClassicsFooter.defaultFinishText;
            } else {
                finishText = StringExtKt.getString(R.string.srl_footer_finish);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextFailed)) {
            failedText = ta.getString(R.styleable.ClassicsFooter_srlTextFailed);
        } else {
            if (ClassicsFooter.defaultFailedText != null) {
                failedText = ClassicsFooter.defaultFailedText;
            } else {
                failedText = StringExtKt.getString(R.string.srl_footer_failed);
            }
        }

        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextNothing)) {
            nothingText = ta.getString(R.styleable.ClassicsFooter_srlTextNothing);
        } else {
            if (ClassicsFooter.defaultNothingText != null) {
                nothingText = ClassicsFooter.defaultNothingText;
            } else {
                nothingText = StringExtKt.getString(R.string.srl_footer_nothing);
            }
        }

        // Recycled after the last attribute read, so the TypedArray must not be touched past this
        // point.
        ta.recycle();

        progressView.animate().setInterpolator(null);

        // The layout editor preview shows the loading text with the arrow hidden; at runtime the
        // footer starts in the pulling look with the progress image hidden.
        titleView.setText(isInEditMode() ? loadingText : pullingText);

        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }
    }

    /**
     * Acts only when the flag actually changes, and always returns true. Turning it on shows
     * nothingText and hides the arrow; turning it off restores pullingText and the arrow, after
     * which the state callbacks resume.
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = super.arrowView;
            if (noMoreData) {
                titleView.setText(nothingText);
                arrowView.setVisibility(GONE);
            } else {
                titleView.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    /**
     * Skips the superclass start animation while noMoreData is set, so the progress does not run
     * under the nothing text.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayoutHandle refreshLayout, int refreshHeight, int extendHeight) {
        if (!noMoreData) {
            super.onStartAnimator(refreshLayout, refreshHeight, extendHeight);
        }
    }

    /**
     * With more data, shows finishText or failedText and returns the superclass result; with
     * noMoreData it leaves the title unchanged and returns 0.
     */
    @Override
    public int onFinish(@NonNull RefreshLayoutHandle refreshLayout, boolean success) {
        if (!noMoreData) {
            titleView.setText(success ? finishText : failedText);
            return super.onFinish(refreshLayout, success);
        } else {
            return 0;
        }
    }

    /**
     * Does nothing at all while noMoreData is set. Otherwise each listed RefreshState maps to a
     * title and an arrow look; unlisted states leave the views as they are.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayoutHandle refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = super.arrowView;
        if (!noMoreData) {
            switch (newState) {
                // No break: None makes the arrow visible and then falls into PullUpToLoad, which
                // sets the pulling text and rotates the arrow to 180 degrees, while ReleaseToLoad
                // rotates it back to 0.
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullUpToLoad:
                    titleView.setText(pullingText);
                    arrowView.animate().rotation(180);
                    break;
                // Both loading states hide the arrow; the progress image's visibility is not
                // changed here.
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    titleView.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    titleView.setText(releaseText);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    titleView.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are forwarded only for SpinnerStyle.COLORABLE; any other style ignores them.
        if (spinnerStyle == SpinnerStyle.COLORABLE) {
            super.setPrimaryColors(colors);
        }
    }
}

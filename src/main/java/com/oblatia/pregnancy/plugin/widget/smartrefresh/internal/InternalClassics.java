/*
 * Shared base for classic refresh footer views. Subclasses fill in the title, arrow and progress
 * views and their drawables. Every view and drawable field starts null and is null-checked before
 * use, so a subclass may leave any of them unset. onStartAnimator and onFinish start and stop the
 * same progress view, and onFinish hands back finishDuration to its caller. The generic T lets the
 * colour setters return the subclass type, so calls can be chained.
 */
package com.oblatia.pregnancy.plugin.widget.smartrefresh.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.oblatia.pullrefresh.internal.ArrowDrawable;
import com.oblatia.pullrefresh.internal.DotsSpinnerDrawable;

import priority.SpinnerStyle;
import refresh.RefreshLayoutHandle;

/**
 * Common part of the classic footer: a title, an arrow and a progress view, the spinner style and
 * the finish duration, and the colour handling.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout {
    protected TextView titleView;
    protected ImageView arrowView;
    protected ImageView progressView;
    protected ArrowDrawable arrowDrawable;
    protected DotsSpinnerDrawable progressDrawable;
    /**
     * getSpinnerStyle reports Translate until a subclass assigns another style.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * onFinish returns this value; it stays 500 until a subclass changes it.
     */
    protected int finishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public View getView() {
        // The footer is its own view, so the caller places this object directly.
        return this;
    }

    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Shows the progress view and starts it: an Animatable drawable runs, any other drawable is
     * rotated.
     */
    public void onStartAnimator(@NonNull RefreshLayoutHandle layout, int height, int maxDragHeight) {
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // The drawable has no animation of its own, so the view is turned instead. 36000
                // degrees over 100000 ms is 100 turns at one turn per second.
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    /**
     * Stops and hides the progress view.
     *
     * @return the finish duration
     */
    public int onFinish(@NonNull RefreshLayoutHandle layout, boolean success) {
        if (progressView != null) {
            Drawable drawable = progressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                // A zero-length animation to 0 replaces the long rotation and resets the angle.
                // Without this reset, the next rotation(36000) would start at 36000 and not move.
                progressView.animate().rotation(0).setDuration(0);
            }
            progressView.setVisibility(GONE);
        }
        return finishDuration;
    }

    /**
     * The first colour is the primary (background) colour, the second the accent colour.
     */
    public void setPrimaryColors(@ColorInt int... colors) {
        // The length checks mean an empty call changes nothing and a single colour sets only the
        // background.
        if (colors.length > 0) {
            setPrimaryColorValue(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColorValue(colors[1]);
        }
    }

    public T setPrimaryColorValue(@ColorInt int primaryColor) {
        setBackgroundColor(primaryColor);
        // This unchecked cast to the subclass type T is what allows chained calls.
        return (T) this;
    }

    public T setAccentColorValue(@ColorInt int accentColor) {
        // Each part is recoloured only if the subclass created it.
        if (titleView != null) {
            titleView.setTextColor(accentColor);
        }
        if (arrowDrawable != null) {
            arrowDrawable.setColor(accentColor);
        }
        if (progressDrawable != null) {
            progressDrawable.setColor(accentColor);
        }
        return (T) this;
    }
}

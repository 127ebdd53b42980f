/*
 * Base view for a header or footer of the refresh layout. It keeps the text, arrow and progress
 * views that a subclass assigns and drives them through the RefreshComponent callbacks.
 * onRefreshing shows the progress view and starts its drawable if the drawable animates itself;
 * otherwise it spins the whole view. onFinish undoes that, hides the view and returns
 * mFinishDuration to the layout. The colour setters return the subclass type so calls can chain.
 */
package com.oblatia.pullrefresh.internal;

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

import api.RefreshComponent;
import api.RefreshLayout;
import priority.SpinnerStyle;

/**
 * Common part of the classic header and footer: a title, an arrow and a progress spinner. The
 * subclass inflates its layout and sets the views; this class runs the spinner and the colours.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshComponent {

    /**
     * Every view field starts as null and may stay null, so each method here checks the fields it
     * uses before touching them.
     */
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ArrowDrawable mArrowDrawable;
    protected DotsSpinnerDrawable mProgressDrawable;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    /**
     * This is the value onFinish hands back to the layout; it stays 500 unless a subclass sets
     * another.
     */
    protected int mFinishDuration = 500;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onRefreshing(@NonNull RefreshLayout layout, int height, int extendHeight) {
        if (mProgressView != null) {
            mProgressView.setVisibility(VISIBLE);
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // A drawable that cannot animate itself is handled by spinning the view: 36000
                // degrees over 100000 ms is 100 turns, about one per second, after which the
                // spinning stops.
                mProgressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (mProgressView != null) {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                // A zero-length rotation to 0 replaces the running rotation on the same property,
                // so the next refresh starts from an unrotated view.
                mProgressView.animate().rotation(0).setDuration(0);
            }
            mProgressView.setVisibility(GONE);
        }
        return mFinishDuration;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colours are read by position, the first as background and the second as accent. Any
        // further values are ignored, and an empty array changes nothing.
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    /**
     * Background colour.
     */
    public T setPrimaryColor(@ColorInt int primaryColor) {
        setBackgroundColor(primaryColor);
        // This unchecked cast to the type parameter lets a chain such as
        // setPrimaryColor(a).setAccentColor(b) keep the subclass type.
        return (T) this;
    }

    /**
     * Colour of the text, the arrow and the spinner.
     */
    public T setAccentColor(@ColorInt int accentColor) {
        if (mTitleText != null) {
            mTitleText.setTextColor(accentColor);
        }
        if (mArrowDrawable != null) {
            mArrowDrawable.setColor(accentColor);
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.setColor(accentColor);
        }
        return (T) this;
    }
}

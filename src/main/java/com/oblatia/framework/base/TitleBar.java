/*
 * Contract for a page title bar: setters return the bar itself so calls chain, and getters expose
 * the left, right and title views. Custom layouts or views can replace the default bar. The
 * default methods work through getTitleBar(), so it must return a non-null view before
 * setTitleBarBackgroundColor or setRightText(int) is used.
 */
package com.oblatia.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface TitleBar {
    TitleBar setLeftIconRes(int resId);

    TitleBar setRightIconRes(int resId);

    TitleBar setTitleRes(int resId);

    TitleBar setLeftClickListener(View.OnClickListener listener);

    TitleBar setRightClickListener(View.OnClickListener listener);

    View getLeftButtonView();

    View getRightButtonView();

    TitleBar setLeftText(String text);

    TitleBar setRightText(String text);

    TitleBar setTitleBarColors(int firstColor, int secondColor);

    TitleBar setTitleTextColor(int color);

    TitleBar setLeftTextColor(int color);

    TitleBar setRightTextColor(int color);

    TitleBar setTitleBarClickListener(View.OnClickListener listener);

    TitleBar setTitleClickListener(View.OnClickListener listener);

    /**
     * Sets the left and right listeners in one call.
     */
    TitleBar setLeftAndRightClickListeners(View.OnClickListener leftListener, View.OnClickListener rightListener);

    TextView getLeftTextView();

    TextView getRightTextView();

    String getTitle();

    void setLayoutInflater(LayoutInflater inflater);

    void setCustomTitleBar(int layoutId);

    void setCustomTitleBar(View view);

    View getTitleBar();

    View getTitleContainer();

    void setTitleContainer(View container);

    String getTitleStr();

    /**
     * Unlike setTitle(int), this overload returns nothing and cannot be chained.
     */
    void setTitle(String title);

    /**
     * Sets the title from a string resource.
     */
    TitleBar setTitle(int resId);

    ImageView getIvLeft();

    void setIvLeft(ImageView imageView);

    ImageView getIvRight();

    void setIvRight(ImageView imageView);

    TextView getTvLeft();

    void setTvLeft(TextView textView);

    TextView getTvRight();

    void setTvRight(TextView textView);

    TextView getTvTitle();

    void setTvTitle(TextView textView);

    /** The line under the bar; null when the bar has none. */
    default View getViewBottomLine() {
        return null;
    }

    /** Paints the bar's background with this color. */
    default TitleBar setTitleBarBackgroundColor(int color) {
        // Returns this so the call chains like the other setters.
        getTitleBar().setBackgroundColor(color);
        return this;
    }

    /** Sets the right text from a string resource. */
    default TitleBar setRightText(int resId) {
        // The string is resolved through the bar view's resources, so it follows that view's
        // context configuration.
        return setRightText(getTitleBar().getResources().getString(resId));
    }
}

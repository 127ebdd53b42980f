/*
 * Contract for a loading-state view: show and hide it, reset its state, set its icon, message and
 * button text, expose its child views, register retry, action and event listeners, and read or set
 * an integer status.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public interface LoadingViewDelegate {

    public void showLoading();

    public void hide();

    public void clearState();

    public void reset();

    public void setIconResource(int resourceId);

    public void setMessageResId(int messageResId);

    public void setMessageVisible(int v);

    public void setButtonText(int resId);

    public ImageView getIconView();

    public TextView getHintView();

    public TextView getMessageView();

    public TextView getSubtitleView();

    public Button getPrimaryButton();

    public Button getSecondaryButton();

    public void setImageSize(int w, int h);

    public void setRetryListener(final LoadingView.LoadingStatusListener listener);

    public void setActionListener(LoadingView.LoadingViewActionListener actionListener);

    public void setEventListener(LoadingView.LoadingViewEventListener eventListener);

    public int lookupStatus(int status, String name);

    public void setStatus(int status);

    public int getStatus();

    public int getTextResource(int defResId);

    /**
     * Takes the MeasureSpec pair a View receives in onMeasure, so a host view can forward its
     * measuring.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    public void setOnClickListener(View.OnClickListener retry);
}

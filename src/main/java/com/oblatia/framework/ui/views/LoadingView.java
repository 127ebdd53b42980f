/*
 * Wraps a state page whose views and status handling live in a LoadingViewDelegate2 created for
 * this view. Each public method forwards to one delegate method, often under a different name, so
 * the delegate's code decides what a call does. The setStatus and setContent overloads end in two
 * calls: getTextResource for a bare status and lookupStatus for a status with text.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载、空数据、无网络、重试等状态的页面。状态值：0 隐藏，111101 加载中，20200001 无数据，
 * 30300001 无网络，50500001 重试，80400011、40400001、7070001 其他提示。视图与状态都交给 delegate。
 */
public class LoadingView extends LinearLayout {
    private LoadingViewDelegate delegate;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate receives this view and the attributes, and its showLoading runs at once,
        // before any caller can set a status.
        delegate = new LoadingViewDelegate2(this, context, attrs);
        delegate.showLoading();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The delegate sees the same measure specs before the LinearLayout measures its children.
        delegate.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setStatus(int status) {
        delegate.getTextResource(status);
    }

    /**
     * The context is not used; this is the same as setStatus(status).
     */
    public void setStatus(Context context, int status) {
        setStatus(status);
    }

    public void setStatus(int status, String content) {
        delegate.lookupStatus(status, content);
    }

    public void setContent(int status, String content) {
        setStatus(status, content);
    }

    /** As setContent(status, text), with the text given as a string resource. */
    public void setContent(int status, int contentRes) {
        // getString throws Resources.NotFoundException for an id that is not a string resource.
        setStatus(status, getContext().getString(contentRes));
    }

    /**
     * The context is not used here either.
     */
    public void setContent(Context context, int status, String content) {
        setStatus(status, content);
    }

    public int getStatus() {
        return delegate.getStatus();
    }

    public void hide() {
        delegate.hide();
    }

    /** 渐隐后隐藏 */
    public void fadeHide() {
        delegate.clearState();
    }

    public void setBgColor(int color) {
        delegate.setMessageResId(color);
    }

    /** Picks the size of the status image (the delegate's image modes). */
    public void setImageMode(int imageMode) {
        delegate.setIconResource(imageMode);
    }

    public ImageView getImageView() {
        return delegate.getIconView();
    }

    public Button getButton() {
        return delegate.getSecondaryButton();
    }

    public TextView getNoNetButton() {
        return delegate.getMessageView();
    }

    public TextView getResultTextView() {
        return delegate.getHintView();
    }

    /**
     * super is not called, so the layout itself holds no click listener; the listener goes only to
     * the delegate.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        delegate.setOnClickListener(listener);
    }

    public void setOnClickLoadingViewListener(LoadingViewEventListener listener) {
        delegate.setEventListener(listener);
    }

    public void setLoadingStatusListener(LoadingStatusListener listener) {
        delegate.setRetryListener(listener);
    }

    public void setLoadStatusListener(LoadingViewActionListener listener) {
        delegate.setActionListener(listener);
    }

    public interface LoadingViewEventListener {
        void onClick(View v);
    }

    public interface LoadingViewActionListener {
        void performShow();

        void performHide();
    }

    /**
     * A class with empty bodies, unlike the two interfaces, so a caller overrides only the
     * callbacks it needs.
     */
    public static class LoadingStatusListener {
        public void performShow() {
        }

        public void performHide() {
        }

        public void onLoadingStatus(int status) {
        }
    }
}

/*
 * Routes image-preview requests either to a registered listener or to PreviewImageActivity, with a
 * PreviewUiConfig built from the URL list and start position. The shared instance from getInstance
 * holds the listener, so setOnPreviewListener must be called on that same instance before
 * handlePreview for interception to happen. The deprecated constructor-and-handle path instead
 * captures context, position and URLs up front and opens the activity directly, never consulting
 * the listener.
 */
package com.oblatia.framework.ui.webview.impl;

import android.content.Context;

import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;

import java.util.ArrayList;

/**
 * 多图预览的管理类
 */
public class PhotoPreviewController {

    /**
     * Shared instance; it is public and non-final, so code outside getInstance can replace it.
     */
    public static PhotoPreviewController manager;

    /**
     * 当前显示的图片位置
     */
    @Deprecated
    private int position;
    /**
     * 所有预览的url
     */
    @Deprecated
    private ArrayList<String> urls;

    @Deprecated
    private Context mContext;

    //需要在调用handlePreview前设置，此参数影响接管预览的具体操作
    private OnPreviewListener mListener;

    /**
     * Synchronized so that concurrent first calls create only one instance. The instance carries a
     * null context and null URLs, so only handlePreview, which receives its own arguments, gets
     * real values from it.
     */
    public static synchronized PhotoPreviewController getInstance() {
        if (null == manager) {
            manager = new PhotoPreviewController(null, 0, null);
        }
        return manager;
    }

    @Deprecated
    public PhotoPreviewController(Context context, int position, ArrayList<String> urls) {
        this.position = position;
        this.urls = urls;
        this.mContext = context;
    }

    /**
     * 处理预览，即进入预览相关的页面
     */
    @Deprecated
    public void handle() {
        PreviewUiConfig mPreviewUiConfig = PreviewUiConfig.create(urls);
        mPreviewUiConfig.position = this.position;
        PreviewImageActivity.enterActivity(mContext, mPreviewUiConfig);
    }

    /**
     * 处理预览，即进入预览相关的页面
     */
    public void handlePreview(Context context, int position, ArrayList<String> images) {
        // A set listener fully replaces the default activity launch, and the arguments are passed
        // to it unchanged.
        if (mListener != null) {
            mListener.onIntercept(context, position, images);
        } else {
            PreviewUiConfig mPreviewUiConfig = PreviewUiConfig.create(images);
            mPreviewUiConfig.position = position;
            PreviewImageActivity.enterActivity(context, mPreviewUiConfig);
        }
    }

    /**
     * 设置接管预览的回调
     */
    public void setOnPreviewListener(OnPreviewListener listener) {
        // Passing null restores the default activity launch in handlePreview.
        this.mListener = listener;
    }

    /**
     * 预览的接口，若监听到，则不再执行默认的PreviewActivity
     */
    public interface OnPreviewListener {
        void onIntercept(Context context, int position, ArrayList<String> images);
    }
}

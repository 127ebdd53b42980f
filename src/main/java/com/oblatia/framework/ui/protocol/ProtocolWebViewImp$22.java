/*
 * Receives the result of loading the ivRight image and finishes setting up that view. On a
 * non-null bitmap it shows the image scaled with CENTER_INSIDE and attaches the $22$1 click
 * listener. It then lets each registered right-button interceptor adjust the tvRight and ivRight
 * views. A failed load or a null bitmap leaves both views and their click handling untouched.
 */
package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

import java.util.Iterator;
import java.util.List;

class ProtocolWebViewImp$22 implements AbstractImageLoader.LoadCallback {
    final ProtocolWebViewImp this$0;
    final String val$callbackID;
    final Object val$object;
    final ImageView val$ivRight;
    final TextView val$tvRight;
    final CustomWebView val$webView;

    /**
     * Keeps the ivRight and tvRight views, plus the values the click handler forwards later.
     */
    ProtocolWebViewImp$22(ProtocolWebViewImp imp, ImageView ivRight, String callbackID, CustomWebView webView, Object object, TextView tvRight) {

        this.this$0 = imp;
        this.val$ivRight = ivRight;
        this.val$callbackID = callbackID;
        this.val$webView = webView;
        this.val$object = object;
        this.val$tvRight = tvRight;
    }

    @Override
    public void onExtend(Object ... args) {
    }

    @Override
    public void onFail(String message, Object ... args) {
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onSuccess(android.widget.ImageView view, Bitmap bitmap, String url, Object ... args) {
        if (bitmap != null) {
            this.val$ivRight.setImageBitmap(bitmap);
            this.val$ivRight.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A value of 0 is View.VISIBLE, and the view is shown only once the bitmap and scale
            // type are in place.
            this.val$ivRight.setVisibility(0);
            this.val$ivRight.setOnClickListener(new com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1(this));

            try {
                // Interceptors run after the image, visibility and listener are set, so they see
                // the finished view and may change it. A null or empty list skips this step.
                List<ProtocolInteceptor.ProtocolRightBtnInterceptor> interceptors = ProtocolInteceptor.getRightBtnInterceptors();
                if (((interceptors != null) && (interceptors.size() > 0))) {
                    Iterator<ProtocolInteceptor.ProtocolRightBtnInterceptor> iterator = interceptors.iterator();
                    while (iterator.hasNext()) {
                        // Interceptors are called in list order, and each one receives the text
                        // view first and the image view second.
                        iterator.next().aftrer(this.val$tvRight, this.val$ivRight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

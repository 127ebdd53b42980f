/*
 * Receives the result of an image load for the ivLeft view and gives that view a click handler. On
 * success with a non-null bitmap, it shows the image and attaches $20$1. On failure, it attaches
 * $20$2 and leaves the image and visibility unchanged. Both listeners forward the captured
 * callback ID, web view and object, together with the outer instance, to
 * callHandleClickTitleBarRightView.
 */
package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

class ProtocolWebViewImp$20 implements AbstractImageLoader.LoadCallback {
    final ProtocolWebViewImp this$0;
    final ImageView val$ivLeft;
    final String val$callbackID;
    final Object val$object;
    final CustomWebView val$webView;

    ProtocolWebViewImp$20(ProtocolWebViewImp imp, ImageView ivLeft, String callbackID, CustomWebView webView, Object object) {

        this.this$0 = imp;
        this.val$ivLeft = ivLeft;
        this.val$callbackID = callbackID;
        this.val$webView = webView;
        this.val$object = object;
    }

    @Override
    public void onExtend(Object ... args) {
    }

    @Override
    public void onFail(String message, Object ... args) {
        // The view keeps whatever image and visibility it had before; only the click handler is
        // added.
        this.val$ivLeft.setOnClickListener(new com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$2(this));
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onSuccess(android.widget.ImageView view, Bitmap bitmap, String url, Object ... args) {
        // A success with a null bitmap does nothing at all, so in that case no click handler is
        // attached.
        if (bitmap != null) {
            this.val$ivLeft.setImageBitmap(bitmap);
            // A value of 0 is View.VISIBLE, so the view is shown only after its bitmap is set.
            this.val$ivLeft.setVisibility(0);
            this.val$ivLeft.setOnClickListener(new com.oblatia.framework.ui.protocol.ProtocolWebViewImp$20$1(this));
        }
    }
}

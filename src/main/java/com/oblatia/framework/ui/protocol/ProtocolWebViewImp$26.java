/*
 * Receives the result of loading a TopbarButton image into imageView and makes that view
 * clickable. A success with a non-null bitmap shows the image and attaches the $26$1 listener,
 * which forwards the button's callback ID. A failure or a null bitmap leaves the view untouched
 * with no click handler. Unlike $22, it sets no scale type and runs no interceptors.
 */
package com.oblatia.framework.ui.protocol;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

class ProtocolWebViewImp$26 implements AbstractImageLoader.LoadCallback {
    final ProtocolWebViewImp this$0;
    final ProtocolWebViewImp.TopbarButton val$button;
    final Object val$object;
    final ImageView val$imageView;
    final CustomWebView val$webView;

    ProtocolWebViewImp$26(ProtocolWebViewImp imp, ImageView imageView, ProtocolWebViewImp.TopbarButton button, CustomWebView webView, Object object) {

        this.this$0 = imp;
        this.val$imageView = imageView;
        this.val$button = button;
        this.val$webView = webView;
        this.val$object = object;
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
            this.val$imageView.setImageBitmap(bitmap);
            // A value of 0 is View.VISIBLE, and the view is shown only after its bitmap is set.
            this.val$imageView.setVisibility(0);
            // The listener is attached only on this success path, so a view whose load failed
            // never receives clicks from here.
            this.val$imageView.setOnClickListener(new com.oblatia.framework.ui.protocol.ProtocolWebViewImp$26$1(this));
        }
    }
}

/*
 * A WebView that can let touches pass through its transparent areas. On each ACTION_DOWN it
 * renders itself into a bitmap, which is cached in a static soft reference shared by every
 * instance. Once interception is switched off, a press on a fully transparent pixel is refused so
 * that it can reach views beneath. It also relays click and close requests from the page to its
 * container.
 */
package com.quavolix.crsdk.view.redpacket;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.lang.ref.SoftReference;

public class SCWebView extends WebView {

    private SCWebViewContainer container;

    private SCWebJsInterface jsInterface;

    /**
     * Starts true, so every touch is handled normally until the page calls dropOver through the JS
     * bridge.
     */
    private boolean intercept = true;

    public SCWebView(Context context) {
        super(context);
    }

    public SCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all instances and reused as the drawing target; the soft reference lets the bitmap
     * be reclaimed under memory pressure, after which a new one is created.
     */
    public static SoftReference<Bitmap> mRefBmp;

    /**
     * Draws the recorded Picture of the page into the bitmap, sized from the picture, and returns
     * null when the picture has no area.
     */
    private static Bitmap captureWebViewKitKat(WebView webView, Bitmap bitmap) {
        if (webView == null) {
            return null;
        }
        Picture snapShot = webView.capturePicture();
        int sWidth = snapShot.getWidth();
        int sHeight = snapShot.getHeight();
        if (sWidth > 0 && sHeight > 0) {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
            }
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
            return bitmap;
        }
        return null;
    }

    private Bitmap captureWebViewLollipop(WebView webView, Bitmap bitmap) {
        if (webView == null) {
            return null;
        }
        float scale = webView.getScale();
        int sWidth = webView.getWidth();
        // The height is the content height times the zoom scale, rounded: content 1000 at scale
        // 2.5 gives 2500 pixels, while the width is simply the view width.
        int sHeight = (int) (webView.getContentHeight() * scale + 0.5);
        if (sWidth > 0 && sHeight > 0) {
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
            }
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            webView.draw(canvas);
            return bitmap;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The cached bitmap is passed in, so its pixels are redrawn instead of a new bitmap
            // being allocated on each press.
            Bitmap bitmap = captureWebViewLollipop(this, mRefBmp == null ? null : mRefBmp.get());
            if (bitmap == null) {
                // When nothing could be captured because the size is zero, the whole gesture is
                // declined.
                return false;
            }
            // Only a newly created bitmap is cached; an existing cached bitmap is left in place.
            if ((mRefBmp == null || mRefBmp.get() == null)) {
                mRefBmp = new SoftReference<>(bitmap);
            }
            if (intercept) {
                return super.onTouchEvent(event);
            }
            // Touches on fully transparent pixels pass through
            int pixel = bitmap.getPixel((int) event.getX(), (int) event.getY());
            // Returning false on ACTION_DOWN means this view gets no further events of that
            // gesture, so the parent may deliver the touch to views underneath.
            if (Color.alpha(pixel) == 0) {
                return false;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setContainer(SCWebViewContainer container) {
        this.container = container;
    }

    public void setJsInterface(SCWebJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
    /**
     * Both relays do nothing until setContainer has been called.
     */
    public void clickAd() {
        if (container == null) {
            return;
        }
        container.clickAd();
    }

    public void closeAd() {
        if (container == null) {
            return;
        }
        container.closeAd();
    }

}

/*
 * Wraps an image-load callback with a timeout on the main thread. start arms the timer, a success
 * or failure cancels it, and if it fires first the delegate gets onFail with "Timeout". While
 * active, every event is forwarded to the delegate; after cancel, or after a timeout when
 * cancelOnTimeout is set, later events are dropped.
 */
package com.oblatia.dratevio.base.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public class TimeoutImageCallback extends EmptyImageLoadCallback implements Runnable {

    private final String url;
    private final long timeoutMillis;
    private final boolean cancelOnTimeout;
    private final EmptyImageLoadCallback delegate;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean active = true;

    public TimeoutImageCallback(String url, @NotNull EmptyImageLoadCallback delegate) {
        // Defaults are 30 * 1000 = 30000 ms, with later results dropped after a timeout.
        this(url, 30 * 1000, true, delegate);
    }


    public TimeoutImageCallback(String url, long timeoutMillis, boolean cancelOnTimeout, @NotNull EmptyImageLoadCallback delegate) {
        this.url = url;
        this.timeoutMillis = timeoutMillis;
        this.cancelOnTimeout = cancelOnTimeout;
        this.delegate = delegate;
    }

    public void cancel(){
        cancelTimeout();
        active = false;
    }

    public void start() {
        cancelTimeout();
        mainHandler.postDelayed(this, timeoutMillis);
    }

    public void cancelTimeout() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFail(String url, Object... object) {
        // The timer is cleared before the active check, so it stops even after cancel.
        cancelTimeout();
        if (!active) {return;}
        delegate.onFail(url, object);
    }

    @Override
    public void onSuccess(ImageView iv, Bitmap bitmap, String url, Object... object) {
        cancelTimeout();
        if (!active) {return;}
        delegate.onSuccess(iv, bitmap, url, object);
    }

    @Override
    public void onExtend(Object... object) {
        // Progress and extend events do not restart the timer, so a slow load that is still
        // progressing can time out.
        if (!active) {return;}
        delegate.onExtend(object);
    }

    @Override
    public void onProgress(int current, int total) {
        if (!active) {return;}
        delegate.onProgress(current, total);
    }

    @Override
    public void run() {
        cancelTimeout();
        // With cancelOnTimeout false, a result that arrives after the timeout is still forwarded,
        // so the delegate may see the timeout failure and then the real result.
        if (cancelOnTimeout) {
            active = false;
        }
        delegate.onFail(url, "Timeout");
    }
}

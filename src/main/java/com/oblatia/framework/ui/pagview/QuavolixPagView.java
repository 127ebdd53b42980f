/*
 * A PAGView that loads its animation from a URL or local path through PagViewLoader, and reports
 * play, stop and detach to that loader's debug counter. display resolves the source
 * asynchronously, then sets the path and starts playback if the view is not already playing.
 */
package com.oblatia.framework.ui.pagview;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.AttributeSet;

import com.oblatia.sdk.core.Logger2;

import callback.ResultCallback;

import org.libpag.PAGView;

public class QuavolixPagView extends PAGView {
    private final static String TAG = "QuavolixPagView";

    public QuavolixPagView(Context context) {
        super(context);
    }

    public QuavolixPagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuavolixPagView(Context context, EGLContext sharedEGLContext) {
        super(context, sharedEGLContext);
    }

    public QuavolixPagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示Pag动画
     *
     * @param context
     * @param url
     */
    public void display(final Context context, String url) {
        Logger2.info(TAG, "display url:" + url);
        PagViewLoader.getInstance().loadPath(context, url, new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                // A null result, from a failed download or a null file, leaves the view unchanged.
                if (obj != null) {
                    String path = (String) obj;
                    setPath(path);
                    // In libpag a repeat count of 0 means the animation loops without end.
                    setRepeatCount(0);
                    if (!isPlaying()) {
                        play();
                    }
                }
            }
        });
    }

    /**
     * 从Window中分离
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PagViewLoader.getInstance().onViewDetached(this);
    }

    /**
     * Overriding play and stop makes every call reach the loader's counter, including the play
     * inside display.
     */
    @Override
    public void play() {
        super.play();
        PagViewLoader.getInstance().onViewDisplayed(this);
    }

    @Override
    public void stop() {
        super.stop();
        PagViewLoader.getInstance().onViewStopped(this);
    }
}

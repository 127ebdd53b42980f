/*
 * A video view that hides the full-screen control and registers a listener that reports a
 * statistics event when playback is prepared. The other callbacks do nothing.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.video2.BaseVideoView;

public class CalendarVideoView extends BaseVideoView {
    public CalendarVideoView(Context context) {
        this(context, null);
    }

    public CalendarVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so init runs exactly once for each of them.
     */
    public CalendarVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getOperateLayout().setFullScreenVisible(GONE);
        // Added in the constructor, so every instance reports playback on its own.
        addOnVideoListener(new OnVideoListener() {
            @Override
            public void onPrepared(BaseVideoView videoView) {
                // Fires on each onPrepared, so a video prepared more than once reports once per
                // preparation.
                StatisticsManager.onEvent(getContext(), "sfjsy-bfsp");
            }

            @Override
            public void onStart(BaseVideoView videoView) {

            }

            @Override
            public void onError(BaseVideoView videoView, int playFlag) {

            }

            @Override
            public void onBuffering(BaseVideoView videoView, int percent) {

            }

            @Override
            public void onComplete(BaseVideoView videoView) {

            }

            @Override
            public void onProgress(BaseVideoView videoView, long position, long total) {

            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean isLoading) {

            }

            @Override
            public void onSeek(BaseVideoView videoView, long seek) {

            }

            @Override
            public void onPause(BaseVideoView videoView) {

            }
        });
    }
}

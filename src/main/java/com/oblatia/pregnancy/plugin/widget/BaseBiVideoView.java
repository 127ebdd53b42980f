/*
 * Passes play and pause events from the framework video view on to an optional listener after the
 * base class has handled them. It also lets a caller drop the position the base class keeps under
 * this video's key.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.framework.ui.video2.BaseVideoView;

public class BaseBiVideoView extends BaseVideoView {

    /**
     * Null until setOnManualPlayListener is called; each event checks for null first, so with no
     * listener only the base behaviour runs.
     */
    protected ManualPlayListener manualPlayListener;

    public BaseBiVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseBiVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public BaseBiVideoView(Context context) {
        super(context);
    }


    /**
     * Removes the cached playback position for this video's URL.
     */
    public void clearUrlTime() {
        URL_TIME_MAP.remove(getUrlUniqueKey());
    }

    @Override
    public void onPauseEvent() {
        // The base handling runs before the listener is told, so the listener sees the state it
        // leaves behind.
        super.onPauseEvent();
        if (manualPlayListener != null) {
            manualPlayListener.onPause();
        }
    }

    @Override
    public void onPlayEvent() {
        super.onPlayEvent();
        if (manualPlayListener != null) {
            manualPlayListener.onPlay();
        }
    }

    public void setOnManualPlayListener(ManualPlayListener manualPlayListener) {
        this.manualPlayListener = manualPlayListener;
    }

    public interface ManualPlayListener {

        void onPlay();

        void onPause();

    }
}

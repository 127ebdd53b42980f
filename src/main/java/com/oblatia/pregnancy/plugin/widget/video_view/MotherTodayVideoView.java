/*
 * Adds per-URL bookkeeping to the framework video view, using the inherited static URL_TIME_MAP
 * keyed by getUrlUniqueKey(). Keys passed to rememberUrlKey collect in a static list shared by
 * every instance, so clearRememberedUrls can drop all their map entries at once. A detached flag
 * makes reset a no-op while the view is off the window. Play and pause events are passed to an
 * optional listener after the base class handles them.
 */
package com.oblatia.pregnancy.plugin.widget.video_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.pregnancy.plugin.widget.BaseBiVideoView;

import java.util.ArrayList;
import java.util.List;

public class MotherTodayVideoView extends BaseVideoView {
    /**
     * Optional; while null, play and pause events are not passed on.
     */
    protected BaseBiVideoView.ManualPlayListener manualPlayListener;
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow; only reset reads it.
     */
    private boolean detached;

    public MotherTodayVideoView(Context context) {
        super(context);
    }

    public MotherTodayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotherTodayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static, so keys from all instances accumulate here; add does no check, so duplicates are
     * kept.
     */
    public static List<String> cachedUrlKeys = new ArrayList<String>();

    public static void clearRememberedUrls() {
        try {
            // Only the map entries are removed; the list itself is not emptied, and any exception
            // is printed and swallowed.
            for (String videoUrl : cachedUrlKeys) {
                URL_TIME_MAP.remove(videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public long getCurrentEndTime() {
        Long currentPosition = URL_TIME_MAP.get(getUrlUniqueKey());
        // A key with no stored entry yields 0.
        if (currentPosition == null) {
            return 0;
        } else {
            return currentPosition.longValue();
        }
    }

    public String getPlayUrlStr() {
        return getUrlUniqueKey();
    }

    public void rememberUrlKey() {
        try {
            String videoUrl = getUrlUniqueKey();
            if(!TextUtils.isEmpty(videoUrl)){
                cachedUrlKeys.add(videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeCurrentEndTime() {
        URL_TIME_MAP.remove(getUrlUniqueKey());
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before super runs, so the flag already holds if the base detach handling calls
        // reset.
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onPauseEvent() {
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

    @Override
    public void reset() {
        // 已从窗口移除时不重置
        if (detached) {
            return;
        }
        super.reset();
    }

    public void setForceNormalIfClickBack(boolean normalOrClose) {
        if (mOperateLayout != null) {
            // mOperateLayout is inherited; the flag is dropped when it is null.
            mOperateLayout.setIsForceNomalIfClickBack(normalOrClose);
        }
    }

    public void setOnManualPlayListener(BaseBiVideoView.ManualPlayListener manualPlayListener) {
        this.manualPlayListener = manualPlayListener;
    }

}

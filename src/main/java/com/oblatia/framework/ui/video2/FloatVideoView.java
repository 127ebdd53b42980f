/*
 * The constructor builds both children in code, and the getters let the owner drive playback and
 * attach the close action.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Floating small video window: a BaseVideoView filling the view and a close button in its top
 * right corner.
 */
public class FloatVideoView extends FrameLayout {
    private final BaseVideoView videoView;
    private final ImageView closeIv;

    public FloatVideoView(Context context) {
        super(context);
        videoView = new BaseVideoView(context);
        // Added first, so that the close button added after it is drawn on top.
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        closeIv = new ImageView(context);
        closeIv.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // 24 dp truncated to whole pixels: a density of 2.75 gives 66.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        // END puts the button at the top left in right-to-left layouts.
        addView(closeIv, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }

    /**
     * This view sets no click listener on the button; the caller attaches the close action.
     */
    public ImageView getCloseIv() {
        return closeIv;
    }
}

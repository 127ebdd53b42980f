/*
 * Adds a small fps label at the top end of the resumed activity's content view. It removes the
 * label on pause or clear, so at most one label exists at a time. update turns one frame's
 * duration into a rate.
 */
package com.oblatia.monitor.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 在当前 Activity 的内容上方显示最近一帧换算的帧率
 */
public class FloatingView extends BasicView {
    private TextView fpsView;

    @Override
    public void onActivityResumed(Activity activity) {
        // Any label from a previous activity is detached first, so resumes never stack labels.
        remove();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        fpsView = new TextView(activity);
        fpsView.setTextColor(Color.WHITE);
        fpsView.setBackgroundColor(0x99000000);
        fpsView.setPadding(8, 4, 8, 4);
        content.addView(fpsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        remove();
    }

    @Override
    public void update(long frameCostNanos) {
        if (fpsView != null && frameCostNanos > 0) {
            // Dividing 1e9 by the cost gives frames per second, capped at 60. A 33,000,000 ns
            // frame shows 30 fps, and a 10,000,000 ns frame shows 60 rather than 100.
            fpsView.setText(Math.min(60, 1000000000L / frameCostNanos) + " fps");
        }
    }

    @Override
    public void onCleared() {
        remove();
        super.onCleared();
    }

    private void remove() {
        if (fpsView != null && fpsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) fpsView.getParent()).removeView(fpsView);
        }
        fpsView = null;
    }
}

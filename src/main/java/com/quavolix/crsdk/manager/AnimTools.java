package com.quavolix.crsdk.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.quavolix.crsdk.event.AnimCREvent;
import com.quavolix.crsdk.model.CRModel;

/**
 * Plays the record-page ad icon animation on one view, driven by AnimCREvent: 0 starts it for the
 * given ad (it plays at once, or on the next checkPlayAnim when the page is not ready), 2 shows
 * the icon again, 3 hides it. Touches are held back only while the icon moves.
 */
public class AnimTools {
    private static final long ANIM_DURATION_MS = 600;

    private final View animView;
    private CRModel pendingModel;
    private int containerHeight;
    private boolean playing;

    public AnimTools(View animView) {
        this.animView = animView;
    }

    public static void handleEvent(Activity activity, AnimTools tools, AnimCREvent event, int containerHeight) {
        if (activity == null || activity.isFinishing() || tools == null || event == null) {
            return;
        }
        tools.containerHeight = containerHeight;
        switch (event.type) {
            case 0:
                tools.pendingModel = event.crModel;
                tools.checkPlayAnim();
                break;
            case 2:
                tools.showIcon();
                break;
            case 3:
                tools.clear();
                break;
            default:
                break;
        }
    }

    /** The height of the status bar, 0 when the system gives none. */
    public static int getStatusBarHeight(Resources resources) {
        if (resources == null) {
            return 0;
        }
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** True while the icon moves: the page then takes no touches. */
    public boolean interceptEvent(MotionEvent ev) {
        return playing;
    }

    /** Plays the animation waiting for an ad, if any: the icon rises from the container's bottom. */
    public void checkPlayAnim() {
        if (animView == null || pendingModel == null || playing) {
            return;
        }
        pendingModel = null;
        playing = true;
        animView.setVisibility(View.VISIBLE);
        animView.setTranslationY(Math.max(containerHeight - animView.getTop(), 0));
        animView.animate().translationY(0).setDuration(ANIM_DURATION_MS)
                .withEndAction(() -> playing = false).start();
    }

    private void showIcon() {
        if (animView != null && !playing) {
            animView.setTranslationY(0);
            animView.setVisibility(View.VISIBLE);
        }
    }

    /** Stops a running animation, leaving the icon where it is. */
    public void stopAnim() {
        if (animView != null) {
            animView.animate().cancel();
        }
        playing = false;
    }

    /** Stops the animation, drops a waiting one and hides the icon. */
    public void clear() {
        stopAnim();
        pendingModel = null;
        if (animView != null) {
            animView.setTranslationY(0);
            animView.setVisibility(View.GONE);
        }
    }
}

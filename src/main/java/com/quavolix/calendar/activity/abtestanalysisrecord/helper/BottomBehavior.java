package com.quavolix.calendar.activity.abtestanalysisrecord.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.quavolix.calendar.activity.symptom.SymptomBaseActivity;

/**
 * The statistics page's bottom panel: a container that slides up from the bottom of the page, and
 * a mask over the page behind it while comments are shown. A tap on the mask hides the panel;
 * hiding tells the callback that the panel was dismissed.
 */
public class BottomBehavior {

    private static final long ANIMATION_DURATION = 250;

    private Activity activity;
    private ViewGroup container;
    private ImageView mask;
    private SymptomBaseActivity.SymptomCallback callback;
    private boolean showing;

    public BottomBehavior(Activity activity, ViewGroup container, ImageView mask) {
        this.activity = activity;
        this.container = container;
        this.mask = mask;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (mask != null) {
            mask.setVisibility(View.GONE);
            mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    public void setCallback(SymptomBaseActivity.SymptomCallback callback) {
        this.callback = callback;
    }

    /** Slides the panel up; the mask is shown with it when isShowComment. */
    public void show(boolean isShowComment) {
        if (container == null || activity == null || activity.isFinishing()) {
            return;
        }
        showing = true;
        container.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIMATION_DURATION);
        container.startAnimation(animation);
        if (mask != null) {
            mask.setVisibility(isShowComment ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** Hides the panel and the mask, and tells the callback the panel was dismissed. */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        if (container != null) {
            container.clearAnimation();
            container.setVisibility(View.GONE);
        }
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /** Drops the views, the activity and the callback; the panel no longer shows afterwards. */
    public void release() {
        showing = false;
        if (container != null) {
            container.clearAnimation();
        }
        if (mask != null) {
            mask.setOnClickListener(null);
        }
        callback = null;
        container = null;
        mask = null;
        activity = null;
    }
}

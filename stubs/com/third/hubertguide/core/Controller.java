// Stand-in for NewbieGuide (repackaged as com.third.hubertguide), not served: shows a guide over
// an activity.
package com.third.hubertguide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.third.hubertguide.listener.OnGuideChangedListener;
import com.third.hubertguide.model.GuidePage;
import com.third.hubertguide.model.HighLight;
import com.third.hubertguide.model.HighlightOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a full-window layer over the activity's decor view: the page's background color with the
 * highlights left clear, and each highlight's tip next to it. A tap on a highlight runs its click
 * listener; a tap elsewhere on a cancelable page goes to the next page, or removes the guide after
 * the last one.
 */
public class Controller {

    private final Activity activity;
    private final String label;
    private final OnGuideChangedListener listener;
    private final List<GuidePage> pages;
    private GuideLayout currentLayout;
    private int current = -1;

    public Controller(Activity activity, String label, OnGuideChangedListener listener, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.listener = listener;
        this.pages = pages == null ? new ArrayList<GuidePage>() : new ArrayList<>(pages);
    }

    public String getLabel() {
        return label;
    }

    public boolean isShowing() {
        return currentLayout != null;
    }

    /** Shows the first page; nothing happens when already showing or without pages. */
    public void show() {
        // In this stub the label only comes back from getLabel and plays no part in whether the
        // guide shows. In the public NewbieGuide library, the label is also a key under which the
        // number of times the guide has been shown is kept in shared preferences, and unless the
        // guide is set to always show, show does nothing once that count is reached.
        if (isShowing() || pages.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        showPage(0);
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    public void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        detach(false);
        current = index;
        currentLayout = new GuideLayout(activity, pages.get(index));
        decor.addView(currentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (currentLayout != null) {
                    currentLayout.addTips();
                }
            }
        });
        Animation enter = pages.get(index).getEnterAnimation();
        if (enter != null) {
            currentLayout.startAnimation(enter);
        }
    }

    /** Removes the guide (with the page's exit animation, when it has one). */
    public void remove() {
        if (!isShowing()) {
            return;
        }
        detach(true);
        current = -1;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void detach(boolean animate) {
        final GuideLayout layout = currentLayout;
        if (layout == null) {
            return;
        }
        currentLayout = null;
        final ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent == null) {
            return;
        }
        Animation exit = animate ? layout.page.getExitAnimation() : null;
        if (exit == null) {
            parent.removeView(layout);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(layout);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layout.startAnimation(exit);
    }

    private void onOutsideTap() {
        if (current + 1 < pages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] offset = new int[2];

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /** The highlight's rect in this layout's coordinates (highlights come in screen ones). */
        RectF localRect(HighLight highLight) {
            getLocationOnScreen(offset);
            RectF rect = new RectF(highLight.getRectF());
            rect.offset(-offset[0], -offset[1]);
            return rect;
        }

        void addTips() {
            for (HighLight highLight : page.getHighLights()) {
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.relativeGuide != null) {
                    addView(options.relativeGuide.getGuideLayout(this, Controller.this, localRect(highLight)));
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = localRect(highLight);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                        break;
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (HighLight highLight : page.getHighLights()) {
                if (localRect(highLight).contains(event.getX(), event.getY())) {
                    HighlightOptions options = highLight.getOptions();
                    if (options != null && options.onClickListener != null) {
                        options.onClickListener.onClick(this);
                    }
                    return true;
                }
            }
            if (page.isEverywhereCancelable()) {
                onOutsideTap();
            }
            return true;
        }
    }
}

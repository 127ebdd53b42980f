/*
 * Shows at most one floating strip, over the page in front. Callers forward page lifecycle calls
 * so that resumed follows the resumed page. showText and showFloatView store a pending message and
 * call showPending, which builds a LinearLayout, adds it as a top window through that page's
 * WindowManager and posts hideRunnable after the show duration. The message outlives the strip: a
 * pause removes the strip and the next resume builds it again, until hide clears the message.
 */
package com.oblatia.framework.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.model.FloatViewModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * A strip that floats at the top of the resumed page for a while: a plain text, or a model with
 * a right-hand text and an arrow. A message waits for the next resumed page when none is shown;
 * pages named in the ignore config never show it. Nothing shows until show() is called.
 */
public class FloatViewManager {

    /**
     * Made on the first getInstance call; its settings and pending message are shared by every
     * page.
     */
    private static FloatViewManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ignored = new HashSet<>();
    /**
     * Set by show(); until then showPending returns early and messages only wait.
     */
    private boolean enabled;
    private int marginDp;
    private int strokeColor;
    private int fillColor;
    /**
     * Only the top byte is used, as the alpha of every text colour: the default keeps text opaque,
     * while 0x80000000 makes it about half see-through.
     */
    private int textAlpha = 0xFFFFFFFF;
    private int textColorRes;
    private int arrowDrawableRes;
    /**
     * Milliseconds before the strip hides; a model's positive getLocalControlDuring takes its
     * place.
     */
    private int showDuration = 3000;
    private int viewHeightDp = 44;
    private AnimationHandler animationHandler;

    private WeakReference<Activity> resumed;
    /**
     * The message waiting or shown: either this text, or the model with its callback. They stay
     * after the strip is built so it can be rebuilt on a later resume.
     */
    private String pendingText;
    private FloatViewModel pendingModel;
    private ClickCallback pendingCallback;
    /**
     * Non-null while a strip is in a window; showPending won't build a second one.
     */
    private View floatView;
    private TextView[] texts;
    private ImageView arrow;
    private WindowManager windowManager;
    /**
     * One fixed instance, so removeCallbacks can cancel the timer posted with it.
     */
    private final Runnable hideRunnable = this::hide;

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void setMarginDp(int marginDp) {
        this.marginDp = marginDp;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    public void setViewHeight(int heightDp) {
        this.viewHeightDp = heightDp;
    }

    public void setAnimationHandler(AnimationHandler animationHandler) {
        this.animationHandler = animationHandler;
    }

    /** Colour resource of the texts; applies to the strip shown now too. */
    public void setTextColor(int colorRes) {
        this.textColorRes = colorRes;
        if (floatView != null) {
            applyTextColor(floatView.getContext());
        }
    }

    public void setArrowDrawable(int drawableRes) {
        this.arrowDrawableRes = drawableRes;
        if (arrow != null) {
            arrow.setImageResource(drawableRes);
        }
    }

    /** Reads page class names, one a line, from the asset; a missing asset leaves the list empty. */
    public void loadConfig(Context context, String assetName) {
        // Names are trimmed and blank lines skipped, then matched against
        // activity.getClass().getName(), so each line needs the full class name. Repeated loads
        // add to the same set, and a read error keeps what was read so far.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line.trim())) {
                    ignored.add(line.trim());
                }
            }
        } catch (Exception e) {
            // no ignore list
        }
    }

    public void show() {
        enabled = true;
    }

    public void showText(Context context, String text) {
        setPending(text, null, null);
    }

    public void showFloatView(FloatViewModel model, ClickCallback callback) {
        setPending(null, model, callback);
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        // Clearing the message too means the next resumed page won't show it again.
        pendingText = null;
        pendingModel = null;
        pendingCallback = null;
        removeView();
    }

    public void onActivityCreate(Activity activity) {
        // Only fills an empty slot, so a message sent before the first resume can already be shown
        // on the created page.
        if (resumed == null) {
            resumed = new WeakReference<>(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        resumed = new WeakReference<>(activity);
        showPending();
    }

    public void onActivityPause(Activity activity) {
        // Acts only for the tracked page, so a late pause of a page already replaced leaves the
        // new page's strip alone; the message stays pending.
        if (resumed != null && resumed.get() == activity) {
            removeView();
            resumed = null;
        }
    }

    private void setPending(String text, FloatViewModel model, ClickCallback callback) {
        // The old strip goes first, since showPending refuses to build while floatView is set.
        removeView();
        pendingText = text;
        pendingModel = model;
        pendingCallback = callback;
        showPending();
    }

    private void showPending() {
        Activity activity = resumed == null ? null : resumed.get();
        // A page named in the ignore list keeps the message pending for the next page.
        if (!enabled || activity == null || activity.isFinishing() || floatView != null
                || (pendingText == null && pendingModel == null)
                || ignored.contains(activity.getClass().getName())) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        layout.setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(fillColor);
        // Border of at least 1 px: the density is truncated, so 2.75 gives 2 px and 0.75 still
        // gives 1.
        bg.setStroke(Math.max(1, (int) density), strokeColor);
        layout.setBackground(bg);

        final FloatViewModel model = pendingModel;
        final ClickCallback callback = pendingCallback;
        TextView left = new TextView(activity);
        left.setText(model != null ? model.getLeftTxt() : pendingText);
        layout.addView(left, new LinearLayout.LayoutParams(0, -2, 1));
        if (model != null) {
            TextView right = new TextView(activity);
            right.setText(model.getRightTxt());
            TextView arrowLeft = new TextView(activity);
            arrowLeft.setText(model.getArrowLeftTxt());
            arrow = new ImageView(activity);
            if (arrowDrawableRes != 0) {
                arrow.setImageResource(arrowDrawableRes);
            }
            layout.addView(right);
            layout.addView(arrowLeft);
            layout.addView(arrow);
            texts = new TextView[]{left, right, arrowLeft};
            if (callback != null) {
                layout.setOnClickListener(v -> {
                    callback.onContentClick();
                    // After the content click, a closeable callback hides the strip and drops the
                    // message for good.
                    if (callback.isCloseable()) {
                        hide();
                    }
                });
                // The arrow text and icon take their own clicks, so a tap on them doesn't reach
                // the strip's content listener.
                View.OnClickListener arrowClick = v -> callback.onArrowClick();
                arrowLeft.setOnClickListener(arrowClick);
                arrow.setOnClickListener(arrowClick);
            }
        } else {
            texts = new TextView[]{left};
        }
        floatView = layout;
        applyTextColor(activity);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, (int) (viewHeightDp * density),
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        // Offset from the top in pixels, e.g. marginDp 8 at density 3 gives 24.
        lp.y = (int) (marginDp * density);
        windowManager = activity.getWindowManager();
        // E.g. a model with localControlDuring 5000 stays 5 s; with 0 or less, the 3000 ms default
        // applies.
        final int duration = model != null && model.getLocalControlDuring() > 0 ? model.getLocalControlDuring() : showDuration;
        // The timer starts only when this runs: at once without an AnimationHandler, else when the
        // handler calls onAnimationEnd.
        Runnable startTimer = () -> handler.postDelayed(hideRunnable, duration);
        try {
            windowManager.addView(floatView, lp);
            AnimationHandler animation = animationHandler;
            if (animation != null) {
                animation.onShow(floatView, startTimer, Gravity.TOP, windowManager, lp);
            } else {
                startTimer.run();
            }
        } catch (Exception e) {
            // If the window refuses the view, the strip counts as not shown and the message stays,
            // so the next resume tries again.
            floatView = null;
        }
    }

    private void applyTextColor(Context context) {
        // Without a colour resource the text is white; e.g. 0xFF336699 with textAlpha 0x80000000
        // becomes 0x80336699.
        int color = textColorRes != 0 ? context.getResources().getColor(textColorRes) : 0xFFFFFF;
        color = (color & 0x00FFFFFF) | (textAlpha & 0xFF000000);
        if (texts != null) {
            for (TextView t : texts) {
                t.setTextColor(color);
            }
        }
    }

    private void removeView() {
        // Stops the timer and drops the animation handler's hold on the old view before removing
        // it.
        handler.removeCallbacks(hideRunnable);
        if (animationHandler != null) {
            animationHandler.release();
        }
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(floatView);
            } catch (Exception e) {
                // already gone with its page
            }
        }
        floatView = null;
        texts = null;
        arrow = null;
    }

    /** What a click on the strip does. */
    public interface ClickCallback {
        boolean isCloseable();

        String getText();

        void onContentClick();

        void onArrowClick();

        String getSubText();
    }

    /**
     * How the strip comes in. onShow gets it once it is added; onAnimationEnd starts its timer
     * (the first call only).
     */
    public abstract static class AnimationHandler {
        protected View floatView;
        protected WindowManager viewManager;
        protected WindowManager.LayoutParams layoutParams;
        private Runnable endRunnable;

        /**
         * Keeps the strip, its timer and its window params for subclasses; an override has to call
         * this, or onAnimationEnd finds no timer and the strip never hides by itself.
         */
        public void onShow(View view, Runnable runnable, int gravityX, WindowManager windowManager, WindowManager.LayoutParams lp) {
            floatView = view;
            endRunnable = runnable;
            viewManager = windowManager;
            layoutParams = lp;
        }

        public void onAnimationEnd() {
            // Taken and cleared first, so the timer is posted once however often this is called.
            Runnable r = endRunnable;
            endRunnable = null;
            if (r != null) {
                r.run();
            }
        }

        public void release() {
            // Called each time a strip is removed; a late onAnimationEnd then finds nothing to
            // start.
            floatView = null;
            viewManager = null;
            layoutParams = null;
            endRunnable = null;
        }
    }
}

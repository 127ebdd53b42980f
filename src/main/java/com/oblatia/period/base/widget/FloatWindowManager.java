package com.oblatia.period.base.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewManager;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows small floating views (such as the lactation timer) as overlay windows anchored to the
 * bottom-left corner of the screen, and removes them again. Failures (no overlay permission, a
 * view added twice or never added) are printed and swallowed.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private final WindowManager windowManager;

    /** The params each added view was laid out with, while it stays added. */
    private final Map<View, WindowManager.LayoutParams> addedParams = new WeakHashMap<>();

    /** Told of every touch on a floating view (it may also be dragged, see addView). */
    public interface TouchCallback {
        void onTouch(View view, MotionEvent event);
    }

    private FloatWindowManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    /**
     * Adds the view x pixels in from the left edge at the bottom of the screen, w by h pixels, and
     * makes clicks on it go to the given listener.
     */
    public void addView(View view, int x, int w, int h, View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            params.x = x;
            params.width = w;
            params.height = h;
            view.setOnClickListener(clickListener);
            windowManager.addView(view, params);
            addedParams.put(view, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As addView, and the view can be dragged around the screen; touchCallback hears every touch.
     * A drag does not count as a click.
     */
    public void addView(View view, int x, int w, int h, View.OnClickListener clickListener, final TouchCallback touchCallback) {
        addView(view, x, w, h, clickListener);
        if (view == null || !addedParams.containsKey(view)) {
            return;
        }
        final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchCallback != null) {
                    touchCallback.onTouch(v, event);
                }
                WindowManager.LayoutParams params = addedParams.get(v);
                if (params == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            return false;
                        }
                        dragging = true;
                        // Anchored at the bottom-left corner: y grows upwards.
                        params.x = startX + (int) dx;
                        params.y = startY - (int) dy;
                        try {
                            windowManager.updateViewLayout(v, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        boolean consumed = dragging;
                        dragging = false;
                        return consumed;
                    default:
                        return false;
                }
            }
        });
    }

    /** The window manager the views are added to. */
    public ViewManager getManager() {
        return windowManager;
    }

    /** The params the view was added with, or null when it is not added. */
    public WindowManager.LayoutParams getParams(View view) {
        return view == null ? null : addedParams.get(view);
    }

    /** Redraws the view after its params changed. */
    public void refresh(View view) {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    public void removeView(View view) {
        addedParams.remove(view);
        try {
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

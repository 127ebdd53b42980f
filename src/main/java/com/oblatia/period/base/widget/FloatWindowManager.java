package com.oblatia.period.base.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows small floating views (such as the lactation timer) as overlay windows anchored to the
 * bottom-left corner of the screen, and removes them again. Failures (no overlay permission, a
 * view added twice or never added) are printed and swallowed.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;

    private final WindowManager windowManager;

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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeView(View view) {
        try {
            windowManager.removeViewImmediate(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

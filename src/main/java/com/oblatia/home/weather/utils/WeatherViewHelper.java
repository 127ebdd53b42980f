package com.oblatia.home.weather.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts the small icons of the home weather header next to its texts.
 */
public class WeatherViewHelper {
    private static final WeatherViewHelper instance = new WeatherViewHelper();

    public static WeatherViewHelper getInstance() {
        return instance;
    }

    /**
     * Shows resId left of the text, paddingDp away from it; a resId of -1 removes the icon.
     * sizeDp scales the icon to a square of that size; 0 keeps its own size.
     */
    public void setLeftDrawable(TextView view, int resId, int paddingDp, int sizeDp) {
        showIcon(view, resId, paddingDp, 0, sizeDp);
    }

    /**
     * Shows resId on one side of the text: position 0 left, 1 top, 2 right, 3 bottom. A resId of
     * -1 removes the icons.
     */
    public void showIcon(TextView view, int resId, int paddingDp, int position) {
        showIcon(view, resId, paddingDp, position, 0);
    }

    private void showIcon(TextView view, int resId, int paddingDp, int position, int sizeDp) {
        if (view == null) {
            return;
        }
        if (resId == -1) {
            view.setCompoundDrawables(null, null, null, null);
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        Drawable drawable = view.getResources().getDrawable(resId);
        if (sizeDp > 0) {
            int size = (int) (sizeDp * density + 0.5f);
            drawable.setBounds(0, 0, size, size);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = new Drawable[4];
        drawables[Math.max(0, Math.min(3, position))] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        view.setCompoundDrawablePadding((int) (paddingDp * density + 0.5f));
    }
}

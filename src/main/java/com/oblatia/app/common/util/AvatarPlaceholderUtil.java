package com.oblatia.app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Sizes (in pixels) that avatars and list images are loaded at, and the grey drawables shown
 * while an avatar loads or when it fails.
 */
public class AvatarPlaceholderUtil {
    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAvatarSize(Context context) {
        return dp(context, 48);
    }

    public static int getIconSize(Context context) {
        return dp(context, 40);
    }

    public static int getImageSize(Context context) {
        return dp(context, 80);
    }

    public static int getPlaceholderSize(Context context) {
        return dp(context, 120);
    }

    /** A grey circle of the avatar size. */
    public static Drawable getPlaceholder(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(PLACEHOLDER_COLOR);
        drawable.setSize(getAvatarSize(context), getAvatarSize(context));
        return drawable;
    }

    public static Drawable getDefaultAvatar(Context context) {
        return getPlaceholder(context);
    }

    /** A grey rectangle for images that are not round. */
    public static Drawable getDefaultDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(PLACEHOLDER_COLOR);
        return drawable;
    }
}

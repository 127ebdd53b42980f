/*
 * Keeps a foreground drawable apart from the foreground FrameLayout actually draws, so disabling
 * only clears what is shown and enabling restores the kept drawable.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose foreground, such as a corner mask, can be switched on and off without
 * losing the drawable.
 */
public class ForegroundAbleLayout extends FrameLayout {
    private Drawable foregroundDrawable;
    private boolean foregroundEnabled = true;

    public ForegroundAbleLayout(Context context) {
        super(context);
    }

    public ForegroundAbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundAbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setForegroundDrawable(Drawable drawable) {
        foregroundDrawable = drawable;
        // While disabled, setting only stores the drawable; it appears on the next
        // setForegroundEnabled(true).
        setForeground(foregroundEnabled ? drawable : null);
    }

    public void setForegroundEnabled(boolean enabled) {
        foregroundEnabled = enabled;
        // Enabling before any drawable was set shows none.
        setForeground(enabled ? foregroundDrawable : null);
    }
}

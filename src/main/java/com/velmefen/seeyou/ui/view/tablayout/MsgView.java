package com.velmefen.seeyou.ui.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread badge of a tab: a red rounded label with white text and an optional white stroke.
 */
public class MsgView extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.parseColor("#FF4D88"));
        setBackground(background);
    }

    /**
     * Width in px of the white ring around the badge; 0 draws none.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke(strokeWidth, Color.WHITE);
        invalidate();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height rounds the ends, so a square badge is a circle.
        background.setCornerRadius(h / 2f);
    }
}

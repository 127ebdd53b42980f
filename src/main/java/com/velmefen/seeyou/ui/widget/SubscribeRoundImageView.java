/*
 * Clips the image to a path built in onSizeChanged and used in onDraw, so the center-cropped
 * bitmap never shows past the rounded top edge; the path always matches the view's current size.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Image of the subscribe guide panel, drawn with rounded top corners so it sits flush in the
 * panel's rounded background.
 */
public class SubscribeRoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public SubscribeRoundImageView(Context context) {
        this(context, null);
    }

    public SubscribeRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp converted to px once; at density 3, for example, the radius is 36 px.
        radius = 12 * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // Reset first, or each resize would add another rectangle on top of the old path.
        clipPath.reset();
        // top-left, top-right, bottom-right, bottom-left: only the top corners are rounded
        clipPath.addRoundRect(bounds, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving the count lets restoreToCount undo exactly this clip, so it does not outlive this
        // draw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

/*
 * Draws a wrapped drawable and, when a non-empty clip rectangle is set, erases a rounded rectangle
 * with 8dp corners from it, so whatever lies beneath shows through there. Alpha and color filter
 * are forwarded to the wrapped drawable, and opacity is read from it.
 */
package com.velmefen.seeyou.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContextHolder;
import com.oblatia.sdk.core.DeviceUtils2;

public class RoundRectMaskDrawable extends Drawable {
    private Drawable contentDrawable;
    private Path clipPath = new Path();
    private Paint maskPaint;
    private RectF clipRect;
    public RoundRectMaskDrawable(Drawable contentDrawable) {
        this.contentDrawable = contentDrawable;
        clipPath.addRect(100, 100, 200, 200, Path.Direction.CW);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
    }

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
    }

    public void setClipRect(RectF clipRect){
        this.clipRect = clipRect;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Copies this drawable's bounds to the content on every draw, so changes to the bounds
        // take effect without any extra call.
        contentDrawable.setBounds(getBounds());
        // A null or empty rectangle turns the masking off and draws the content as it is.
        if(clipRect==null||clipRect.isEmpty()){
            contentDrawable.draw(canvas);
        }else{
            // The erase happens in an offscreen layer so CLEAR removes only the content's pixels
            // and not what the canvas already held.
            int saveCount = canvas.saveLayer(0, 0,
                    canvas.getWidth(),
                    canvas.getHeight(),
                    maskPaint,
                    Canvas.ALL_SAVE_FLAG);
            this.contentDrawable.draw(canvas);
            maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Converted on every draw, for example 24px at density 3.
            int cornerRadius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8);
            canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, maskPaint);
            // Reset so the paint handed to saveLayer on the next draw carries no CLEAR mode.
            maskPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
    }



    @Override
    public int getOpacity() {
        return contentDrawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        contentDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        contentDrawable.setColorFilter(colorFilter);
    }
}

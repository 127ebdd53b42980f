/*
 * Draws a filled rounded rectangle in a state-dependent background color, with an optional tint,
 * and reports a matching rounded outline so views can clip to it. Bounds arrive through
 * onBoundsChange and go to updateBounds, which copies them into both the float rectangle that is
 * drawn and the integer outline rectangle. When padding insets are on, updateBounds shrinks both
 * by shadow-style amounts. setPadding and setRadius recompute the bounds only when a value
 * actually changes. The tint filter is rebuilt when the tint list, tint mode or state changes, and
 * draw applies it only while no other color filter is set.
 */
package com.oblatia.community.views.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class RoundRectDrawable extends Drawable {

    private static final float SHADOW_MULTIPLIER = 1.5F;
    /**
     * About 0.7071. It is used to work out how far a rounded corner pulls its edge inward.
     */
    private static final double COS_45 = Math.cos(Math.toRadians(45.0D));
    private final Paint paint;
    private final RectF rectF;
    private final Rect outlineBounds;
    private ColorStateList backgroundColor;
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode;
    private PorterDuffColorFilter tintFilter;
    private float radius;

    private float padding;
    private boolean insetForPadding = false;
    private boolean insetForRadius = true;

    public RoundRectDrawable(ColorStateList backgroundColor, float radius) {
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.radius = radius;
        // Flag 5 combines anti-aliasing (1) and dithering (4). The paint must exist before
        // applyBackgroundColor sets its color.
        this.paint = new Paint(5);
        this.applyBackgroundColor(backgroundColor);
        this.rectF = new RectF();
        this.outlineBounds = new Rect();
    }
    static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // For example, a shadow size of 4 with radius 10 and corner padding on gives 4 + (1 −
        // 0.7071) × 10 ≈ 6.93. With corner padding off, the result is just 4.
        return addPaddingForCorners ? (float)((double)maxShadowSize + (1.0D - COS_45) * (double)cornerRadius) : maxShadowSize;
    }

    static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // The vertical padding scales the shadow size by 1.5. For example, a shadow size of 4 with
        // radius 10 gives 6 + 2.93 ≈ 8.93, or 6 when corner padding is off.
        return addPaddingForCorners ? (float)((double)(1.5F * maxShadowSize) + (1.0D - COS_45) * (double)cornerRadius) : 1.5F * maxShadowSize;
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (tint != null && tintMode != null) {
            // A state with no matching entry tints with transparent.
            int color = tint.getColorForState(this.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(color, tintMode);
        } else {
            return null;
        }
    }

    private void applyBackgroundColor(ColorStateList tint) {
        if (tint == null) {
            // A null list becomes fully transparent, so the drawable draws nothing visible yet
            // still provides an outline.
            tint = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        this.backgroundColor = tint;
        this.paint.setColor(this.backgroundColor.getColorForState(this.getState(), this.backgroundColor.getDefaultColor()));
    }
    
    private void updateBounds(Rect bounds) {
        if (bounds == null) {
            // A null argument means "use the current bounds". setPadding and setRadius pass null
            // because they have no new bounds.
            bounds = this.getBounds();
        }
        this.rectF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.outlineBounds.set(bounds);
        if (this.insetForPadding) {
            float vInset = calculateVerticalPadding(this.padding, this.radius, this.insetForRadius);
            float hInset = calculateHorizontalPadding(this.padding, this.radius, this.insetForRadius);
            // Rounds each inset up to whole pixels: 6.93 becomes 7 and 8.93 becomes 9. Copying the
            // inset outline back into rectF keeps the drawn shape and the outline identical.
            outlineBounds.inset( (int) Math.ceil(hInset), (int) Math.ceil(vInset));
            rectF.set(outlineBounds);
        }

    }

    public ColorStateList getBackgroundColor() {
        return this.backgroundColor;
    }

    public void draw(@NonNull Canvas canvas) {
        Paint paint = this.paint;
        boolean clearColorFilter;
        // A color filter set through setColorFilter takes priority. The tint is applied only for
        // this one draw and then removed, so it never replaces the caller's filter.
        if (this.tintFilter != null && paint.getColorFilter() == null) {
            paint.setColorFilter(this.tintFilter);
            clearColorFilter = true;
        } else {
            clearColorFilter = false;
        }

        canvas.drawRoundRect(this.rectF, this.radius, this.radius, paint);
        if (clearColorFilter) {
            paint.setColorFilter((ColorFilter)null);
        }

    }

    float getPadding() {
        return this.padding;
    }
    public float getRadius() {
        return this.radius;
    }

    public int getOpacity() {
        // Value −3 is PixelFormat.TRANSLUCENT, because the corners and the colors may be
        // see-through.
        return -3;
    }

    public void getOutline(@NonNull Outline outline) {
        // Uses the integer outline rectangle, so clipping matches the pixel-rounded inset bounds.
        outline.setRoundRect(this.outlineBounds, this.radius);
    }

    public void setBackgroundColor(@Nullable ColorStateList color) {
        this.applyBackgroundColor(color);
        this.invalidateSelf();
    }

    void setPadding(float padding, boolean insetForPadding, boolean insetForRadius) {
        // Skips the recompute and redraw when nothing changed.
        if (padding != this.padding || this.insetForPadding != insetForPadding || this.insetForRadius != insetForRadius) {
            this.padding = padding;
            this.insetForPadding = insetForPadding;
            this.insetForRadius = insetForRadius;
            this.updateBounds((Rect)null);
            this.invalidateSelf();
        }
    }

    public boolean isStateful() {
        // Stateful when either color list varies by state, so views pass state changes to
        // onStateChange.
        return this.tintList != null && this.tintList.isStateful() || this.backgroundColor != null && this.backgroundColor.isStateful() || super.isStateful();
    }

    void setRadius(float radius) {
        // The inset depends on the radius, so the bounds are recomputed as well as redrawn.
        if (radius != this.radius) {
            this.radius = radius;
            this.updateBounds((Rect) null);
            this.invalidateSelf();
        }
    }

    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        this.updateBounds(bounds);
    }

    protected boolean onStateChange(@NonNull int[] stateSet) {
        // The state set passed in is used directly, because the drawable's own state may not be
        // updated yet during this callback.
        int newColor = this.backgroundColor.getColorForState(stateSet, this.backgroundColor.getDefaultColor());
        boolean colorChanged = newColor != this.paint.getColor();
        if (colorChanged) {
            this.paint.setColor(newColor);
        }

        if (this.tintList != null && this.tintMode != null) {
            this.tintFilter = this.createTintFilter(this.tintList, this.tintMode);
            // Reports a change whenever a tint is present, even if the resulting color is
            // unchanged, so a redraw follows.
            return true;
        } else {
            return colorChanged;
        }

    }


    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public void setTintList(ColorStateList tint) {
        this.tintList = tint;
        // Passing null clears the tint, since createTintFilter then returns null.
        this.tintFilter = this.createTintFilter(this.tintList, this.tintMode);
        this.invalidateSelf();
    }

    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        this.tintFilter = this.createTintFilter(this.tintList, this.tintMode);
        this.invalidateSelf();
    }


}

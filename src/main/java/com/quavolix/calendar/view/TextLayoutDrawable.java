/*
 * Drawable that paints a text string, either as a StaticLayout measured to the text's own width or
 * along a Path when one is set. The constructor reads size, family, style and color from the
 * theme's text appearance, falling back to 15 px, black and the default typeface. Setters that
 * affect measurement change the paint and call updateLayout, which rebuilds the layout, refreshes
 * the intrinsic size and invalidates. Text color follows the drawable state through the
 * ColorStateList, and draw shifts the canvas to the bounds' top-left corner first.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextLayoutDrawable extends Drawable {
    private static final int FAMILY_MONOSPACE = 3;
    private static final int FAMILY_SANS = 1;
    private static final int FAMILY_SERIF = 2;
    private static final int[] TEXT_APPEARANCE_ATTRS;
    private static final int[] TEXT_ATTRS;
    private Layout.Alignment alignment;
    private StaticLayout layout;
    private TextPaint paint;
    private CharSequence text;
    private ColorStateList textColors;
    /**
     * When non-null, text is drawn along this path instead of through the layout, and the
     * intrinsic size becomes unknown.
     */
    private Path textPath;
    /**
     * Set to the layout's size by updateLayout and to the drawable bounds by onBoundsChange; an
     * empty rectangle makes both intrinsic getters return -1.
     */
    private Rect textBounds;
    private Resources resources;

    static {
        // android.R.attr.textAppearance
        TEXT_APPEARANCE_ATTRS = new int[]{16842804};
        // android.R.attr.textSize, typeface, textStyle, textColor
        TEXT_ATTRS = new int[]{16842901, 16842902, 16842903, 16842904};
    }

    public TextLayoutDrawable(Context context) {
        super();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.text = "";
        this.resources = context.getResources();
        this.textBounds = new Rect();
        this.paint = new TextPaint(1);
        this.paint.density = this.resources.getDisplayMetrics().density;
        this.paint.setDither(true);
        Resources.Theme theme = context.getTheme();
        TypedArray themeAttrs = theme.obtainStyledAttributes(TextLayoutDrawable.TEXT_APPEARANCE_ATTRS);
        TypedArray appearance = null;
        // -1 means the theme names no text appearance, so every default below is kept.
        int appearanceId = themeAttrs.getResourceId(0, -1);
        themeAttrs.recycle();
        if (appearanceId != -1) {
            appearance = context.obtainStyledAttributes(appearanceId, TextLayoutDrawable.TEXT_ATTRS);
        }
        ColorStateList colors = null;
        int style = -1;
        // Fallbacks for attributes the appearance leaves out; a -1 family and style select the
        // default typeface with no style.
        int textSize = 15;
        int family = -1;
        if (appearance != null) {
            int i = 0;
            while (i < appearance.getIndexCount()) {
                int attr = appearance.getIndex(i);
                // getIndex yields positions in TEXT_ATTRS, so cases 0 to 3 are size, family, style
                // and color, in that array's order.
                switch (attr) {
                    case 0: {
                        textSize = appearance.getDimensionPixelSize(attr, textSize);
                        break;
                    }
                    case 1: {
                        family = appearance.getInt(attr, family);
                        break;
                    }
                    case 2: {
                        style = appearance.getInt(attr, style);
                        break;
                    }
                    case 3: {
                        colors = appearance.getColorStateList(attr);
                        break;
                    }
                }
                i++;
            }
            appearance.recycle();
        }
        if (colors == null) {
            colors = ColorStateList.valueOf(Color.BLACK);
        }
        this.setTextColors(colors);
        // Already in pixels, unlike setTextSize, which converts from sp.
        this.setRawTextSize(((float) textSize));
        Typeface typeface;
        // Family values 1, 2 and 3 match the FAMILY_ constants; any other value leaves the
        // typeface null.
        switch (family) {
            case 1: {
                typeface = Typeface.SANS_SERIF;
                break;
            }
            case 2: {
                typeface = Typeface.SERIF;
                break;
            }
            case 3: {
                typeface = Typeface.MONOSPACE;
                break;
            }
            default: {
                typeface = null;
                break;
            }
        }
        this.setTypefaceAndStyle(typeface, style);
    }

    private void updateLayout() {
        // With a path there is no layout, and the emptied bounds make the intrinsic size -1.
        if (this.textPath != null) {
            this.layout = null;
            this.textBounds.setEmpty();
        } else {
            // Rounded-up desired width of the text in the current paint, so the layout never wraps
            // a line for lack of room; an empty string gives width 0 and empty bounds.
            int width = (int) Math.ceil(Layout.getDesiredWidth(this.text, this.paint));
            this.layout = new StaticLayout(this.text, this.paint, width, this.alignment, 1f, 0f, false);
            this.textBounds.set(0, 0, this.layout.getWidth(), this.layout.getHeight());
        }
        this.invalidateSelf();
    }

    private void setRawTextSize(float size) {
        if (size != this.paint.getTextSize()) {
            this.paint.setTextSize(size);
            this.updateLayout();
        }
    }

    private boolean updateTextColor(int[] stateSet) {
        // -1 is used when no entry of the list matches the state.
        int color = this.textColors.getColorForState(stateSet, -1);
        boolean changed = false;
        if (this.paint.getColor() != color) {
            this.paint.setColor(color);
            changed = true;
        }
        // Returned to onStateChange, so a redraw is asked for only when the color actually
        // changed.
        return changed;
    }

    public CharSequence getText() {
        return this.text;
    }

    public Layout.Alignment getAlignment() {
        return this.alignment;
    }

    public float getTextScaleX() {
        return this.paint.getTextScaleX();
    }

    public float getTextSize() {
        return this.paint.getTextSize();
    }

    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        int saveCount = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        // Without a path the prebuilt layout is drawn; the path branch draws the plain string, so
        // any spans in the text are dropped.
        if (this.textPath == null) {
            this.layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(this.text.toString(), this.textPath, 0f, 0f, this.paint);
        }
        canvas.restoreToCount(saveCount);
    }

    public Typeface getTypeface() {
        return this.paint.getTypeface();
    }

    public int getIntrinsicHeight() {
        // -1 reports no intrinsic size, as when drawing on a path or for empty text.
        if (this.textBounds.isEmpty()) {
            return -1;
        }
        return this.textBounds.bottom - this.textBounds.top;
    }

    public int getIntrinsicWidth() {
        if (this.textBounds.isEmpty()) {
            return -1;
        }
        return this.textBounds.right - this.textBounds.left;
    }

    public int getOpacity() {
        return this.paint.getAlpha();
    }

    public void setText(CharSequence text) {
        // Null is stored as an empty string, so measuring and drawing never see null.
        if (text == null) {
            text = "";
        }
        this.text = text;
        this.updateLayout();
    }

    public void setAlignment(Layout.Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            this.updateLayout();
        }
    }

    public boolean isStateful() {
        return this.textColors.isStateful();
    }

    public void setTextColor(int color) {
        this.setTextColors(ColorStateList.valueOf(color));
    }

    public void setTextColors(ColorStateList colors) {
        this.textColors = colors;
        this.updateTextColor(this.getState());
    }

    public void setTextPath(Path path) {
        if (this.textPath != path) {
            this.textPath = path;
            this.updateLayout();
        }
    }

    public void setTextScaleX(float size) {
        if (size != this.paint.getTextScaleX()) {
            this.paint.setTextScaleX(size);
            this.updateLayout();
        }
    }

    public void setTextSize(float size) {
        // Treated as sp: 14 on a display whose sp scale factor is 2 gives a 28 px paint size.
        this.setTextSizeForUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextSizeForUnit(int unit, float size) {
        this.setRawTextSize(TypedValue.applyDimension(unit, size, this.resources.getDisplayMetrics()));
    }

    protected void onBoundsChange(Rect bounds) {
        // Until the next updateLayout, the intrinsic width and height then report these bounds
        // instead of the text's size.
        this.textBounds.set(bounds);
    }

    protected boolean onStateChange(int[] stateSet) {
        return this.updateTextColor(stateSet);
    }

    public void setTypeface(Typeface typeface) {
        if (this.paint.getTypeface() != typeface) {
            this.paint.setTypeface(typeface);
            this.updateLayout();
        }
    }

    public void setTypefaceAndStyle(Typeface typeface, int style) {
        // A positive style derives a styled typeface, from the default family when typeface is
        // null, then fakes what it still lacks.
        if (style > 0) {
            Typeface typeface2;
            if (typeface == null) {
                typeface2 = Typeface.defaultFromStyle(style);
            } else {
                typeface2 = Typeface.create(typeface, style);
            }
            this.setTypeface(typeface2);
            int typefaceStyle = 0;
            if (typeface2 != null) {
                typefaceStyle = typeface2.getStyle();
            }
            // Fake the parts of the requested style that the typeface lacks.
            style &= ~typefaceStyle;
            // For example, requesting style 3 on a typeface whose own style is 1 leaves 2, so only
            // the -0.25 skew is applied and bold comes from the font.
            boolean fakeBold = (style & 1) != 0;
            this.paint.setFakeBoldText(fakeBold);
            float skewX = (style & 2) != 0 ? -0.25f : 0f;
            this.paint.setTextSkewX(skewX);
        } else {
            // Style 0 or below clears faking left from an earlier call before setting the typeface
            // unchanged.
            this.paint.setFakeBoldText(false);
            this.paint.setTextSkewX(0f);
            this.setTypeface(typeface);
        }
    }

    public void setAlpha(int alpha) {
        if (this.paint.getAlpha() != alpha) {
            this.paint.setAlpha(alpha);
        }
    }

    public void setColorFilter(ColorFilter colorFilter) {
        if (this.paint.getColorFilter() != colorFilter) {
            this.paint.setColorFilter(colorFilter);
        }
    }
}

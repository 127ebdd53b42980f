package com.oblatia.period.base.manager;

import android.content.res.ColorStateList;

/**
 * What an IconfontDrawable draws: the icon font glyphs (spans), their colours by state and
 * their size in dp. Without colours the glyphs are black; without a size they are 16 dp.
 */
public class IconfontBuilder {

    static final float DEFAULT_SIZE_DP = 16f;

    ColorStateList colorStateList;
    final String spans;
    final float size;
    /** A fixed colour that wins over the colour list; 0 means none. */
    int color;

    public IconfontBuilder(ColorStateList colorStateList, String spans, float size) {
        this.colorStateList = colorStateList;
        this.spans = spans;
        this.size = size;
    }

    public IconfontBuilder(ColorStateList colorStateList, String spans) {
        this(colorStateList, spans, DEFAULT_SIZE_DP);
    }

    public IconfontBuilder(String spans) {
        this(null, spans, DEFAULT_SIZE_DP);
    }

    public IconfontBuilder setColor(int color) {
        this.color = color;
        return this;
    }
}

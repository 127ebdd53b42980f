package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The view that the painters load images into.
 */
public class PainterView extends FrescoImageView {

    public PainterView(Context context) {
        super(context);
    }

    public PainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PainterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

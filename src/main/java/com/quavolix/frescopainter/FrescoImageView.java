package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view that Fresco draws into (Fresco must be initialized first).
 */
public class FrescoImageView extends PainterView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

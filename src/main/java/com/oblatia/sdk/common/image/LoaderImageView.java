package com.oblatia.sdk.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.frescopainter.PainterView;

/**
 * The app's image view, which the image loader loads into.
 */
public class LoaderImageView extends PainterView {

    private String source;

    public LoaderImageView(Context context) {
        super(context);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The url of the image last loaded into this view.
     */
    public void setSource(String source) {
        this.source = source;
    }
}

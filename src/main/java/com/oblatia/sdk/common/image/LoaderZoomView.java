package com.oblatia.sdk.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.frescopainter.PainterView;

/**
 * The image view of the zoomable image screens, which the image loader loads into.
 */
public class LoaderZoomView extends PainterView {

    private String source;

    public LoaderZoomView(Context context) {
        super(context);
    }

    public LoaderZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The url of the image last loaded into this view.
     */
    public void setSource(String source) {
        this.source = source;
    }
}

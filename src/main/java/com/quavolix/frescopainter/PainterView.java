package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The view that the painters load images into.
 */
public class PainterView extends SimpleDraweeView {

    private ControllerListener<ImageInfo> controllerListener;

    public PainterView(Context context) {
        super(context);
    }

    public PainterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PainterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The listener that the controller built for the next load of this view reports to. */
    public void setControllerListener(ControllerListener<ImageInfo> listener) {
        this.controllerListener = listener;
    }

    public ControllerListener<ImageInfo> getControllerListener() {
        return controllerListener;
    }
}

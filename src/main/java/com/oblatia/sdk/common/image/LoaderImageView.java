package com.oblatia.sdk.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.RichDrawable;
import com.quavolix.frescopainter.PainterView;

/**
 * The app's image view, which the image loader loads into.
 */
public class LoaderImageView extends PainterView {

    private String source;
    private RichDrawable richDrawable;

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

    /** A corner badge drawn over the picture; null removes it. */
    public void setRichDrawable(RichDrawable richDrawable) {
        this.richDrawable = richDrawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (richDrawable != null) {
            richDrawable.draw(canvas, getWidth(), getHeight());
        }
    }
}

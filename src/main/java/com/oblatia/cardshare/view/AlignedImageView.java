/*
 * Image view that, when its scale type is MATRIX, scales the drawable to fill one view dimension
 * and pins it to one edge, recomputing the matrix whenever layout sets the frame. The alignment
 * starts as TOP and changes only through setAlignType.
 */
package com.oblatia.cardshare.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AlignedImageView extends ImageView {
    private AlignType alignType;

    public enum AlignType {
        LEFT(0), TOP(1), RIGHT(2), BOTTOM(3);

        final int index;

        AlignType(int index) {
            this.index = index;
        }
    }

    public AlignedImageView(Context context) {
        super(context);
        initAlignType(context, null);
    }

    public AlignedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlignType(context, attrs);
    }

    public AlignedImageView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initAlignType(context, attrs);
    }

    private void initAlignType(Context context, AttributeSet attrs) {
        // Attributes are not read; every constructor starts with TOP.
        alignType = AlignType.TOP;
    }

    private void applyAlignMatrix() {
        Matrix matrix = getImageMatrix();
        matrix.reset();

        float viewHeight = getHeight();
        float viewWidth = getWidth();
        float intrinsicHeight = getDrawable().getIntrinsicHeight();
        float intrinsicWidth = getDrawable().getIntrinsicWidth();

        // For a 300x200 view and a 150x300 drawable, scaleX is 2 and scaleY is about 0.667; TOP
        // scales by 2 to a 300x600 image whose lower part falls outside the view.
        float scaleX = viewWidth / intrinsicWidth;
        float scaleY = viewHeight / intrinsicHeight;

        if (alignType == AlignType.LEFT) {
            matrix.postScale(scaleY, scaleY, 0, 0);
        } else if (alignType == AlignType.RIGHT) {
            // Moves the drawable's right edge onto the view's right edge, then scales about that
            // edge so it stays fixed.
            matrix.postTranslate(viewWidth - intrinsicWidth, 0);
            matrix.postScale(scaleY, scaleY, viewWidth, 0);
        } else if (alignType == AlignType.BOTTOM) {
            matrix.postTranslate(0, viewHeight - intrinsicHeight);
            matrix.postScale(scaleX, scaleX, 0, viewHeight);
        } else {
            matrix.postScale(scaleX, scaleX, 0, 0);
        }

        setImageMatrix(matrix);
    }

    public void setAlignType(AlignType align) {
        alignType = align;
        // The next layout pass calls setFrame, which reapplies the matrix.
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (getScaleType() == ScaleType.MATRIX) {
            applyAlignMatrix();
        }
        return changed;
    }
}

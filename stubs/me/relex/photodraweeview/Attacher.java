// Stand-in for photodraweeview (me.relex.photodraweeview, the forked one with a load callback), not served: Attacher.
package me.relex.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * Zoom and pan of a PhotoDraweeView: pinch to scale between 1 and 3, double tap to switch
 * between 1 and 2, drag to move a zoomed photo, tap to tell the listener.
 */
public class Attacher {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final PhotoDraweeView view;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private boolean allowParentInterceptOnEdge = true;
    private int imageWidth;
    private int imageHeight;

    Attacher(PhotoDraweeView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fitBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                matrix.postTranslate(-dx, -dy);
                fitBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    // The tap is reported as fractions of the view's size, anywhere in it; the
                    // library reports only taps inside the photo, as fractions of its drawn
                    // rectangle.
                    photoTapListener.onPhotoTap(view, e.getX() / view.getWidth(), e.getY() / view.getHeight());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between 1 and 2 here; the library's default steps through
                // minimum, medium and maximum.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                matrix.postScale(factor, factor, e.getX(), e.getY());
                fitBounds();
                return true;
            }
        });
    }

    boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        ViewParent parent = view.getParent();
        if (parent != null) {
            boolean zoomed = getScale() > MIN_SCALE;
            // The parent may intercept here only at scale 1; the library also hands it the gesture
            // when a zoomed photo is dragged against its edge.
            parent.requestDisallowInterceptTouchEvent(zoomed || !allowParentInterceptOnEdge);
        }
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Keeps the zoomed photo covering the view: no empty gap opens at an edge.
     */
    private void fitBounds() {
        float[] values = new float[9];
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float width = view.getWidth();
        float height = view.getHeight();
        float minX = width - width * scale;
        float minY = height - height * scale;
        float x = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        float y = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        matrix.postTranslate(x - values[Matrix.MTRANS_X], y - values[Matrix.MTRANS_Y]);
        view.invalidate();
    }

    Matrix getDrawMatrix() {
        return matrix;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        matrix.reset();
        view.invalidate();
    }

    /**
     * Where the photo is drawn at scale 1: fitted into the view, centred.
     */
    public RectF getDisplayRect() {
        float width = view.getWidth();
        float height = view.getHeight();
        if (imageWidth <= 0 || imageHeight <= 0 || width <= 0 || height <= 0) {
            return new RectF(0, 0, width, height);
        }
        float fit = Math.min(width / imageWidth, height / imageHeight);
        float w = imageWidth * fit;
        float h = imageHeight * fit;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** Height of the photo as last given to update, in pixels. */
    public int getImageHeight() {
        return imageHeight;
    }

    /** Width of the photo as last given to update, in pixels. */
    public int getImageWidth() {
        return imageWidth;
    }
}

/*
 * Shows an image behind a ClipView crop rectangle and lets the user drag and pinch-zoom it,
 * snapping back when the crop area is no longer covered. Images arrive by one of three paths: a
 * local file decoded straight into a Bitmap, a HEIC source decoded on a HandlerThread and posted
 * back to the main thread, or a Fresco controller whose listener records the image size. Each path
 * ends in scheduleLayout, which after a short delay scales the image against the clip size, aligns
 * it and applies drawMatrix. Touch events rewrite drawMatrix from snapshots taken at gesture
 * start, and animateMatrix plays back corrections as timed Matrix messages on messageHandler.
 * setClipView must be called before layout or touch, since the fitting and bounds checks read
 * clipView.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.utils.StorageUtils;
import com.oblatia.framework.ui.widgets.switchbutton.ui.UriUtils;
import com.oblatia.sdk.common.image.ImageDispatcher;
import com.oblatia.sdk.core.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * When bitmap is null the geometry comes from the Fresco hierarchy's actual image bounds;
 * otherwise it comes from the bitmap or drawable itself.
 */
public class ClipImageView extends SimpleDraweeView implements View.OnTouchListener {


    /**
     * Set only by the file loaders and by the HEIC path; setImageUrl clears it through
     * recycleBitmap, and a null value switches getImageRect, alignImage and getDisplayRect to the
     * Fresco bounds.
     */
    private Bitmap bitmap;
    /**
     * Supplies getClipRect and getClipSize; fitToClip and every out-of-clip check dereference it.
     */
    private ClipView clipView;


    /**
     * Current transform, applied by setImageMatrix and concatenated in onDraw once imageLoaded is
     * true.
     */
    private Matrix drawMatrix = new Matrix();
    /**
     * Snapshot taken when a gesture starts; each move rebuilds drawMatrix from it, so deltas are
     * measured from the start and never accumulate.
     */
    private Matrix startMatrix = new Matrix();
    /**
     * Last zoomed transform whose image rect still contained the clip rect; the snap-back
     * animation returns to it.
     */
    private Matrix lastValidMatrix = new Matrix();
    /**
     * Copy of drawMatrix taken at the end of each scheduled layout.
     */
    private Matrix originMatrix = new Matrix();

    /**
     * Holds the MODE_* values, though onTouch and handleMatrixMessage compare against the literals
     * 0, 1 and 2.
     */
    private int touchMode = 0;
    private boolean outOfBounds = false;
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();

    /**
     * Finger spacing when the second finger went down; the zoom factor is current spacing over
     * this, e.g. 200 px growing to 300 px gives 1.5.
     */
    private float oldDistance = 1f;
    /**
     * SCALE_FIT or SCALE_FILL; any other value makes the first step of fitToClip scale by 1.
     */
    private int scaleType;


    /**
     * Shared scratch rect: getImageRect without a bitmap and getDisplayRect both overwrite it, and
     * getDisplayRect returns it directly, so a caller holding the result sees it change on the
     * next call.
     */
    private RectF tempRect = new RectF();
    /**
     * Width and height come from the bitmap or from Fresco's ImageInfo; scheduleLayout does
     * nothing while either is 0 or less.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * One of the ALIGN_* values, used as the vertical mode by centerImage.
     */
    private int verticalLocation;
    private Handler backgroundHandler;
    private Handler mainHandler;
    /**
     * Set by the first posted layout; nothing in this class sets it back to false, so later
     * scheduleLayout calls post nothing more.
     */
    private boolean layoutPending;
    /**
     * Becomes true only through the Fresco listener; onDraw concatenates drawMatrix only while it
     * is true.
     */
    private boolean imageLoaded;

    /**
     * isLargerThanView compares the smaller side of the image rect with view width times this,
     * e.g. a 1080 px wide view gives a limit of 10800.
     */
    private static final float ZOOM_THRESHOLD = 10f;

    private static final int ALIGN_TOP = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_BOTTOM = 2;
    private static final int ALIGN_DEFAULT = 3;

    private static final int SCALE_FIT = 0;
    private static final int SCALE_FILL = 1;
    private static final int LAYER_NONE = 0;
    /**
     * Matches the value of View.LAYER_TYPE_SOFTWARE and is passed to setLayerType when a Fresco
     * image is too large for a texture.
     */
    private static final int LAYER_SOFTWARE = 1;

    /**
     * Started once by initHandlers; its looper backs backgroundHandler for HEIC decoding.
     */
    private HandlerThread handlerThread;


    /**
     * Bound to the looper of the thread that runs the constructor; every message carries a Matrix
     * in obj, and arg1 1 marks the final animation frame.
     */
    private Handler messageHandler;

    /**
     * Fresco draws the image FIT_CENTER while the ImageView scale type is MATRIX, so
     * setImageMatrix takes effect; no attributes are read, so scaleType is SCALE_FIT and
     * verticalLocation is ALIGN_TOP (0).
     */
    public ClipImageView(Context context) {
        super(context);
        this.messageHandler = new Handler(this::handleMatrixMessage);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
    }

    /**
     * RectF.intersect leaves the rect unchanged when there is no overlap, so with no overlap the
     * full image rect comes back rather than an empty one.
     */
    private RectF clipDisplayRect(Matrix matrix) {
        RectF imageRect = getImageRect(matrix);
        imageRect.intersect(clipView.getClipRect());
        return imageRect;
    }

    /**
     * With a bitmap, the rect is built by hand from the translate (2, 5), scale (0), skew (1) and
     * entry 8 of the matrix, truncated to int; e.g. bounds 400x300, scale 1.5, skew 0, entry 8
     * equal to 1 and translate (10, 20) give right 610 and bottom 470. The min/max step orders the
     * edges when the matrix flips the image.
     */
    private RectF getImageRect(Matrix matrix) {
        if (bitmap != null) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return new RectF(0, 0, 0, 0);
            }
            Rect drawableBounds = drawable.getBounds();
            int intrinsicWidth = drawableBounds.width();
            int intrinsicHeight = drawableBounds.height();
            float[] matrixValues = new float[9];
            matrix.getValues(matrixValues);
            float scale = matrixValues[8];
            Rect imageRect = new Rect();
            imageRect.left = (int) matrixValues[2];
            imageRect.top = (int) matrixValues[5];
            imageRect.right = (int) (imageRect.left + (int) (intrinsicWidth * scale) * matrixValues[0] + (int) (intrinsicHeight * scale) * matrixValues[1]);
            imageRect.bottom = (int) (imageRect.top + (int) (intrinsicHeight * scale) * matrixValues[0] - (int) (intrinsicWidth * scale) * matrixValues[1]);
            RectF rectF = new RectF();
            rectF.left = Math.min(imageRect.left, imageRect.right);
            rectF.top = Math.min(imageRect.top, imageRect.bottom);
            rectF.right = Math.max(imageRect.left, imageRect.right);
            rectF.bottom = Math.max(imageRect.top, imageRect.bottom);
            return rectF;
        }
        // Without a bitmap the Fresco bounds are mapped through the matrix in the shared tempRect.
        getHierarchy().getActualImageBounds(tempRect);
        matrix.mapRect(tempRect);
        RectF rectF = new RectF();
        rectF.left = Math.min(tempRect.left, tempRect.right);
        rectF.top = Math.min(tempRect.top, tempRect.bottom);
        rectF.right = Math.max(tempRect.left, tempRect.right);
        rectF.bottom = Math.max(tempRect.top, tempRect.bottom);
        return rectF;
    }

    /**
     * Missing attributes default to 0 (SCALE_FIT) and 3 (ALIGN_DEFAULT).
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BizcardImageView);
        scaleType = a.getColor(R.styleable.BizcardImageView_typeForScale, 0);
        verticalLocation = a.getColor(R.styleable.BizcardImageView_verticalLocation, 3);
        a.recycle();
    }

    // 更新图片尺寸
    private void updateImageSize() {
        // Needs a non-null bitmap; every caller wraps this in a try block that prints the
        // resulting exception.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }


    /**
     * synchronized plus the null check means repeated setImageUrl calls reuse one thread;
     * mainHandler is bound to the main looper so background results can post back to the UI.
     */
    private synchronized void initHandlers() {
        try {
            if (handlerThread == null) {
                mainHandler = new Handler(Looper.getMainLooper());
                handlerThread = new HandlerThread("photo-heic-thread");
                handlerThread.start();
                backgroundHandler = new Handler(handlerThread.getLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Edges count as outside: a corner lying exactly on a clip edge does not match.
     */
    private boolean containsPoint(RectF rect, PointF point) {
        return point.x < rect.right && point.x > rect.left && point.y < rect.bottom && point.y > rect.top;
    }

    /**
     * True when the image rect does not fully cover the clip rect, i.e. some of the crop area
     * would be empty.
     */
    private boolean isOutOfClip(Matrix matrix) {
        RectF rectF = getImageRect(matrix);
        return !rectF.contains(clipView.getClipRect());
    }

    private boolean isLargerThanView(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        float f = Math.min(getImageRect(matrix).width(), getImageRect(matrix).height());
        return f > getWidth() * ZOOM_THRESHOLD;
    }


    /**
     * Applies one animation frame. The final frame (arg1 1) also copies the matrix into
     * startMatrix and resets touchMode to 0, so the next gesture starts from the animated state.
     */
    private boolean handleMatrixMessage(Message message) {
        Matrix matrix = (Matrix) message.obj;
        drawMatrix.set(matrix);
        setImageMatrix(matrix);
        if (message.arg1 == 1) {
            startMatrix.set(matrix);
            touchMode = 0;
        }
        return true;
    }


    /**
     * Runs on the main thread through mainHandler. The cast expects a BitmapDrawable; any other
     * type throws, which is caught after the drawable is already shown, so bitmap stays unchanged
     * and no layout is scheduled.
     */
    private void onDrawableLoaded(Drawable drawable) {
        try {
            if (drawable != null) {
                setImageDrawable(drawable);
            }
            bitmap = (((BitmapDrawable) drawable)).getBitmap();
            updateImageSize();
            scheduleLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the background thread; the decode is bounded by the screen size, and a null result
     * posts nothing.
     */
    private void loadImageAsync(String str) {
        try {
            Drawable drawable = ImageDispatcher.getInstance().loadDrawable(str, DeviceUtils.getScreenWidth(getContext()), DeviceUtils.getScreenHeight(getContext()));
            if (drawable != null) {
                this.mainHandler.post(() -> onDrawableLoaded(drawable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Midpoint of pointers 0 and 1; with only one pointer getX(1) throws, and pointF keeps its old
     * value.
     */
    private void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        try {
            float x = motionEvent.getX(0) + motionEvent.getX(1);
            float y = motionEvent.getY(0) + motionEvent.getY(1);
            pointF.set(x / 2.0f, y / 2.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from identity and lets centerInView translate the current display rect into the view.
     */
    private void resetMatrix() {
        drawMatrix.reset();
        centerInView();
        invalidate();
    }


    /**
     * Applies two scales about the origin. The first, for a bitmap only, fits it to the view: view
     * 1080x1920 and bitmap 2160x1920 give 0.5 and 1.0, so SCALE_FIT picks 0.5 and SCALE_FILL picks
     * 1.0. The second makes the fitted image cover the clip size. Without a bitmap only the second
     * applies, to Fresco's FIT_CENTER image.
     */
    private void fitToClip() {
        float f;
        float f2;
        if (bitmap != null) {
            f = getWidth() / (float) imageWidth;
            f2 = getHeight() / (float) imageHeight;
            float f3 = f;
            if (scaleType == SCALE_FIT) {
                f3 = Math.min(f, f2);
            } else {
                f3 = 1.0f;
                if (scaleType == SCALE_FILL) {
                    f3 = Math.max(f, f2);
                }
            }
            drawMatrix.postScale(f3, f3, 0.0f, 0.0f);
        }


        // Index 0 is compared with the view width and index 1 with the view height.
        int[] clipSize = clipView.getClipSize();

        if (((float) getWidth() / getHeight() < (float) imageWidth / imageHeight)) {
            // 图片较宽，保证高度覆盖裁剪区域
            f2 = (imageHeight * getWidth()) / (float) imageWidth;
            // Example: view 1080x1920 and image 2160x1920 fit to a height of 960; an 800x800 clip
            // gives 800/960 ≈ 0.833, which beats 800/1080 ≈ 0.741, so 0.833 is used. A factor
            // above 1 is kept as is.
            f = clipSize[1] / f2;
            if (f <= 1) {
                f = Math.max(f, clipSize[0] / (float) getWidth());
            }
        } else {
            // 图片较高，保证宽度覆盖裁剪区域
            f2 = (imageWidth * getHeight()) / (float) imageHeight;
            f = clipSize[0] / f2;
            if (f <= 1) {
                f = Math.max(f, clipSize[1] / (float) getHeight());
            }
        }
        drawMatrix.postScale(f, f, 0.0f, 0.0f);
    }


    /**
     * Always centers horizontally; the vertical placement follows verticalLocation.
     */
    private void centerImage() {
        alignImage(true, verticalLocation);
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. dx 300 and dy 400 give 500. It returns 0
     * when the second pointer is missing, which the 10 px checks in onTouch then ignore.
     */
    private float getFingerSpacing(MotionEvent motionEvent) {
        double sqrt;
        try {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            sqrt = Math.sqrt((x * x) + (y * y));
            return (float) sqrt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Does nothing until the view is measured and the image size is known; onWindowFocusChanged
     * and the loaders call it again. The 20 ms delay lets the new drawable settle before its
     * bounds are read.
     */
    private void scheduleLayout() {
        if (!(getWidth() == 0 || getHeight() == 0 || imageHeight <= 0 || imageWidth <= 0)) {
            if (!layoutPending) {
                layoutPending = true;
                postDelayed(new Runnable() {

                    public void run() {
                        // Only the Fresco path starts from a reset, centered matrix; the order
                        // fit, align, apply and then snapshot means originMatrix holds the final
                        // layout.
                        if (bitmap == null) {
                            resetMatrix();
                        }
                        fitToClip();
                        centerImage();
                        setImageMatrix(drawMatrix);
                        originMatrix.set(drawMatrix);
                        invalidate();
                    }
                }, 20);
            }
        }
    }

    /**
     * Initializes the default EGL display, reads config attribute 12332 from every config and
     * keeps the largest value, then terminates the display. The result is never below 2048, and
     * onFinalImageSet compares it with the larger image side.
     */
    public static int getMaxTextureSize() {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay eglGetDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(eglGetDisplay, new int[2]);
        int[] iArr = new int[1];
        egl10.eglGetConfigs(eglGetDisplay, null, 0, iArr);
        EGLConfig[] eGLConfigArr = new EGLConfig[iArr[0]];
        egl10.eglGetConfigs(eglGetDisplay, eGLConfigArr, iArr[0], iArr);
        int i = 0;
        int[] iArr2 = new int[1];
        for (int i2 = 0; i2 < iArr[0]; i2++) {
            egl10.eglGetConfigAttrib(eglGetDisplay, eGLConfigArr[i2], 12332, iArr2);
            if (i < iArr2[0]) {
                i = iArr2[0];
            }
        }
        egl10.eglTerminate(eglGetDisplay);
        // 设置下限
        return Math.max(i, 2048);
    }


    /**
     * Works on a copy of the first matrix, so the caller's drawMatrix is untouched. The target, a
     * field matrix, may have its translation rewritten by adjustToClip. Equal widths mean a pure
     * move, animated as ten translation frames; otherwise the image is zoomed in ten frames. Both
     * end with an exact copy of the target at 150 ms.
     */
    private void animateMatrix(Matrix matrix, Matrix matrix2) {
        Matrix matrix3 = new Matrix(matrix);
        RectF imageRect = getImageRect(matrix3);
        RectF imageRect2 = getImageRect(matrix2);
        boolean z = imageRect.width() == imageRect2.width();
        if (isLargerThanView(matrix3)) {
            adjustToClip(matrix3, matrix2);
        }
        float[] fArr = new float[9];
        matrix3.getValues(fArr);
        int i = (int) fArr[2];
        int i2 = (int) fArr[5];
        float[] fArr2 = new float[9];
        matrix2.getValues(fArr2);
        int i3 = (int) fArr2[2];
        int i4 = (int) fArr2[5];
        Matrix matrix4;
        if (z) {
            for (int i5 = 0; i5 < 10; i5++) {
                // The offset of frame k is total*(k+1)/10 in int math, truncated toward zero; e.g.
                // dx -35 gives -3 at the first frame and -35 at the tenth. Frames go out at 0, 15,
                // ..., 135 ms.
                int i6 = (i3 - i) * (i5 + 1) / 10;
                int i7 = (i4 - i2) * (i5 + 1) / 10;
                matrix4 = new Matrix(matrix3);
                matrix4.postTranslate((float) i6, (float) i7);
                Message obtainMessage = messageHandler.obtainMessage();
                obtainMessage.what = 0;
                obtainMessage.obj = matrix4;
                obtainMessage.arg1 = 0;
                messageHandler.sendMessageDelayed(obtainMessage, (long) (i5 * 15));
            }
            Message newMessage = new Message();
            newMessage.what = 0;
            newMessage.obj = new Matrix(matrix2);
            newMessage.arg1 = 1;
            messageHandler.sendMessageDelayed(newMessage, 150);
        } else {
            // The tenth root of the width ratio, so ten successive postScale calls about midPoint
            // reach the target width; e.g. ratio 0.5 gives about 0.933 per frame.
            float pow = (float) Math.pow(imageRect2.width() / imageRect.width(), 1.0f / 10);
            if (pow < 1.0f) {
                imageRect2.width();
                getImageRect(originMatrix).width();
            }
            matrix4 = new Matrix(matrix3);
            Message obtainMessage;
            for (int i8 = 0; i8 < 10; i8++) {
                matrix4.postScale(pow, pow, midPoint.x, midPoint.y);
                Matrix matrix5 = new Matrix(matrix4);
                obtainMessage = messageHandler.obtainMessage();
                obtainMessage.what = 0;
                obtainMessage.obj = matrix5;
                obtainMessage.arg1 = 0;
                messageHandler.sendMessageDelayed(obtainMessage, (long) (i8 * 15));
            }
            obtainMessage = messageHandler.obtainMessage();
            obtainMessage.what = 0;
            // The final frame copies the target exactly, covering the translation the scale frames
            // do not reach and any rounding.
            obtainMessage.obj = new Matrix(matrix2);
            obtainMessage.arg1 = 1;
            messageHandler.sendMessageDelayed(obtainMessage, 150);
        }
    }


    /**
     * Per axis: an image smaller than the view is centered; a larger one has any gap at the
     * leading or trailing edge closed. Example: view height 1920, image height 960 at top 0 gives
     * a shift of 480. Returns false only when getDisplayRect returns null.
     */
    private boolean centerInView() {
        RectF displayRect = getDisplayRect();
        if (displayRect != null) {
            float height = displayRect.height();
            float width = displayRect.width();
            float height2 = getHeight();
            float width2 = getWidth();
            float height3 = height <= height2 ? ((getHeight() - height) / 2.0f) - displayRect.top : displayRect.top > 0.0f ? -displayRect.top : displayRect.bottom < getHeight() ? getHeight() - displayRect.bottom : 0.0f;
            float width3;
            if (width <= width2) {
                width3 = ((getWidth() - width) / 2.0f) - displayRect.left;
            } else if (displayRect.left > 0.0f) {
                width3 = -displayRect.left;
            } else {
                width3 = displayRect.right < getWidth() ? getWidth() - displayRect.right : 0.0f;
            }
            drawMatrix.postTranslate(width3, height3);
            return true;
        }
        return false;
    }

    private void logMatrixValues() {
        float[] fArr = new float[9];
        drawMatrix.getValues(fArr);
    }


    /**
     * Changes only the translation entries (2 and 5) of the second matrix, so that the edges of
     * the visible part, the image rect clipped to the clip rect, line up with the clip edges.
     * Reading x from the first matrix and y into the same variable i, each branch finishes with i3
     * as x and i as y.
     */
    private void adjustToClip(Matrix matrix, Matrix matrix2) {
        RectF clipDisplayRect = clipDisplayRect(matrix);
        RectF clipRect = clipView.getClipRect();
        boolean z = clipDisplayRect.width() * clipDisplayRect.height() > 0.0f;
        float[] fArr = new float[9];
        matrix.getValues(fArr);
        float[] fArr2 = new float[9];
        matrix2.getValues(fArr2);
        int i = (int) fArr[2];
        int i2 = (int) fArr[5];
        int i3;
        // If a corner of the visible part lies strictly inside the clip, both axes shift to meet
        // that corner; e.g. clip top-left (100, 200), visible corner and translation at (150, 260)
        // give a translation of (100, 200).
        if (containsPoint(clipRect, new PointF(clipDisplayRect.left, clipDisplayRect.top))) {
            i3 = (int) (i + (clipRect.left - clipDisplayRect.left));
            i = (int) (i2 + (clipRect.top - clipDisplayRect.top));
        } else if (containsPoint(clipRect, new PointF(clipDisplayRect.right, clipDisplayRect.top))) {
            i3 = (int) (i + (clipRect.right - clipDisplayRect.right));
            i = (int) (i2 + (clipRect.top - clipDisplayRect.top));
        } else if (containsPoint(clipRect, new PointF(clipDisplayRect.left, clipDisplayRect.bottom))) {
            i3 = (int) (i + (clipRect.left - clipDisplayRect.left));
            i = (int) (i2 + (clipRect.bottom - clipDisplayRect.bottom));
        } else if (containsPoint(clipRect, new PointF(clipDisplayRect.right, clipDisplayRect.bottom))) {
            i3 = (int) (i + (clipRect.right - clipDisplayRect.right));
            i = (int) (i2 + (clipRect.bottom - clipDisplayRect.bottom));
        } else {
            // One edge inside the clip while the other axis spans the clip: only that axis moves.
            // The left and right cases return at once with y taken from the first matrix.
            if (clipDisplayRect.left > clipRect.left && clipDisplayRect.left <= clipRect.right && clipDisplayRect.top <= clipRect.top && clipDisplayRect.bottom >= clipRect.bottom) {
                i3 = (int) (i + (clipRect.left - clipDisplayRect.left));
                fArr2[2] = (float) i3;
                fArr2[5] = (float) i2;
                matrix2.setValues(fArr2);
                return;
            } else if (z && clipDisplayRect.right < clipRect.right && clipDisplayRect.right >= clipRect.left && clipDisplayRect.top <= clipRect.top && clipDisplayRect.bottom >= clipRect.bottom) {
                i3 = (int) (i + (clipRect.right - clipDisplayRect.right));
                fArr2[2] = (float) i3;
                fArr2[5] = (float) i2;
                matrix2.setValues(fArr2);
                return;
            } else if (z && clipDisplayRect.top > clipRect.top && clipDisplayRect.top <= clipRect.bottom && clipDisplayRect.left <= clipRect.left && clipDisplayRect.right >= clipRect.right) {
                i3 = i;
                i = (int) (i2 + (clipRect.top - clipDisplayRect.top));
            } else if (!z || clipDisplayRect.bottom >= clipRect.bottom || clipDisplayRect.bottom < clipRect.top || clipDisplayRect.left > clipRect.left || clipDisplayRect.right < clipRect.right) {
                i3 = (int) fArr2[2];
                i = (int) fArr2[5];
            } else {
                i3 = i;
                i = (int) (i2 + (clipRect.bottom - clipDisplayRect.bottom));
            }
        }
        fArr2[2] = (float) i3;
        fArr2[5] = (float) i;
        matrix2.setValues(fArr2);
    }

    /**
     * Does nothing if the file is missing. A bounds-only decode reads the size first; over 1000
     * wide or 2500 tall sets inSampleSize 2, e.g. 4000x3000 decodes as 2000x1500. A failed
     * descriptor decode falls back to decodeFile. Nonzero degrees produce a filtered, rotated copy
     * before the size is recorded, so a 90-degree turn swaps the stored width and height.
     */
    public void loadImageFile(String str, int i) {
        try {
            if (new File(str).exists()) {
                recycleBitmap();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str, options);
                if (options.outWidth > 1000 || options.outHeight > 2500) {
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds = false;
                FileInputStream fileInputStream = new FileInputStream(str);
                bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(str, options);
                }
                if (i != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate((float) i);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                setImageBitmap(bitmap);
                updateImageSize();
                scheduleLayout();
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same decode as loadImageFile, but the size is stored before rotating, so after a 90-degree
     * rotation imageWidth and imageHeight describe the unrotated bitmap.
     */
    public void loadImageFileSized(String str, int i, int i2, int i3) {
        try {
            if (new File(str).exists()) {
                recycleBitmap();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str, options);
                if (options.outWidth > 1000 || options.outHeight > 2500) {
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds = false;
                FileInputStream fileInputStream = new FileInputStream(str);
                bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, options);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(str, options);
                }
                updateImageSize();
                if (i != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate((float) i);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);
                }
                setImageBitmap(bitmap);
                scheduleLayout();
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is cleared only when this call recycles it; a bitmap already recycled elsewhere
     * stays referenced.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Maps the image rect through a copy of drawMatrix and then post-translates drawMatrix.
     * Without a bitmap it maps tempRect in place, relying on tempRect holding the rect that the
     * preceding getDisplayRect or getImageRect call wrote. The int picks the vertical mode; the
     * flag enables horizontal alignment.
     */
    protected void alignImage(boolean z, int i) {
        Matrix matrix = new Matrix();
        matrix.set(drawMatrix);
        RectF rectF = bitmap == null ? tempRect : new RectF(0.0f, 0.0f, (float) imageWidth, (float) imageHeight);
        matrix.mapRect(rectF);
        float height = rectF.height();
        float width = rectF.width();
        float f;
        switch (i) {
            case ALIGN_TOP /*0*/:
                if (rectF.top > 0.0f) {
                    f = -rectF.top;
                    break;
                }
                f = 0.0f;
                break;
            case ALIGN_CENTER /*1*/:
                f = ((getHeight() - height) / 2.0f) - rectF.top;
                break;
            case ALIGN_BOTTOM /*2*/:
                if (rectF.bottom < ((float) getHeight())) {
                    f = ((float) getHeight()) - rectF.bottom;
                    break;
                }
                f = 0.0f;
                break;
            // Shorter than the view: center. Taller: close a gap at the top first, else at the
            // bottom.
            case ALIGN_DEFAULT /*3*/:
                if (height < ((float) getHeight())) {
                    f = ((getHeight() - height) / 2.0f) - rectF.top;
                    break;
                } else if (rectF.top > 0.0f) {
                    f = -rectF.top;
                    break;
                } else if (rectF.bottom < ((float) getHeight())) {
                    f = ((float) getHeight()) - rectF.bottom;
                    break;
                }
                f = 0.0f;
                break;
            default:
                f = 0.0f;
                break;
        }
        float f2;
        if (z) {
            if (width < ((float) getWidth())) {
                f2 = ((getWidth() - width) / 2.0f) - rectF.left;
            } else {
                if (rectF.left > 0.0f) {
                    f2 = -rectF.left;
                } else if (rectF.right < ((float) getWidth())) {
                    f2 = ((float) getWidth()) - rectF.right;
                } else if (rectF.left == 0.0f && rectF.right > ((float) getWidth())) {
                    f2 = ((rectF.right - ((float) getWidth())) / 2.0f) - (rectF.right - ((float) getWidth()));
                } else {
                    f2 = 0.0f;
                }
            }
        } else {
            f2 = 0.0f;
        }
        drawMatrix.postTranslate(f2, f);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the shared tempRect, so a caller must copy it to keep it. Null only when both sizes
     * are negative; an unknown size of 0 yields a zero rect.
     */
    public RectF getDisplayRect() {
        if (imageWidth < 0 && imageHeight < 0) {
            return null;
        }
        tempRect.set(0.0f, 0.0f, (float) imageWidth, (float) imageHeight);
        if (bitmap == null) {
            getHierarchy().getActualImageBounds(tempRect);
        }
        drawMatrix.mapRect(tempRect);
        return tempRect;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // The save/restore pair keeps drawMatrix from leaking into later drawing on the same
        // canvas.
        int save = canvas.save();
        if (imageLoaded) {
            canvas.concat(drawMatrix);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            // Masked codes: 0 down, 1 up, 2 move, 5 second pointer down, 6 pointer up.
            switch (motionEvent.getAction() & 255) {
                case 0:
                    startMatrix.set(drawMatrix);
                    lastValidMatrix.set(drawMatrix);
                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    touchMode = 1;
                    break;
                case 1:
                case 6:
                    touchMode = 0;
                    break;
                case 2:
                    // A drag translates startMatrix by the finger's offset from the down point.
                    if (touchMode == 1) {
                        drawMatrix.set(startMatrix);
                        drawMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                    } else if (touchMode == 2) {
                        float fingerSpacing = getFingerSpacing(motionEvent);
                        // Spacing of 10 px or less is ignored; lastValidMatrix moves only while
                        // the zoomed image still covers the clip.
                        if (fingerSpacing > 10.0f) {
                            drawMatrix.set(startMatrix);
                            float f = fingerSpacing / oldDistance;
                            drawMatrix.postScale(f, f, midPoint.x, midPoint.y);
                            if (!isOutOfClip(drawMatrix)) {
                                lastValidMatrix.set(drawMatrix);
                            }
                        }
                    }
                    break;
                case 5:
                    // A zoom starts only when the fingers are more than 10 px apart; midPoint
                    // stays fixed as the pivot for the whole zoom.
                    oldDistance = getFingerSpacing(motionEvent);
                    if (getFingerSpacing(motionEvent) > 10.0f) {
                        startMatrix.set(drawMatrix);
                        computeMidPoint(midPoint, motionEvent);
                        touchMode = 2;
                    }
                    break;
            }
            outOfBounds = isOutOfClip(drawMatrix);
            // The raw action equals 6 only when pointer index 0 lifts; a lift of pointer 1 carries
            // the index bits and falls through to setImageMatrix. On that event the view animates
            // back instead of applying the current matrix.
            if (motionEvent.getAction() == 6) {
                if (outOfBounds) {
                    outOfBounds = false;
                    animateMatrix(drawMatrix, lastValidMatrix);
                } else if (isLargerThanView(drawMatrix)) {
                    animateMatrix(drawMatrix, startMatrix);
                }
            } else {
                setImageMatrix(drawMatrix);
            }
            // The event is always consumed unless an exception occurs, which returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Gaining focus is a point where the view usually has its size, so the deferred layout is
        // retried.
        scheduleLayout();
    }

    public void setClipView(ClipView clipView) {
        this.clipView = clipView;
    }

    public void setImageUrl(final String url) {
        initHandlers();
        recycleBitmap();
        // A HEIC source on a hardware layer is decoded on the background thread through
        // ImageDispatcher. The result is posted back to the main thread.
        if (ImageDispatcher.getInstance().isHeic(url) && getLayerType() == View.LAYER_TYPE_HARDWARE) {
            backgroundHandler.post(() -> {
                loadImageAsync(url);
            });
        } else {
            Uri url2;
            if (StorageUtils.isScopedStorage()) {
                url2 = (url != null && url.contains("content:")) ? Uri.parse(url) : UriUtils.getUri(getContext(), url);
            } else {
                url2 = UriUtils.getUri(getContext(), url);
            }
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url2).setPostprocessor(new BasePostprocessor() {
                @Override
                public String getName() {
                    return super.getName();
                }

                @Override
                public void process(Bitmap bitmap) {
                    super.process(bitmap);
                }
            }).setResizeOptions(null).build();
            // Cleared before the request so onDraw skips the old transform until the listener
            // reports an image.
            imageLoaded = false;
            // Autoplay is off when the string contains .jpg, .png or .jpeg, and on otherwise,
            // including for null.
            boolean z = true;
            if (url != null) {
                if (url.contains(".jpg") || url.contains(".png") || url.contains(".jpeg")) {
                    z = false;
                }
            }
            setController(Fresco.newDraweeControllerBuilder().setUri(UriUtils.getUri(getContext(), url)).setAutoPlayAnimations(z).setOldController(getController()).setImageRequest(request).setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String str, Throwable th) {
                    super.onFailure(str, th);
                    imageLoaded = false;
                }

                @Override
                public void onIntermediateImageFailed(String str, Throwable th) {
                    super.onIntermediateImageFailed(str, th);
                    imageLoaded = false;
                }

                @Override
                public void onFinalImageSet(String str, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(str, imageInfo, animatable);
                    imageLoaded = true;
                    if (imageInfo != null) {
                        int width = imageInfo.getWidth();
                        int height = imageInfo.getHeight();
                        int maxTextureSize = height > width ? height : width;
                        imageHeight = height;
                        imageWidth = width;
                        // If the larger image side exceeds the texture limit, a software layer is
                        // requested, which the setLayerType override may still turn into a
                        // hardware one.
                        if (maxTextureSize > getMaxTextureSize()) {
                            ClipImageView.this.setLayerType(LAYER_SOFTWARE, null);
                        }
                        scheduleLayout();
                    }
                }

                @Override
                public void onIntermediateImageSet(String str, ImageInfo imageInfo) {
                    super.onIntermediateImageSet(str, imageInfo);
                    imageLoaded = true;
                    // imageInfo is read without a null check here, unlike in onFinalImageSet.
                    imageHeight = imageInfo.getHeight();
                    imageWidth = imageInfo.getWidth();
                    scheduleLayout();
                }
            }).build());
        }
    }

    @Override
    public void setLayerType(int i, Paint paint) {
        int i2 = i;
        // When PhotoController forces a hardware layer, every request becomes LAYER_TYPE_HARDWARE,
        // including the software request from onFinalImageSet.
        if (PhotoController.getInstance().isForceHardwareLayer()) {
            i2 = View.LAYER_TYPE_HARDWARE;
        }
        super.setLayerType(i2, paint);
    }

    public ClipImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.messageHandler = new Handler(this::handleMatrixMessage);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setScaleType(ImageView.ScaleType.MATRIX);
        // Unlike the one-argument constructor, this reads scaleType and verticalLocation from XML.
        readAttributes(attributeSet);
        setOnTouchListener(this);
    }

    public ClipImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.messageHandler = new Handler(this::handleMatrixMessage);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setScaleType(ImageView.ScaleType.MATRIX);
        // Same setup as the two-argument constructor, passing the default style attribute on to
        // the superclass.
        readAttributes(attributeSet);
        setOnTouchListener(this);
    }

}

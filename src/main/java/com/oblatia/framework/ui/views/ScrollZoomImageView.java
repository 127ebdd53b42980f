/*
 * An ImageView that shows its bitmap through an image matrix: it fits the bitmap to the view
 * width, lets one finger drag it and two fingers pinch-zoom it, and after release runs a
 * handler-driven animation that pulls the scale back into [minScale, maxScale] and then slides the
 * image back to the edges or along a fling. The fields scale, translateX/Y, rightEdge and
 * bottomEdge mirror the matrix, and they stay correct only because every change goes through
 * zoomMatrix or translateMatrix. While isZooming or isFlinging is set, touch moves are ignored so
 * the animation and the finger never both change the matrix. A single tap reaches the click
 * listener after a 300 ms delay, and a second tap within that time toggles the zoom instead.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.Logger2;

@SuppressLint("HandlerLeak")
public class ScrollZoomImageView extends ImageView {
    public static final String TAG = "ScrollZoomImageView";
    /**
     * Set when the fitted layout must be recomputed; onDraw reads it because the view size is only
     * known after layout.
     */
    private boolean needLayout = true;
    private boolean isZooming;
    private boolean isFlinging;

    /**
     * Current uniform scale of the bitmap, kept equal to the matrix scale; minScale is the
     * fit-to-width scale and maxScale is four times it.
     */
    private float scale;
    private float maxScale;
    private float minScale;

    private int viewWidth;
    private int viewHeight;

    /**
     * Position of the bitmap's top-left corner in view coordinates; negative when the image
     * extends past the left or top side.
     */
    private float translateX;
    private float translateY;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * View-coordinate right and bottom edges of the scaled bitmap, recomputed after every zoom or
     * translate.
     */
    private float rightEdge;
    private float bottomEdge;

    private boolean scrollable = true; // 是否支持移动
    private boolean zoomable = true; // 是否支持缩放
    private boolean selectedState = false;

    /**
     * Drives the release animation as a chain of messages: 1 or -1 starts a zoom, 2 to 4 are the
     * remaining zoom frames, 5 plans an edge or fling slide, 6 repeats the slide frames and 8 ends
     * it; the handler binds to the thread that creates the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler zoomHandler = new Handler() {
        private float targetScale;
        private Matrix matrix = new Matrix();

        private int frameDelay = 30;
        private float stepScale = 1f;
        private float offsetX = 0f;
        private float offsetY = 0f;

        private int frameCount = 0;
        // Number of frames the slide in message 6 divides its offset over; set from
        // computeEdgeCorrection, 5 or 12.
        private int stepCount = 5;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            matrix.set(getImageMatrix());

            switch (msg.what) {
                case 1:
                    targetScale = scale;
                    if (scale < minScale) targetScale = minScale;
                    if (scale > maxScale) targetScale = maxScale;
                    // Ratio from the current scale to the clamped target; e.g. scale 0.5 with
                    // minScale 1 gives 2.0.
                    stepScale = targetScale / scale;
                    // The ratio is truncated to a percent, so a change of less than one percent
                    // upward (e.g. 1.005 → 100) skips the zoom, while any downward change (0.995 →
                    // 99) still animates.
                    int percent = (int) (stepScale * 100);
                    if (percent != 100) {
                        isZooming = true;
                        // The fourth root spreads the ratio over four frames; for 2.0 each step is
                        // about 1.189.
                        stepScale = (float) (Math.sqrt(Math.sqrt(stepScale)));
                        frameDelay = 30;
                        zoomMatrix(matrix, stepScale);
                        zoomHandler.sendEmptyMessageDelayed(2, frameDelay);
                    } else {
                        frameDelay = 50;
                        zoomHandler.sendEmptyMessage(5);
                    }
                    break;
                case 2:
                    zoomMatrix(matrix, stepScale);
                    zoomHandler.sendEmptyMessageDelayed(3, frameDelay);
                    break;
                case 3:
                    zoomMatrix(matrix, stepScale);
                    zoomHandler.sendEmptyMessageDelayed(4, frameDelay);
                    break;
                case 4:
                    // The last zoom frame uses the exact remaining ratio instead of the fourth
                    // root, so rounding cannot leave the scale off target: from 0.5 toward 1,
                    // three steps give about 0.841 and this step lands on 1.0.
                    stepScale = targetScale / scale;
                    zoomMatrix(matrix, stepScale);
                    zoomHandler.sendEmptyMessageDelayed(5, frameDelay);
                    break;
                case 5:
                    // Runs while isZooming is still true, so a zoom that just finished only snaps
                    // to the edges, and a drag with no scale change takes the fling branch.
                    stepCount = computeEdgeCorrection();
                    Logger2.debugLegacy(">> " + stepCount);
                    isZooming = false;

                    // The offsets are truncated here, so a slide of less than one pixel on both
                    // axes is not animated.
                    if ((int) offsetX != 0 || (int) offsetY != 0) {
                        isFlinging = true;
                        zoomHandler.sendEmptyMessageDelayed(6, frameDelay);
                    }
                    break;
                case 6:
                    ++frameCount;
                    // Each frame moves one stepCount-th of the total offset; message 6 is sent
                    // without delay, so the frames follow each other as fast as the queue runs
                    // them.
                    translateMatrix(matrix, offsetX / stepCount, offsetY / stepCount);
                    zoomHandler.sendEmptyMessage(frameCount >= stepCount ? 8 : 6);
                    break;
                case 8:
                    // Clears the slide state so the next computeEdgeCorrection starts from zero
                    // offsets, and releases the touch block.
                    frameCount = 0;
                    offsetX = 0f;
                    offsetY = 0f;
                    isFlinging = false;
                    break;
                case -1:
                    // Double-tap toggle: above scale 2 it zooms to minScale, otherwise to
                    // maxScale, using the same four-frame sequence as message 1.
                    if (scale > 2) {
                        targetScale = minScale;
                    } else {
                        targetScale = maxScale;
                    }
                    stepScale = targetScale / scale;
                    isZooming = true;
                    stepScale = (float) (Math.sqrt(Math.sqrt(stepScale)));
                    frameDelay = 30;
                    zoomMatrix(matrix, stepScale);
                    zoomHandler.sendEmptyMessageDelayed(2, frameDelay);
                    break;
            }

        }

        // Returns the frame count for the slide and stores the distance to move in
        // offsetX/offsetY. After a zoom it only closes gaps: a right or bottom edge inside the
        // view, or a left or top edge past 0.
        private int computeEdgeCorrection() {
            int stepCount = 5;
            Logger2.debugLegacy(isZooming + " mYVelocity = " + velocityY + " ;drawableTop = " + translateY + " ;drawableBottom = " + bottomEdge);
            if (isZooming) {
                if (rightEdge < viewWidth) {
                    offsetX = viewWidth - rightEdge;
                }
                if (bottomEdge < viewHeight && translateY < 0) {
                    offsetY = viewHeight - bottomEdge;
                }
                if (translateX > 0f) {
                    offsetX = 0f - translateX;
                }
                if (translateY > 0 && bottomEdge > viewHeight) {
                    offsetY = 0 - translateY;
                }
            } else {
                if (rightEdge < viewWidth) {
                    offsetX = viewWidth - rightEdge;
                } else if (translateX > 0f) {
                    offsetX = 0f - translateX;
                } else if (rightEdge - translateX > viewWidth) {
                    if (velocityX > 100.0f) {
                        if (velocityX / 4 > -translateX) {
                            offsetX = -translateX;
                        } else {
                            offsetX = velocityX / 4;
                        }
                    } else if (velocityX < -100.0f) {
                        if (velocityX / 4 < -(rightEdge - viewWidth)) {
                            offsetX = -(rightEdge - viewWidth);
                        } else {
                            offsetX = velocityX / 4;
                        }
                    }
                    // Fling slides spread over 12 frames instead of 5.
                    stepCount = 12;
                }
                // Same rules as the horizontal axis; the gap checks also require the image to
                // overflow on the opposite side, so a short image centered in the view is left
                // alone.
                if (bottomEdge < viewHeight && translateY < 0) {
                    offsetY = viewHeight - bottomEdge;
                } else if (translateY > 0 && bottomEdge > viewHeight) {
                    offsetY = 0 - translateY;
                } else if (bottomEdge - translateY > viewHeight) {
                    if (velocityY > 100.0f) {
                        if (velocityY / 4 > -translateY) {
                            offsetY = -translateY;
                        } else {
                            offsetY = velocityY / 4;
                        }
                    } else if (velocityY < -100.0f) {
                        if (velocityY / 4 < -(bottomEdge - viewHeight)) {
                            offsetY = -(bottomEdge - viewHeight);
                        } else {
                            offsetY = velocityY / 4;
                        }
                    }
                    stepCount = 12;
                }
            }
            return stepCount;
        }

    };

    /**
     * True once the current gesture has dragged or pinched; it decides on release whether the
     * gesture was a tap or needs the settle animation.
     */
    boolean hasMoved = false;

    private float lastX;
    private float lastY;

    private View.OnClickListener clickListener;

    /**
     * Delivers the click to the stored listener when the delayed message 100 arrives; a double tap
     * removes that message before it fires.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (clickListener != null) {
                    clickListener.onClick(ScrollZoomImageView.this);
                }
            }
        }
    };
    private boolean isPinching;
    /**
     * Finger distance at the previous pinch event; it is updated on every move, so each zoom step
     * is relative to the last event.
     */
    private float pinchStartDistance;

    private VelocityTracker velocityTracker;
    private float velocityY;
    private float velocityX;
    private Paint paint;
    private boolean tapPending = false;
    /**
     * Time of the first tap in a possible double tap, compared with the 300 ms window on the next
     * tap release.
     */
    private long lastTapTime = System.currentTimeMillis();

    public ScrollZoomImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ScrollZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public ScrollZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Requires the drawable to be a BitmapDrawable; any other drawable type makes the cast throw.
     */
    private Bitmap getImageBitmap() {
        BitmapDrawable drawable = (BitmapDrawable) (getDrawable());
        if (drawable != null) {
            return drawable.getBitmap();
        } else {
            return null;
        }
    }

    /**
     * maxScale is always four times the fit scale, so zooming tops out at four times the fitted
     * size.
     */
    private void setMinScale(float minScale) {
        this.minScale = minScale;
        this.maxScale = minScale * 4;
    }

    /**
     * Scales about the view center and maps the stored corner the same way: with midX 540 and
     * factor 2, translateX 0 becomes (0 - 540) * 2 + 540 = -540.
     */
    private synchronized void zoomMatrix(Matrix matrix, float targetScale) {
        float midX = (int) (viewWidth * 0.5f);
        float midY = (int) (viewHeight * 0.5f);

        matrix.postScale(targetScale, targetScale, midX, midY);
        scale *= targetScale;
        translateX = (translateX - midX) * targetScale + midX;
        translateY = (translateY - midY) * targetScale + midY;
        rightEdge = translateX + scale * bitmapWidth;
        bottomEdge = translateY + scale * bitmapHeight;

        setImageMatrix(matrix);
    }

    /**
     * Moves the matrix and the stored corner by the same amount so the edge fields match what is
     * drawn.
     */
    private synchronized void translateMatrix(Matrix matrix, float dx, float dy) {
        matrix.postTranslate(dx, dy);
        translateX += dx;
        translateY += dy;
        rightEdge = translateX + scale * bitmapWidth;
        bottomEdge = translateY + scale * bitmapHeight;
        setImageMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needLayout) {
            needLayout = false;
            fitImageToView();
        }
        if (paint == null) {
            paint = new Paint();
        }
        if (selectedState) {
            // 被选中了，画边框
            Rect bounds = canvas.getClipBounds();
            // Shrinking the right and bottom by one pixel keeps the stroke inside the visible
            // area.
            bounds.bottom--;
            bounds.right--;
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bounds, paint);
        } else {
            Rect bounds = canvas.getClipBounds();
            bounds.left++;
            bounds.top++;
            // Color.alpha(1) evaluates to 0, so this fill uses a fully transparent color.
            paint.setColor(Color.alpha(1));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(bounds, paint);
        }

    }

    /**
     * A new size invalidates the fit; it is redone at the next draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        needLayout = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            super.onTouchEvent(ev);
            Matrix matrix = new Matrix();
            matrix.set(getImageMatrix());
            float x = ev.getX();
            float y = ev.getY();

            // With fewer than two pointers the distance equals pinchStartDistance, so a pinch
            // ratio computed from it is exactly 1 and the image holds still.
            double distance = pinchStartDistance;

            if (ev.getPointerCount() > 1) {
                // 表示有多个手指接触到屏幕
                // 可以用于做放大缩小之类的操作
                float x0 = ev.getX(0);
                float y0 = ev.getY(0);
                float x1 = ev.getX(1);
                float y1 = ev.getY(1);
                distance = Math.hypot(x1 - x0, y1 - y0);
            }

            // One tracker collects the gesture's movements; it is created lazily and recycled on a
            // moved release.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    hasMoved = false;
                    velocityY = 0;
                    velocityX = 0;
                    lastX = x;
                    lastY = y;
                    break;

                // A second finger switches the gesture to pinch mode until ACTION_UP, since
                // ACTION_POINTER_UP is not handled.
                case MotionEvent.ACTION_POINTER_DOWN: // 多点屏幕,缩放的操作
                    isPinching = true;
                    pinchStartDistance = (float) distance;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 如果只有一个手指触摸,只是移动的操作
                    if (isPinching) {
                        if (zoomable) {
                            if (!isZooming && !isFlinging) {
                                hasMoved = true;
                                // 如果多点屏幕,并且没在自动缩放和滑动动画进行中,可以缩放
                                float targetScale = (float) (distance / pinchStartDistance);
                                // Each event's ratio is clamped to [0.8, 1.2], e.g. distances 200
                                // → 230 give 1.15, but a jump to 300 is cut to 1.2.
                                if (targetScale > 1.2) {
                                    targetScale = 1.2f;
                                }
                                if (targetScale < 0.8) {
                                    targetScale = 0.8f;
                                }
                                // 如果缩小到不能再小,不可以再缩了。
                                if (scale * targetScale < minScale * 0.5 && targetScale < 1) {
                                    targetScale = 1;
                                }

                                // 如果放大到不能再大，不可以再放了。
                                if (scale * targetScale > maxScale * 1.5 && targetScale > 1) {
                                    targetScale = 1;
                                }
                                pinchStartDistance = (float) distance;
                                zoomMatrix(matrix, targetScale);
                            }
                        }
                    } else {
                        if (scrollable) {
                            if (!isZooming && !isFlinging) {

                                // Deltas are taken from the previous event, so lastX/lastY must be
                                // updated on every move.
                                float dx = x - lastX;
                                float dy = y - lastY;
                                lastX = x;
                                lastY = y;

                                double power = Math.hypot(dx, dy);
                                // Moves of two pixels or less still pan but do not count as a
                                // drag, so a slightly shaky tap stays a tap.
                                if (power > 2) {
                                    hasMoved = true;
                                }
                                // Long jumps are shortened to length 100 with their direction
                                // kept: dx 120, dy 160 has length 200 and becomes 60, 80.
                                if (power > 100) {
                                    dx *= (float) (100 / power);
                                    dy *= (float) (100 / power);
                                }

                                // Blocks pulling further inward once an edge is already inside the
                                // view; the release animation fixes any remaining gap.
                                if (translateX >= 0) {
                                    if (dx > 0)
                                        dx = 0;
                                }
                                if (translateY >= 0) {
                                    if (dy > 0)
                                        dy = 0;
                                }

                                if (viewWidth - rightEdge >= 0) {
                                    if (dx < 0)
                                        dx = 0;
                                }
                                if (viewHeight - bottomEdge >= 0) {
                                    if (dy < 0)
                                        dy = 0;
                                }
                                translateMatrix(matrix, dx, dy);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A release with no drag is a tap: the first schedules the click after 300 ms,
                    // and a second within 300 ms cancels it and starts the zoom toggle.
                    if(!hasMoved){
                        if(tapPending){
                            if(System.currentTimeMillis() - lastTapTime < 300){
                                clickHandler.removeMessages(100);
                                zoomHandler.sendEmptyMessageDelayed(-1, 30);
                            }
                            // A second tap after the window only clears the pending state; it
                            // neither clicks nor zooms.
                            tapPending = false;

                        } else {
                            tapPending = true;
                            lastTapTime = System.currentTimeMillis();
                            clickHandler.sendEmptyMessageDelayed(100, 300);
                        }

                    } else {
                        // The settle animation is delayed by 30 ms, and the velocity is stored
                        // synchronously below, so computeEdgeCorrection sees this release's
                        // velocity.
                        zoomHandler.sendEmptyMessageDelayed(1, 30);
                        if (velocityTracker != null) {
                            // Units of 1000 give velocities in pixels per second, the scale that
                            // the 100 px/s fling threshold expects.
                            velocityTracker.computeCurrentVelocity(1000);
                            velocityY = velocityTracker.getYVelocity();
                            velocityX = velocityTracker.getXVelocity();
                        }

                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    isPinching = false;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fits the bitmap to the padded view width and centers it vertically when it is shorter;
     * without a bitmap it retries on the next draw.
     */
    void fitImageToView() {
        Bitmap bitmap = getImageBitmap();
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.set(getImageMatrix());

            viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // E.g. a 1080 by 1920 view and a 540 by 600 bitmap give scale 2, a scaled height of
            // 1200 and dy = (1920 - 1200) / 2 = 360.
            scale = (float) viewWidth / bitmapWidth;
            float dy = 0;
            if (viewHeight > bitmapHeight * scale) {
                dy = (viewHeight - bitmapHeight * scale) * 0.5f;
            }
            setMinScale(scale);

            matrix.setScale(scale, scale);
            // The offset is rounded to whole pixels, and the stored translate uses the same
            // rounded value so it matches the matrix.
            matrix.postTranslate((int) (0 + 0.5f), (int) (dy + 0.5f));
            translateX = (int) (0 + 0.5f);
            translateY = (int) (dy + 0.5f);
            rightEdge = translateX + scale * bitmapWidth;
            bottomEdge = translateY + scale * bitmapHeight;
            setImageMatrix(matrix);
        } else {
            needLayout = true;
        }
    }

    /**
     * Fits right away and fades the image in; if the view is not laid out yet, onSizeChanged
     * triggers a refit at the next draw.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImageToView();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show));
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show));
    }

    /**
     * The listener is stored instead of passed to the superclass, so clicks come only from the
     * delayed tap handling.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /**
     * Records the state used by onDraw to choose between the green border and the transparent
     * fill, then requests a redraw.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            selectedState = true;
            this.postInvalidate();
        } else {
            selectedState = false;
            this.postInvalidate();
        }
    }

}

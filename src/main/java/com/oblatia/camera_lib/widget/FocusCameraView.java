/*
 * Hosts a camera preview inside a RelativeLayout and turns touches into focus and zoom input.
 * onFinishInflate finds the preview, inflates a focus overlay and a zoom overlay without attaching
 * them, and registers this view as the autofocus callback; once the camera reports ready, the
 * preview's maximum zoom level goes to the zoom overlay. A single-finger tap attaches the focus
 * overlay on first use, positions and animates it, and starts autofocus at most once per 1200 ms;
 * the result comes back through onAutoFocus. A second finger attaches the zoom overlay, and while
 * zoom is enabled, changes in pinch distance are passed to it as scale steps.
 */
package com.oblatia.camera_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblatia.camera_lib.CameraView;
import com.oblatia.camera_lib.R;

public class FocusCameraView extends RelativeLayout implements Camera.AutoFocusCallback {
    private CameraView cameraView;
    private FocusIndicatorController focusManager;
    private View focusView;
    private ZoomView zoomView;
    /**
     * Set by any second finger and cleared only by the next ACTION_DOWN, so a gesture that ever
     * had two fingers never triggers a focus on its final ACTION_UP.
     */
    private boolean multiTouch;
    /**
     * Distance between the first two pointers at the last accepted pinch step; seeded on
     * ACTION_POINTER_DOWN and compared against in ACTION_MOVE.
     */
    float pinchDistance;
    /**
     * Wall-clock time of the last autofocus start; it starts at 0, so the first tap always passes
     * the cooldown.
     */
    private long lastFocusTime;
    /**
     * Off by default: a pinch still attaches the zoom overlay but keeps it invisible, and moves
     * are ignored.
     */
    private boolean zoomEnabled = false;

    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Euclidean distance between pointers 0 and 1, so at least two pointers must be down; for
     * example (0,0) and (30,40) give 50.
     */
    private float getPinchDistance(MotionEvent event){
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0)-event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void initView(Context context) {
        inflate(context, R.layout.vw_focus_camera, this);
    }

    public FocusCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FocusCameraView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Throttles autofocus requests while still letting every tap move the indicator.
     */
    public boolean isFocusCooldownOver() {
        return System.currentTimeMillis() - lastFocusTime > 1200L;
    }

    public FocusCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public FocusCameraView(Context context, AttributeSet attrs, int defStyleAttr, int defStlye) {
        super(context, attrs, defStyleAttr, defStlye);
        initView(context);
    }

    public void resetZoom() {
        zoomView.resetZoom();
    }

    public CameraView getCameraView() {
        return cameraView;
    }

    /**
     * Success reports a focus result to the indicator controller; failure sets its indicator state
     * instead.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            focusManager.setFocusResult(true);
        } else {
            focusManager.setFocusIndicatorState(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cameraView = (CameraView) findViewById(R.id.camera_view);
        // Both overlays are inflated with no parent and are added as children only on first use in
        // onTouchEvent.
        focusView = inflate(getContext(), R.layout.vw_focus, null);
        focusManager = new FocusIndicatorController();
        focusManager.findViews(focusView);
        cameraView.setAutoFocusCallback(this);
        // The listener reads zoomView when it fires, so the assignment below must have run by
        // then.
        cameraView.setOnCameraReallyListener(new CameraView.CameraReadyListener() {
            @Override
            public void onCameraReady(Camera camera) {
                zoomView.setMaxSize(cameraView.getMaxZoomLevel());
            }
        });
        zoomView = (ZoomView) inflate(getContext(), R.layout.vw_zoom, null);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                // First pinch attaches the zoom overlay at full size (-1 is MATCH_PARENT for both
                // dimensions) but hidden; it is then shown only if zoom is enabled.
                if (zoomView.getParent() == null && zoomView != null) {
                        addView(zoomView, -1, -1);
                        zoomView.setVisibility(View.INVISIBLE);
                }
                if(!isVisible(zoomView) && zoomEnabled)zoomView.setVisibility(View.VISIBLE);
                pinchDistance = getPinchDistance(event);
                break;
            case MotionEvent.ACTION_UP:
                if (!multiTouch) {
                    // Vertical space left above and below the camera preview
                    float cameraMargin = (getHeight() - cameraView.getMeasuredHeight()) / 2.0F;
                    // A preview shorter than this view is centered with equal bands above and
                    // below, and taps in those bands are consumed without focusing. Example:
                    // height 1920 and preview 1440 give a margin of 240, so only y in (240, 1680]
                    // focuses. With no margin, control falls through to the unconditional path
                    // below.
                    if(cameraMargin > 0){
                        if(event.getY() > cameraMargin && event.getY() <= (getHeight() - cameraMargin)){
                            if (focusView != null && focusView.getParent()==null) {
                                addView(focusView);
                            }
                            // The indicator moves and animates on every tap, but the camera is
                            // asked to focus only once the cooldown has passed.
                            focusManager.setFocusPosition((int) event.getX(), (int) event.getY(), cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                            focusManager.startFocusAnimation(getContext());
                            if(isFocusCooldownOver()){
                                lastFocusTime = System.currentTimeMillis();
                                cameraView.startAutoFocus();
                            }
                            break;
                        }else {
                            return true;
                        }
                    }
                    if (focusView != null && focusView.getParent() == null) {
                        addView(focusView);
                    }
                    focusManager.setFocusPosition((int) event.getX(), (int) event.getY(), cameraView.getMeasuredWidth(), cameraView.getMeasuredHeight());
                    focusManager.startFocusAnimation(getContext());
                    if(isFocusCooldownOver()){
                        lastFocusTime = System.currentTimeMillis();
                        cameraView.startAutoFocus();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without zooming unless two pointers are down, the zoom
                // overlay is visible and zoom is enabled.
                if(event.getPointerCount()<2)return true;
                if(!isVisible(zoomView))return true;
                if(!zoomEnabled)return true;
                if (zoomView != null && event.getPointerCount()>=2) {
                    // pinchDiff is the spread ratio since the last accepted step, signed by
                    // direction: 200 to 220 px gives 1.1, 220 to 200 gives about -0.91, and a
                    // change within 1 px gives 0 and keeps the reference, so slow drift builds up
                    // until it crosses the threshold.
                    float pinchDiff = 0;
                    float currentDistance = getPinchDistance(event);
                    if(currentDistance>pinchDistance+1){
                        pinchDiff = currentDistance/pinchDistance;
                        pinchDistance = currentDistance;
                    }
                    if (currentDistance<pinchDistance-1) {
                        pinchDiff = -currentDistance/pinchDistance;
                        pinchDistance = currentDistance;
                    }
                    zoomView.scaleRadius(pinchDiff);
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the count still includes the lifting finger, so fewer than
                // 3 means at most one finger remains.
                if(event.getPointerCount() < 3)if(isVisible(zoomView)) {
                    zoomView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return true;
    }

    /**
     * Forwards to the zoom overlay, which exists only after onFinishInflate, so these setters must
     * be called after inflation.
     */
    public void setMaxSize(float maxSize){
        zoomView.setMaxSize(maxSize);
    }

    public void setMinSize(float minSize){
        zoomView.setMinSize(minSize);
    }

    public void setOnZoomListenter(ZoomView.OnZoomListener listenter){
        zoomView.setOnZoomListenter(listenter);
    }

    public void setZoomEnable(boolean enable){
        this.zoomEnabled = enable;
    }
}

/*
 * Each touch passes through onInterceptTouchEvent into a MonitorEventHelper, and the ClickPosition
 * getters read the recorded positions back from it. The exposure data and percent are plain fields
 * that the owner sets and the exposure tracker reads through ProvideExposureData.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.exposure.model.ProvideExposureData;
import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.util.MonitorEventHelper;

/**
 * LinearLayout twin of MonitorEventFrameLayout: records the last down and up touch positions so
 * click reports can include them, and carries its own exposure data and threshold for the
 * exposure tracker.
 */
public class MonitorEventLinearLayout extends LinearLayout implements ClickPosition, ProvideExposureData {

    /**
     * Each view has its own helper, so the positions of different containers never mix.
     */
    private MonitorEventHelper mHelper = new MonitorEventHelper();
    private Object exposureBindData;
    /**
     * Defaults to 1, and exposurePercent reports this same field, so setCusExposurePercent changes
     * what the tracker sees.
     */
    private int cusExposurePercent = 1;

    public MonitorEventLinearLayout(@NonNull Context context) {
        super(context);
    }

    public MonitorEventLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorEventLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PointF getLastDownPosition() {
        return mHelper.getLastDownPosition();
    }

    @Override
    public PointF getLastUpPosition() {
        return mHelper.getLastUpPosition();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches are recorded at interception, so touches that go on to children are seen too;
        // super's result is returned unchanged, so no event is taken from the children.
        mHelper.monitorTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Reported as stored, with no range check on what setCusExposurePercent was given.
     */
    @Override
    public int exposurePercent() {
        return cusExposurePercent;
    }

    public int getCusExposurePercent() {
        return cusExposurePercent;
    }

    public void setCusExposurePercent(int percent) {
        cusExposurePercent = percent;
    }

    public Object getExposureBindData() {
        return exposureBindData;
    }

    public void setExposureBindData(Object bindData) {
        exposureBindData = bindData;
    }

    /**
     * Stays null until setExposureBindData is called.
     */
    @Override
    public Object provideExposureData() {
        return exposureBindData;
    }
}

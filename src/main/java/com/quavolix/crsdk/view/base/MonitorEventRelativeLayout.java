/*
 * Relative layout that passes the touch events it sees while deciding on interception to a helper,
 * and answers the last down and up positions from that helper through ClickPosition. It never
 * steals touches itself, since the decision stays with RelativeLayout.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.util.MonitorEventHelper;
import android.widget.RelativeLayout;

public class MonitorEventRelativeLayout extends RelativeLayout implements ClickPosition {

    private MonitorEventHelper mHelper = new MonitorEventHelper();

    public MonitorEventRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public MonitorEventRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorEventRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Only events offered for interception reach the helper, so events after a child calls
        // requestDisallowInterceptTouchEvent(true) are not seen.
        mHelper.monitorTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}

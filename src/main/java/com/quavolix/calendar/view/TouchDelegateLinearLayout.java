/*
 * LinearLayout that, once a delegate view is set, sends every touch event both to its own children
 * and to the delegate, and always reports the event as consumed. An UP that arrives more than 100
 * ms after the last DOWN reaches the children as CANCEL, so slow presses do not complete a tap on
 * them, while the delegate still gets the original action.
 */
package com.quavolix.calendar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchDelegateLinearLayout extends LinearLayout {
    /**
     * Wall-clock time of the latest DOWN, compared against the time of the UP.
     */
    private long lastDownTime ;
    private View delegate;

    public TouchDelegateLinearLayout(Context context) {
        super(context);
    }

    public TouchDelegateLinearLayout setDelegate(View delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action =ev.getAction();
        if(delegate !=null){
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 记录当前点击时间
                    lastDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // 自己处理分发事件 耗时不能大于100
                    if (System.currentTimeMillis() - lastDownTime > 100) {
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
            }
            super.dispatchTouchEvent(ev);
            // Restores the real action so the delegate sees UP even when the children received
            // CANCEL.
            ev.setAction(action);
            delegate.dispatchTouchEvent(ev);
        }else{
            // Without a delegate this layout behaves like a plain LinearLayout.
            return super.dispatchTouchEvent(ev);
        }


        // Returns true whatever the children or delegate did, so this layout keeps receiving the
        // rest of the gesture.
        return true;
    }

    public View getDelegate () {
        return delegate;
    }

    public TouchDelegateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TouchDelegateLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchDelegateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}

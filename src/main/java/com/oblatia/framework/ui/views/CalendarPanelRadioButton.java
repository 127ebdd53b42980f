/*
 * A text view standing in for a radio button: it reports touches to a listener and stores a
 * checked flag that only callers set, since nothing here toggles it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CalendarPanelRadioButton extends TextView {
    private boolean checked = false;
    private OnRadioButtonClickListener clickListener;
    private final String TAG = "CalendarPanelLinearLayout";

    public CalendarPanelRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CalendarPanelRadioButton(Context context) {
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch(action){
        case MotionEvent.ACTION_DOWN:
            // The listener fires on touch-down, before release, and the event still goes through
            // TextView's own handling afterwards.
            if(clickListener!=null){
                clickListener.onClick(this);
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
    public void setOnRadioButtonClickListener(OnRadioButtonClickListener listener){
        this.clickListener = listener;
    }
    public static interface OnRadioButtonClickListener{
        public void onClick(View radioButton);
    }


}

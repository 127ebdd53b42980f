package com.quavolix.crsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The skip button of the open screen: shows "Skip" with the seconds left.
 */
public class TimerTextView extends AppCompatTextView {

    private String mCount = "";

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The seconds left, as text; shown after "Skip". */
    public void setmCount(String count) {
        mCount = count == null ? "" : count;
        setText("Skip " + mCount);
    }

    public String getmCount() {
        return mCount;
    }
}

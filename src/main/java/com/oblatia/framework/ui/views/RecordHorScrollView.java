package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of a record's event icons and images in the diary list: its one child scrolls
 * sideways when wider than the row, without a scroll bar.
 */
public class RecordHorScrollView extends HorizontalScrollView {

    public RecordHorScrollView(Context context) {
        super(context);
        init();
    }

    public RecordHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordHorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
    }
}

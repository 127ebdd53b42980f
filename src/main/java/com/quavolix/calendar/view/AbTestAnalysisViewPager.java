package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.calendar.ovulatepaper.widget.CustomViewPager;

/**
 * The A/B analysis pager: swiping is switched off while the statistics page's bottom sheet is
 * open (setScanScroll).
 */
public class AbTestAnalysisViewPager extends CustomViewPager {

    public AbTestAnalysisViewPager(Context context) {
        super(context);
    }

    public AbTestAnalysisViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

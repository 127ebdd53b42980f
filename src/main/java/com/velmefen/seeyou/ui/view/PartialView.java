package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One star of a rating bar. Its tag holds the star's 1-based position as an Integer, which
 * RatingBarUtils.getRatingFromX reads together with the view's left edge and width.
 */
public class PartialView extends RelativeLayout {

    public PartialView(Context context) {
        super(context);
    }

    public PartialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PartialView(Context context, int position) {
        super(context);
        setTag(position);
    }
}

package com.quavolix.crsdk.view.tworefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The second floor pulled down above the home page. The page it opens (CRFloorNewActivity) tells
 * mLoadListener once when its web page has finished loading, and then clears it.
 */
public class CRSecondFloorView extends FrameLayout {

    public interface OnLoadListener {
        void onPageFinished();
    }

    public static OnLoadListener mLoadListener;

    public CRSecondFloorView(Context context) {
        super(context);
    }

    public CRSecondFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

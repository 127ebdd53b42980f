/*
 * Builds the fixed child order of a live ad row, all full width: gap, line, content frame, bottom
 * bar, line, gap. The four dividers start hidden, so callers use the public fields to decide which
 * ones show. The content frame and bottom bar are filled elsewhere.
 */
package com.quavolix.crsdk.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * A live-broadcast ad row of the period feed: the live content (mContent) over the bottom line
 * (mBottomView), between the dividers the feed shows or hides around the row: a line and a gap
 * above (top_divider, top_space_divider) and below (v_divider, v_space_divider).
 */
public class CRPeriodLiveItemView extends LinearLayout {
    public View top_space_divider;
    public View top_divider;
    public FrameLayout mContent;
    public CRCommonBottomLayout.BottomLayout mBottomView;
    public View v_divider;
    public View v_space_divider;

    public CRPeriodLiveItemView(Context context) {
        this(context, null);
    }

    public CRPeriodLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The line is half a dp, but at least 1 px, so it stays visible when the conversion comes
        // out as 0.
        int line = Math.max(1, DeviceUtils2.dpToPx(context, 0.5f));
        int space = DeviceUtils2.dpToPx(context, 8);
        // The order of the addView calls sets the vertical order, so these calls must keep this
        // sequence around mContent and mBottomView.
        top_space_divider = addDivider(context, space, R.color.black_f);
        top_divider = addDivider(context, line, R.color.black_f);
        mContent = new FrameLayout(context);
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomView = new CRCommonBottomLayout.BottomLayout(context);
        addView(mBottomView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v_divider = addDivider(context, line, R.color.black_f);
        v_space_divider = addDivider(context, space, R.color.black_f);
    }

    private View addDivider(Context context, int height, int colorRes) {
        View divider = new View(context);
        SkinManager2.getInstance().setBackgroundColor(divider, colorRes);
        // Each divider takes no height until a caller makes it visible.
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return divider;
    }
}

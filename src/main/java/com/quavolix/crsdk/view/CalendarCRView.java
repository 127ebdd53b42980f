/*
 * Both text views are always built and added. The model only decides their text and which of them
 * show.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;

/**
 * One ad item of the calendar panel: the ad's title over its content. The panel sets its own
 * click listener on it.
 */
public class CalendarCRView extends LinearLayout {
    private final CRModel mCRModel;

    public CalendarCRView(Context context, CRModel model) {
        super(context);
        mCRModel = model;
        setOrientation(VERTICAL);
        // 15 dp of padding on the outer sides; the title has no bottom padding and the content
        // only 4 dp on top, so the two sit close together.
        int padding = dp(15);
        TextView titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTv.setPadding(padding, padding, padding, 0);
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView contentTv = new TextView(context);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentTv.setPadding(padding, dp(4), padding, padding);
        addView(contentTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (model == null) {
            // With no model the whole item is hidden and getData returns null.
            setVisibility(GONE);
            return;
        }
        titleTv.setText(model.title);
        // An empty title or content hides its view, so an item with only content shows just that.
        titleTv.setVisibility(TextUtils.isEmpty(model.title) ? GONE : VISIBLE);
        contentTv.setText(model.content);
        contentTv.setVisibility(TextUtils.isEmpty(model.content) ? GONE : VISIBLE);
    }

    public CRModel getData() {
        return mCRModel;
    }

    private int dp(float value) {
        // applyDimension gives a float and the cast truncates it: 15 dp at density 2.75 is 41.25,
        // so 41 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

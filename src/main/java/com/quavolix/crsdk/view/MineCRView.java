/*
 * Shows one ad as a title line over a content line, above a 1-pixel divider, all built in code.
 * setData replaces the ad being shown and hides each part that has nothing to show. getData
 * returns the ad last given, including null.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;

/**
 * One ad row of the mine / evaluation list: the ad's title over its content, with a bottom
 * divider when the model asks for one.
 */
public class MineCRView extends LinearLayout {
    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final View mDivider;
    private CRModel mCRModel;

    public MineCRView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The text block gets 15 dp padding. The content's top padding is only 4 dp, so it sits
        // close under the title.
        int padding = dp(15);
        mTitleTv = new TextView(context);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleTv.setPadding(padding, padding, padding, 0);
        addView(mTitleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentTv = new TextView(context);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mContentTv.setPadding(padding, dp(4), padding, padding);
        addView(mContentTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFEEEEEE);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(CRModel crModel) {
        mCRModel = crModel;
        // A null ad hides the whole row. The text views keep their old text, but they are not
        // seen.
        if (crModel == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTitleTv.setText(crModel.title);
        mTitleTv.setVisibility(TextUtils.isEmpty(crModel.title) ? GONE : VISIBLE);
        mContentTv.setText(crModel.content);
        mContentTv.setVisibility(TextUtils.isEmpty(crModel.content) ? GONE : VISIBLE);
        // The divider shows only when the ad sets showBottomDivider, so consecutive rows can
        // decide their own separation.
        mDivider.setVisibility(crModel.showBottomDivider ? VISIBLE : GONE);
    }

    public CRModel getData() {
        return mCRModel;
    }

    /**
     * Converts dp to pixels for this screen and truncates the result. For example, 15 dp at
     * density 2.75 gives 41.25, which becomes 41 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

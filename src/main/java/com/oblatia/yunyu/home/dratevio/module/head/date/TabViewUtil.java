/*
 * Sizes and bolds date tabs in a horizontal RecyclerView by how near each tab's centre sits to the
 * list's centre, and scrolls the list so the today tab lands one step in from the edge it is
 * nearest to. scaleTabText sets the text size first and then calls updateBoldStyle, which reads
 * that size back, so bolding follows the scaling.
 */
package com.oblatia.yunyu.home.dratevio.module.head.date;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.Logger2;

public class TabViewUtil {
    /**
     * Font sizes are in sp, and updateBoldStyle also uses SELECTED_TEXT_SIZE as its bold cut-off.
     */
    public static final float SELECTED_TEXT_SIZE = 15.0F;
    public static final float NORMAL_TEXT_SIZE = 14.0F;
    private static final String LOG_TAG = "TabViewUtil";

    /***
     * @param nomal      未选中的时候的字体大小 pxsp2
     * @param selected   选中时候的最大字体大小 pxsp2
     * @param ratio      放大比例
     */
    private static float computeTextSize(float nomal, float selected, float ratio) {
        // Grows the normal size by ratio (0 to 1) and then caps it. For example, 14 with ratio 0.5
        // gives 21, which is capped to 15.
        float textSize = nomal * (1 + ratio);
        return Math.min(textSize, selected);
    }

    public static void scaleTabText(View contentView, RecyclerView view, boolean today) {
        if (contentView == null) return;
        // Signed offset in pixels of the tab's centre from the RecyclerView's centre; only its
        // magnitude is used below.
        int mScrollX = contentView.getLeft() + contentView.getWidth() / 2 - view.getMeasuredWidth() / 2;
        int middle = view.getMeasuredWidth() / 3;//缩放处理的界限，超过scaledThreshold则textview缩放恢复正常
        int scaledThreshold = Math.abs(mScrollX) > middle ? middle : Math.abs(mScrollX);
        // ratio falls linearly from 1 at the centre to 0 at a third of the list width. With a
        // width of 900, an offset of 280 gives 1 - 280/300 ≈ 0.067, and 14 × 1.067 ≈ 14.9 sp.
        float ratio = (1 - (float) scaledThreshold / middle);
        TextView item = (TextView) contentView.findViewById(R.id.textview);
        if (item != null) {
            String key = item.getText().toString();
            float selectTextSize = SELECTED_TEXT_SIZE;
            // For today, a cached factor keyed by the tab's text raises the cap. A value that
            // fails to parse leaves the cap at 15.
            if (today && HomeCardRangeWrapperAdapter.scaleCache.containsKey(key)) {
                try {
                    selectTextSize = SELECTED_TEXT_SIZE * Float.parseFloat(HomeCardRangeWrapperAdapter.scaleCache.get(key) + "");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, computeTextSize(NORMAL_TEXT_SIZE, selectTextSize, ratio));
            TabViewUtil.updateBoldStyle(item);
        }
    }


    public static void scrollToToday(int todayPosition, boolean smooth, LinearLayoutManager linearSnapHelper, RecyclerView view) {
        int firstVisibleItemPosition = linearSnapHelper.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = linearSnapHelper.findLastCompletelyVisibleItemPosition();
        int targetPosition = todayPosition;
        // If today is at or past the right edge, the target is one item beyond it. If today is at
        // or before the left edge, first - (first - today) - 1 equals today - 1; for example,
        // first 5 and today 3 give 2.
        if (lastVisibleItemPosition <= todayPosition) {//最右边
            targetPosition = todayPosition + 1;
        } else {
            if (firstVisibleItemPosition >= todayPosition) {//最左边
                targetPosition = firstVisibleItemPosition - (firstVisibleItemPosition - todayPosition) - 1;
            }
        }
        Logger2.i(LOG_TAG, "PregnancyDayTabView" +
                ",firstVisibleItemPosition="
                + firstVisibleItemPosition +
                ",lastVisibleItemPosition=" + lastVisibleItemPosition + ",targetPosition=" + targetPosition + ",todayPosition=" + todayPosition);
        if (smooth) {
            view.smoothScrollToPosition(targetPosition);
        } else {
            view.scrollToPosition(targetPosition);
        }
    }

    public static void updateBoldStyle(TextView textView) {
        if (textView == null || textView.getPaint() == null) return;
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE, textView.getResources().getDisplayMetrics());
        if (textView.getTextSize() >= minSize) {
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
        }
    }

}

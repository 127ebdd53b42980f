/*
 * Records each laid-out child's height by adapter position after every layout pass. getScrollY
 * then rebuilds a pixel scroll offset from those heights, so items of different heights give an
 * exact value. TouchStaticsManager reads it when a RecyclerView uses this manager.
 */
package com.oblatia.framework.ui.touchstatics;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class ExactLinearLayoutManager extends LinearLayoutManager{

    /**
     * Adapter position to last seen pixel height; entries are only overwritten, never removed, and
     * positions never laid out count as 0.
     */
    private Map<Integer, Integer> childHeights = new HashMap<>();

    public ExactLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * 获取recycleview item滚动的距离
     */
    public int getScrollY() {
        // Sums the recorded heights of all positions before the first visible item and adds how
        // far that item sits above the top. For example, with heights 100, 150 and 120 for
        // positions 0–2, first visible position 3 and that child at y = -40, the result is 40 +
        // 370 = 410. Any exception, such as a missing view for the position, yields 0.
        if(getChildCount() == 0){
            return 0;
        }
        int scrollY = 0;
        try{
            int firstVisiblePosition = findFirstVisibleItemPosition();
            if(firstVisiblePosition == -1){
                return 0;
            }
            View firstVisibleChild = findViewByPosition(firstVisiblePosition);
            scrollY -= firstVisibleChild.getY();
            for (int i = 0; i < firstVisiblePosition; i++) {
                int height = childHeights.get(i) == null ? 0 : childHeights.get(i);
                scrollY = scrollY + height;
            }
        }catch (Exception e){
            return 0;
        }


        return scrollY;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();

        for(int i=0; i<childCount; i++) {
            View child = getChildAt(i);
            if(child != null) {
                // Only children attached in this pass are recorded, so positions that have never
                // been on screen have no entry.
                childHeights.put(getPosition(child), child.getHeight());
            }
        }
    }
}

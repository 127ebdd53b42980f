/*
 * Tracks item exposure inside an inner RecyclerView nested within an outer one. The object
 * registers itself as a scroll listener on both lists. On every scroll of either list, it walks
 * the inner list's visible positions and calls two hooks for each child that has any on-screen
 * area. checkInScreen runs for each such child, and checkShowReport runs when the child carries a
 * CRModel tag. Both hooks are empty here and are meant to be overridden.
 */
package com.quavolix.crsdk.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;

/**
 * <p>
 * 处理内嵌内滚动的场景
 */
public class RecyclerViewNestScrollManager extends RecyclerView.OnScrollListener{
    private final String TAG = "RecyclerViewNestScrollManager";
    RecyclerView mOutRv;
    RecyclerView mInRv;

    RecyclerViewNestScrollManager(RecyclerView inRv, RecyclerView outRv) {
        mOutRv = outRv;
        mInRv = inRv;
        if (mOutRv != null) {
            // Listening on the outer list too means outer scrolling re-checks inner items whose
            // on-screen area changes while the inner list is still.
            mOutRv.addOnScrollListener(this);
        }
        if (mInRv != null) {
            mInRv.addOnScrollListener(this);
        }
    }

    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int[] range = new int[2];
        range[0] = layoutManager.findFirstVisibleItemPosition();
        range[1] = layoutManager.findLastVisibleItemPosition();
        return range;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (mInRv == null) {
            return;
        }
        // A layout manager that is not a LinearLayoutManager leaves the range at {0, 0}, so only
        // position 0 is examined.
        int[] range = new int[2];
        RecyclerView.LayoutManager linearLayoutManager = mInRv.getLayoutManager();
        if (linearLayoutManager instanceof LinearLayoutManager) {
            range = findRangeLinear((LinearLayoutManager) linearLayoutManager);
        }
        if (range.length < 2) {
            return;
        }
        int start = range[0];
        int end = range[1];
        // Both ends of the range are inclusive.
        for (int i = start; i <= end; i++) {
            View child = linearLayoutManager.findViewByPosition(i);// 根据position拿到子view
            if (child == null) {
                continue;
            }
            // Children with no visible area on screen get no hooks.
            if (!isExposure(child)) {
                continue;
            }
            checkInScreen(child, i);
            //检查Show
            Object showReport = child.getTag(R.id.area_show_report);
            if (showReport instanceof CRModel) {
                checkShowReport(child, i, (CRModel)showReport);
            }
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }

    /**
     * getGlobalVisibleRect returns false when the view is entirely clipped or off screen.
     */
    private static boolean isExposure(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect);
    }

    protected void checkInScreen(View view, int position) {

    }

    protected void checkShowReport(View view, int position, CRModel data){

    }
}

/*
 * Lays out views from a CRMineCustomBaseAdapter as a vertical stack of horizontal rows, each
 * holding getCloum() equally weighted cells. The adapter is set first, and then update() builds
 * all rows in one pass. Cells past the adapter's count get empty views 1 pixel high, so the last
 * row keeps the same column widths.
 */
package com.quavolix.crsdk.view.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.adapter.CRMineCustomBaseAdapter;
import com.quavolix.crsdk.util.CRLogUtils;

/**
 * CR 动态网格GridView
 */
public class CRMLGridView extends LinearLayout {
    private static final String TAG = "CRMLGridView";
    /**
     * Assigned after init(), so init must not use it.
     */
    private Context mCxt;

    public CRMLGridView(Context context) {
        super(context);
        this.init();
        this.mCxt = context;
    }

    public CRMLGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
        this.mCxt = context;
    }

    public CRMLGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
        this.mCxt = context;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    CRMineCustomBaseAdapter baseAdapter;

    public void setBaseAdapter(CRMineCustomBaseAdapter baseAdapter) {
        this.baseAdapter = baseAdapter;
    }

    public void update() {
        // With no adapter set, update adds nothing.
        if (this.baseAdapter == null) {
            return;
        }
        int count = this.baseAdapter.getCount();
        final int col = this.baseAdapter.getCloum();
        // Example: a count of 6 and col of 4 give 6 / 5 + 1 = 2 rows, so indices 0 to 7 are
        // visited and indices 6 and 7 become placeholders.
        int rowMax = count / (col + 1) + 1;
        CRLogUtils.i(TAG, "start count = " + count + "，col = " + col + ", rowMax = " + rowMax);

        for (int i = 0; i < rowMax; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            LinearLayout linearLayout = new LinearLayout((mCxt));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < col; j++) {
                int childIndex = i * col + j;
                LinearLayout.LayoutParams childLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Weight 1 on a wrap-content width splits the row's leftover space evenly across
                // the cells.
                childLP.weight = 1;
                View childView = null;
                if (childIndex >= count) {
                    childLP.height = 1;
                    childView = new View(mCxt);
                } else {
                    // The adapter is asked for a fresh view for each index; rows are appended
                    // after any children this layout already holds.
                    childView = this.baseAdapter.getView(this, childIndex);
                }
                linearLayout.addView(
                        childView,
                        childLP
                );
            }

            this.addView(linearLayout, layoutParams);
        }

        CRLogUtils.i(TAG, "end count = " + count + "，col = " + col + ", rowMax = " + rowMax);
    }

}

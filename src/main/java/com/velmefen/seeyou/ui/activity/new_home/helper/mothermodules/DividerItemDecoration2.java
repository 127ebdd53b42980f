/*
 * Draws a one-pixel horizontal divider under each RecyclerView child in the skin's black_e color.
 * The line starts at a left inset taken from dp_value_15 and runs to the parent's right edge.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;

class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private float startX;
    private int dividerHeight;

    DividerItemDecoration2(Resources resources) {
        // The color is read once as an int when the decoration is built, so a later skin change
        // does not recolor an existing decoration.
        paint.setColor(SkinManager2.getInstance().getColor(R.color.black_e));
        dividerHeight = 1;
        startX = resources.getDimensionPixelSize(R.dimen.dp_value_15);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves dividerHeight pixels under every item, the last one included, leaving room for
        // the line drawn in onDraw.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int top = view.getBottom();
            // A child whose bottom lies below the parent's height gets no line.
            if (top <= parent.getHeight()) {
                c.drawLine(startX, top, parent.getWidth(), top + dividerHeight, paint);
            }
        }
    }
}

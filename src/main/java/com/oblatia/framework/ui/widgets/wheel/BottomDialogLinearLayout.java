/*
 * Adds a Scroller to a LinearLayout so its content can be moved smoothly by scroll offsets. Every
 * constructor creates the Scroller. Callers start a scroll through getScroller, and computeScroll
 * then moves the content one step per frame until the Scroller reports that it has finished.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

public class BottomDialogLinearLayout extends LinearLayout{

    private Context context;
    private Scroller scroller;

    public BottomDialogLinearLayout( Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);

    }

    private void initScroller(Context context) {
        this.context = context;
        scroller = new Scroller(this.context);

    }

    public BottomDialogLinearLayout( Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public BottomDialogLinearLayout( Context context) {
        super(context);
        initScroller(context);
    }

    /**
     * On each frame, computeScrollOffset advances the animation and returns false once it is done,
     * so the redraw requests stop and the scrolling ends.
     */
    @Override
    public void computeScroll() {
        // 先判断scroller滚动是否完成
        if (scroller.computeScrollOffset()) {
            // 这里调用View的scrollTo()完成实际的滚动
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
        super.computeScroll();
    }



    public Scroller getScroller(){
        return scroller;
    }


}

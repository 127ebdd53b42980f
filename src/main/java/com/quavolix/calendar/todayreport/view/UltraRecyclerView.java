/*
 * RecyclerView whose constructors replace the scroller inside its private view flinger by
 * reflection, using a duration of 600 and no interpolator. smoothScrollToTop starts a smooth
 * scroll that brings a chosen position to the top.
 */
package com.quavolix.calendar.todayreport.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.todayreport.manager.CustomDurationOverScroller;

import java.lang.reflect.Field;

public class UltraRecyclerView extends RecyclerView {

    private LinearSmoothScroller smoothScroller;

    public UltraRecyclerView(Context context) {
        super(context);
        initScroller(context);
    }

    public UltraRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public UltraRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        smoothScroller = new LinearSmoothScroller(context);
        replaceFlingerScroller(600,null);

    }

    /**
     * 使用自定义的平滑滚动时间
     * @param defVa     用于确认采用自定义时间还是缺省时间
     * @param interpolator
     */
    private void replaceFlingerScroller(int defVa,Interpolator interpolator) {
        try {
            // Two private fields are reached: the view's flinger object, then the scroller field
            // on the flinger's class, which is set on that flinger instance.
            Field field = RecyclerView.class.getDeclaredField("mViewFlinger");
            field.setAccessible(true);
            Field field2 = Class.forName("android.support.v7.widget.RecyclerView$ViewFlinger").getDeclaredField("mScroller");
            field2.setAccessible(true);
            // A non-negative defVa installs a CustomDurationOverScroller with that duration, a
            // negative one a plain OverScroller; the constructors pass 600, so they take the first
            // branch.
            if (defVa>=0) {
                CustomDurationOverScroller mQl = new CustomDurationOverScroller(getContext(), interpolator);
                mQl.setCustomDuration(defVa);
                field2.set(field.get(this), mQl);
            }else{
                OverScroller mQl = new OverScroller(getContext(), interpolator);
                field2.set(field.get(this), mQl);
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, leaving the existing scroller in place.
            e.printStackTrace();
        }
    }

    /**
     * 点到哪，自动移动到顶部
     * @param context
     * @param position
     */
    public void smoothScrollToTop(Context context, int position) {
        // SNAP_TO_START aligns the target item's top with the list's top instead of scrolling only
        // until it is visible.
        SmoothScroller linearSmoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        // Needs a layout manager; without one getLayoutManager returns null and this throws.
        this.getLayoutManager().startSmoothScroll(linearSmoothScroller);
    }
}

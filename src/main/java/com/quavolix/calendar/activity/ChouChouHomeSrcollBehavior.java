/*
 * Tracks a sibling RecyclerView inside a CoordinatorLayout and turns each change in that view's
 * position into a non-negative offset, which it passes to an optional listener. The first callback
 * fixes a reference position, and later callbacks report how far the list has moved up from it.
 */
package com.quavolix.calendar.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.sdk.core.DensityUtils;
import com.oblatia.sdk.core.LogUtils;

public class ChouChouHomeSrcollBehavior extends CoordinatorLayout.Behavior<View> {
    private float baseOffset;//初始偏移
    OffsetListener listener;
    private int collapseDistance;

    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    public ChouChouHomeSrcollBehavior() {
        initCollapseDistance();
    }

    public ChouChouHomeSrcollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCollapseDistance();
    }
    void initCollapseDistance() {
        collapseDistance = DensityUtils.dpToPx(FrameworkContext.getContext(), 113f);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        float dependencyY =dependency.getY();
        // The reference is captured once, on the first callback; while the captured value is zero,
        // it is captured again on the next call.
        if (baseOffset == 0) {
            baseOffset = dependencyY - child.getHeight();
        }
        // Example: with child height 100 and a first dependency Y of 500, the reference is 400. Y
        // 450 gives 400 - 350 = 50, and Y 520 gives -20, which is clamped to 0 below.
        float dy = baseOffset - (dependencyY - child.getHeight());
        LogUtils.log("onDependentViewChanged","onDependentViewChanged dependencyY:"+dependencyY+",child.getHeight():"+child.getHeight()+",dy:"+dy);
        if (dy < 0) {
            dy = 0;
        }
        if(listener!=null){
            listener.onOffsetChanged((int) dy);
        }
        return true;
    }

    //回调依赖视图相对初始位置的偏移量
    public interface OffsetListener{
        public void onOffsetChanged(int offset);

    }
}

/*
 * Expands or collapses the nutrient panel of one meal row when its bar is tapped. The click passes
 * through AspectJFix's around-click advice and a closure to toggleNutritionPanel. That method
 * slides the panel by changing its top margin. The join-point static part is set up once at class
 * load.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class NutritionToggleListener implements View.OnClickListener {
    final FoodMealAdapter adapter;
    final LinearLayout detailLayout;
    final ImageView arrowView;

    NutritionToggleListener(FoodMealAdapter adapter, LinearLayout detailLayout, ImageView arrowView) {
        this.adapter = adapter;
        this.detailLayout = detailLayout;
        this.arrowView = arrowView;
    }

    /**
     * 展开或收起营养素面板
     */
    static final void toggleNutritionPanel(NutritionToggleListener listener, View view, JoinPoint point) {
        // The cast needs the panel to sit in a RelativeLayout. A negative top margin means
        // collapsed, so the margin is reset to 0 and the arrow turns 180 degrees. Otherwise the
        // margin becomes minus the measured height, so a 240-pixel panel gets -240 and the arrow
        // returns to 0. An unmeasured panel has height 0, so the margin stays 0 and the next tap
        // takes the same branch.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listener.detailLayout.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        if (topMargin < 0) {
            layoutParams.topMargin = 0;
            listener.arrowView.setRotation(180);
        } else {
            layoutParams.topMargin = -listener.detailLayout.getMeasuredHeight();
            listener.arrowView.setRotation(0);
        }
        // The margin change only shows after a new layout pass, which this call requests.
        listener.detailLayout.requestLayout();
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ClickAdviceClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows whatever the advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("FoodMealAdapter.java", NutritionToggleListener.class);
        // Describes public void onClick(View v) of FoodMealAdapter$1; the static initializer sets
        // it before any click reaches onClick.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.adapter.FoodMealAdapter$1", "android.view.View", "v", "", "void"), 242);
    }
}

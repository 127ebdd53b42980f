/*
 * Handles taps on the add-food button of the food analysis screen. Each tap goes to the AspectJFix
 * aspect as a FoodAnalysisClickAdvice closure, and that closure's run calls onClickAdvice.
 * onClickAdvice opens the meal-time dialog, whose choice MealChoiceListener handles, and then
 * records a statistics event. The static join-point part is built once, when the class loads.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.CalendarStatistics;
import com.quavolix.calendar.reduce.dialog.SelectEatMealTimeDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddFoodClickListener implements View.OnClickListener {

    /**
     * Shared by every instance and set in the static block, so it exists before the first onClick
     * builds a join point from it.
     */
    private static JoinPoint.StaticPart staticPart;

    final FoodAnalysisActivity activity;

    static {
        initStaticPart();
    }

    AddFoodClickListener(FoodAnalysisActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("FoodAnalysisActivity.java", AddFoodClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.activity.FoodAnalysisActivity$3",
                        "android.view.View", "v", "", "void"), 373);
    }

    /**
     * Reached only through FoodAnalysisClickAdvice.run. The dialog is shown before the event is
     * tracked.
     */
    static final void onClickAdvice(AddFoodClickListener listener, View view, JoinPoint joinPoint) {
        SelectEatMealTimeDialog dialog = new SelectEatMealTimeDialog(listener.activity);
        dialog.setMealListener(new MealChoiceListener(listener));
        dialog.show();
        CalendarStatistics.trackEventOnly("tzgl_yyfxhome_qjl");
    }

    @Override
    public void onClick(View v) {
        // 点击经 AspectJFix 切面处理后执行 onClickAdvice
        try {
            // The join point holds this listener as both this and target, and v as its one
            // argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // FoodAnalysisClickAdvice reads index 0 as the listener, 1 as the view and 2 as the
            // join point, so this order must not change.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new FoodAnalysisClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception pass out undeclared. No value is ever
     * returned, and the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

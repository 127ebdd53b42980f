/*
 * Handles the add-food button of one meal row. A click goes through AspectJFix's around-click
 * advice, which runs AddFoodClosure and so addFoodRecord. That opens the food home screen for the
 * meal and date and logs an event. The join-point static part is built once when the class loads
 * and reused for every click.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;

import com.quavolix.calendar.controller.CalendarStatistics;
import com.quavolix.calendar.reduce.controller.ReduceFoodController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class AddFoodClickListener implements View.OnClickListener {
    final FoodMealAdapter adapter;
    final int meal;

    AddFoodClickListener(FoodMealAdapter adapter, int meal) {
        this.adapter = adapter;
        this.meal = meal;
    }

    /**
     * Opens the food home screen for result with the adapter's activity, this meal and the
     * selected date in epoch milliseconds. It then tracks an event under the meal tag with
     * public_type set to jl. The view and point arguments are not read.
     */
    static final void addFoodRecord(AddFoodClickListener listener, View view, JoinPoint point) {
        ReduceFoodController.getInstance().openFoodHomeForResult(listener.adapter.activity, listener.meal, listener.adapter.selectedDate.getTimeInMillis());
        HashMap<String, Object> map = new HashMap<>();
        map.put("public_type", "jl");
        CalendarStatistics.trackEventWithParams(listener.adapter.getMealTag(listener.meal), map);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new AddFoodClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows whatever the advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is, checked or not;
        // the RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("FoodMealAdapter.java", AddFoodClickListener.class);
        // Describes public void onClick(View v) of FoodMealAdapter$3; the static initializer sets
        // it before any onClick can use it.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.adapter.FoodMealAdapter$3", "android.view.View", "v", "", "void"), 281);
    }
}

/*
 * Handles the mark-done button of one meal row. A click goes through AspectJFix's around-click
 * advice, which runs MarkMealDoneClosure and so markMealDone. That sends an analyze request for
 * the meal and selected date, and MarkMealDoneCallback applies its reply to the adapter. The
 * join-point static part is built once at class load.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarStatistics;
import com.quavolix.calendar.reduce.controller.ReduceFoodController;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.crsdk.util.ToastUtils;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.NetworkUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class MarkMealDoneClickListener implements View.OnClickListener {
    final FoodMealAdapter adapter;
    final int meal;

    MarkMealDoneClickListener(FoodMealAdapter adapter, int meal) {
        this.adapter = adapter;
        this.meal = meal;
    }

    /**
     * Without network, only a toast with string_12 is shown and no request is sent. In both cases
     * the click is tracked under the meal tag with public_type mc, so the event is logged even
     * when nothing was sent.
     */
    static final void markMealDone(MarkMealDoneClickListener listener, View view, JoinPoint point) {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // The date comes from CalendarHelper.formatDateIso applied to the adapter's
            // selectedDate as it is at click time.
            ReduceFoodController.getInstance().analyzeFood(listener.meal, CalendarHelper.formatDateIso(listener.adapter.selectedDate), new MarkMealDoneCallback(listener));
        } else {
            ToastUtils.showToast(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_12));
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("public_type", "mc");
        CalendarStatistics.trackEventWithParams(listener.adapter.getMealTag(listener.meal), map);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new MarkMealDoneClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows whatever the advice throws without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked, erased cast lets any throwable, checked or not, leave unwrapped; the
        // return type only lets callers write throw.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        createJoinPoint();
    }

    private static void createJoinPoint() {
        Factory factory = new Factory("FoodMealAdapter.java", MarkMealDoneClickListener.class);
        // Describes public void onClick(View v) of FoodMealAdapter$2, which the advice receives
        // through the join point built in onClick.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.adapter.FoodMealAdapter$2", "android.view.View", "v", "", "void"), 257);
    }
}

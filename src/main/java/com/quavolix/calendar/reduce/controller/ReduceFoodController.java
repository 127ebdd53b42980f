/*
 * Runs food work for the weight-loss feature: opening the food home screen for a result, a
 * once-per-day tip flag kept in ReducePreferences, and two background analysis requests. Each
 * request goes through FoodAnalysisManager, and its result is wrapped in an event and delivered to
 * a Callback2.
 */
package com.quavolix.calendar.reduce.controller;

import android.app.Activity;

import app.AppContextHolder;
import com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity;
import com.quavolix.calendar.reduce.manager.FoodAnalysisManager;
import com.quavolix.calendar.reduce.util.ReducePreferences;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;

import common.callback.Callback2;
import home.reduce.FoodNutritionEvent;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * 减肥食物业务调用
 */
public class ReduceFoodController extends VelmefenController {
    /**
     * Sends the analysis requests used by analyzeFood and analyzeFoodLog.
     */
    private FoodAnalysisManager foodManager = new FoodAnalysisManager();

    static class InstanceHolder {
        static ReduceFoodController instance = new ReduceFoodController();
    }

    public static ReduceFoodController getInstance() {
        return InstanceHolder.instance;
    }

    public void openFoodHomeForResult(Activity activity, int item_type, long time) {
        // Passes true as the fourth argument on every call, along with the caller's item type and
        // time.
        ReduceFoodHomeActivity.entryActivityForResult(activity, item_type, time, true);

    }

    public boolean checkDailyFlag() {
        // The key is today's date as an ISO string, so the flag resets when the local date
        // changes.
        String dayString = CalendarHelper.formatDateIso(Calendar.getInstance());
        //有数据并且等于今日
        if (ReducePreferences.getInstance().isTipShown(dayString)) {
            // Already recorded for today, so the first call of a day returns false and every later
            // call that day returns true.
            return true;
        }
        // Recorded before returning false, so the tip counts as shown even if the caller does not
        // show it.
        ReducePreferences.getInstance().saveTipShown(dayString);
        return false;
    }

    /**
     * The result is wrapped in BaseNetEvent in onExcute, and onFinish casts it back before calling
     * back.
     */
    public void analyzeFood(final int inputmode, final String foodName, final Callback2<BaseNetEvent> callback) {
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = foodManager.requestFoodAnalysis(inputmode, foodName);
                BaseNetEvent event = new BaseNetEvent(result, -1L);
                return event;
            }

            @Override
            public void onFinish(Object obj) {
                // An exception thrown from the cast or from the callback is caught and printed, so
                // it does not propagate out of onFinish.
                try {
                    if (callback != null) {
                        callback.call((BaseNetEvent) obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    /**
     * Sends food and sport arrays, the switch value and the log time in one request, and delivers
     * the result as a FoodNutritionEvent.
     */
    public void analyzeFoodLog(final JSONArray foods, final JSONArray sports, final int switchFood, final String logTime, final Callback2<FoodNutritionEvent> callback) {
        TaskCallback task = new TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = foodManager.requestFoodLogAnalysis(foods, sports, switchFood, logTime);
                FoodNutritionEvent event = new FoodNutritionEvent(result, -1L);
                return event;
            }

            @Override
            public void onFinish(Object obj) {
                try {
                    if (callback != null) {
                        callback.call((FoodNutritionEvent) obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }

    private ReduceFoodController() {
    }
}

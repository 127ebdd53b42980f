package com.quavolix.calendar.controller;

import android.content.Context;

import com.quavolix.calendar.mananger.analysis.WeightManagerCalendar;
import com.quavolix.calendar.model.RCVDataModel;

/**
 * Process-wide singleton behind the pregnancy weight analysis screen. Its weight controller reads
 * through the weight manager that CalendarController owns, so both screens share one cache.
 */
public class PregnancyController {

    private final WeightController weightController = new WeightController();
    private final ListenerHolder recordHelper = new ListenerHolder();
    private final ListenerHolder stateHelper = new ListenerHolder();

    static class InstanceHolder {
        static final PregnancyController instance = new PregnancyController();
    }

    public static PregnancyController getInstance() {
        return InstanceHolder.instance;
    }

    private PregnancyController() {
    }

    public WeightController getWeightController() {
        return weightController;
    }

    public ListenerHolder getRecordHelper() {
        return recordHelper;
    }

    public ListenerHolder getStateHelper() {
        return stateHelper;
    }

    /**
     * Drops the cached weight records; the next read loads them again.
     */
    public void release() {
        weightController.clearCache();
    }

    /**
     * Pregnancy weight figures: the chart data, the advice text and the user's height.
     */
    public static class WeightController {

        private WeightManagerCalendar manager() {
            return CalendarController.getInstance().getWeightManager();
        }

        public void clearCache() {
            manager().clearCache();
        }

        /**
         * Called after a weight was saved: the cached records are stale.
         */
        public void refresh() {
            manager().clearCache();
        }

        /**
         * Chart data of the last 60 days, with the pregnancy week labels in pregnancy mode.
         */
        public RCVDataModel getWeightDataModel(Context context) {
            return manager().getWeightRcvData(context);
        }

        /**
         * The weight advice as plain text; empty when there is no advice (not pregnant, no height
         * or no weight since the pregnancy start).
         */
        public String getHealthAnalysis() {
            CharSequence suggestion = manager().getWeightSuggestion();
            return suggestion == null ? "" : suggestion.toString();
        }

        /**
         * The user's height in centimetres, 0 when none is set.
         */
        public float getBodyHeight() {
            return CalendarController2.getInstance().getConfigProvider().getUserHeight();
        }
    }
}

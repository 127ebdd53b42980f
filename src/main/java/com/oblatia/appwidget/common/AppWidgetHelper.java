package com.oblatia.appwidget.common;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.appwidget.common.model.AppWidgetModel;
import com.oblatia.appwidget.mother.AppWidgetMotherStateManager;
import com.oblatia.appwidget.period.PeriodStateManager;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;

import appwidget.pregnancy.PregnancyWidgetProvider;

/**
 * Builds today's widget content for the user's mode off the main thread and hands it back on the
 * main thread.
 */
public final class AppWidgetHelper {

    private static final String TAG = "AppWidgetHelper";

    /**
     * Gets the built content; null when none could be built (for example a pregnancy without a
     * due date).
     */
    public interface AppWidgetCallback<T> {
        void call(T data);
    }

    private AppWidgetHelper() {
    }

    public static void loadWidget(AppWidgetCallback<AppWidgetModel> callback) {
        if (callback == null) {
            return;
        }
        TaskManager.getInstance().submitRunnable(TAG, () -> {
            AppWidgetModel model = null;
            try {
                model = buildModel(Calendar.getInstance());
                if (model != null) {
                    model.setIdentifyModel(RoleModeUtil.getRoleMode());
                }
            } catch (Exception e) {
                Logger2.error(TAG, "loadWidget: " + e.getMessage());
            }
            final AppWidgetModel result = model;
            new Handler(Looper.getMainLooper()).post(() -> callback.call(result));
        });
    }

    /**
     * Mode 1 (pregnant) shows the pregnancy countdown, mode 3 (mother) the postpartum state, and
     * any other mode the period state.
     */
    private static AppWidgetModel buildModel(Calendar today) {
        switch (RoleModeUtil.getRoleMode()) {
            case 1:
                return PregnancyWidgetProvider.INSTANCE.buildWidgetModel(today);
            case 3:
                return AppWidgetMotherStateManager.INSTANCE.buildWidgetModel(today);
            default:
                return PeriodStateManager.INSTANCE.buildWidgetModel(today, false, 0);
        }
    }
}

package com.quavolix.calendar.activity.report.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.quavolix.calendar.activity.report.model.ReportModel;
import com.quavolix.calendar.controller.CalendarController2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import report.ReportList;
import screenshot.ScreenShotEvent;

/**
 * The temperature reports of the user's period cycles, one per cycle with temperature records
 * (built by ReportDataController2): loadReportData builds them off the main thread and posts them
 * as a ReportList; takeScreenShot saves a whole report view to the gallery and posts a
 * ScreenShotEvent telling whether that worked.
 */
public class ReportDataController {

    /** Builds the reports of all cycles now, on the calling thread; none gives an empty list. */
    public List<ReportModel> buildReports() {
        List<ReportModel> reports = new ArrayList<>();
        ReportDataController2.getInstance().loadReports(CalendarController2.getInstance().getPeriodCycles(), reports);
        return reports;
    }

    public void loadReportData() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return buildReports();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onFinish(Object result) {
                EventBus.getDefault().post(new ReportList(result instanceof List ? (List<ReportModel>) result : null));
            }
        });
    }

    /**
     * The report of the cycle today falls in, else the latest one; null when there is no report.
     */
    public ReportModel getNowReportModel() {
        List<ReportModel> reports = buildReports();
        Calendar today = Calendar.getInstance();
        ReportModel latest = null;
        for (ReportModel report : reports) {
            Calendar start = report.getStartCalendar();
            Calendar end = report.getEndCalendar();
            if (start != null && end != null && !today.before(start) && !today.after(end)) {
                return report;
            }
            if (latest == null || (start != null && latest.getStartCalendar() != null
                    && start.after(latest.getStartCalendar()))) {
                latest = report;
            }
        }
        return latest;
    }

    /** Whether there is at least one report to show. */
    public boolean isReportAvailable() {
        return !buildReports().isEmpty();
    }

    /**
     * Draws the view with all of its content (a scroll view's child at its full height) on a white
     * background and saves the picture to the gallery.
     */
    public void takeScreenShot(View view) {
        boolean success = false;
        try {
            View content = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                    ? ((ViewGroup) view).getChildAt(0) : view;
            int width = content.getWidth();
            int height = content.getHeight();
            if (width > 0 && height > 0) {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                content.draw(canvas);
                String saved = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                        "report_" + System.currentTimeMillis(), null);
                success = saved != null;
                bitmap.recycle();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new ScreenShotEvent(success));
    }
}

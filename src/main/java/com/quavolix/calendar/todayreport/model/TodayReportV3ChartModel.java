/*
 * Chart entry with point data and a fake-image flag that always reports item type 17.
 */
package com.quavolix.calendar.todayreport.model;

import com.oblatia.home.tips.model.PointModel;

import java.util.ArrayList;
import java.util.List;

public class TodayReportV3ChartModel extends BaseIntelTodayReportModel {
    private List<PointModel> pointModels = new ArrayList<>();
    private boolean fakeImage = false;

    @Override
    public int getItemType() {
        return 17;
    }

    public boolean isFakeImage() {
        return fakeImage;
    }

    public void setFakeImage(boolean fakeImage) {
        this.fakeImage = fakeImage;
    }

    /**
     * After setPointModels(null) this returns a new empty list on each call that is not stored, so
     * items added to it are lost.
     */
    public List<PointModel> getPointModels() {
        return pointModels == null ? new ArrayList<PointModel>() : pointModels;
    }

    public void setPointModels(List<PointModel> pointModels) {
        this.pointModels = pointModels;
    }
}

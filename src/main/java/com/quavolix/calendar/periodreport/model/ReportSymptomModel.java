/*
 * Describes one symptom in the report: its kind (custom, body, period or pregnancy), numeric id,
 * stored name and icon name, and every date it was recorded, on top of the chart data inherited
 * from SymptomCycleChartModel. Non-custom display names are resolved from localized string arrays
 * indexed by id, while custom symptoms keep their own text. A key string, equality and an ordering
 * are built from kind, id, name and the inherited getAllTimes value.
 */
package com.quavolix.calendar.periodreport.model;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.chartview.model.SymptomCycleChartModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;

public class ReportSymptomModel extends SymptomCycleChartModel implements Comparable<ReportSymptomModel>, Serializable {
    public final static int CUSTOM_SYMPTOM = 0;
    public final static int BODY_SYMPTOM = 1;
    public final static int PERIOD_SYMPTOM = 2;
    public final static int PREGNANCY_SYMPTOM = 3;
    private int symptomType;
    private String symptomName;
    private int symptomId;
    private String iconName;
    private SympDescModel sympDescModel;
    /**
     * Starts empty and only grows through setSymptomRecordCalendar; the getter returns this same
     * list.
     */
    private List<Calendar> symptomRecordCalendarList = new ArrayList<>();

    public ReportSymptomModel(int symptomType) {
        this.symptomType = symptomType;
    }

    public int getIconRes() {
        if (StringUtils.isNull(iconName)
                && sympDescModel != null
                ) {
            Context context = AppContextHolder.getContext();
            return sympDescModel.getIconRes(context);
        } else {
            return SymptomAnalysisManager.getInstance().getDefaultIconRes();
        }
    }

    /**
     * Joins kind, id and the raw stored name with underscores; for example, kind 1 and id 7 with
     * no name give "1_7_". It uses the stored name, not the localized one from getSymptomName.
     */
    public String getMapKey() {
        return symptomType + "_" + symptomId + "_" + (symptomName == null ? "" : symptomName);
    }

    public SympDescModel getSympDescModel() {
        return sympDescModel;
    }

    public int getSymptomId() {
        return symptomId;
    }

    public String getSymptomName() {
        // Each array is indexed by id, so an id outside the array throws; that or any other
        // exception falls back to the stored name, or to an empty string when none is set.
        try {
            if (symptomType == CUSTOM_SYMPTOM) {
                return symptomName;
            } else if (symptomType == PERIOD_SYMPTOM) {
                return DynamicLangController.getPluginStringArray(R.array.tongjing_samptoms)[symptomId];
            } else {
                return DynamicLangController.getPluginStringArray(R.array.samptoms)[symptomId];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return symptomName == null ? "" : symptomName;
        }

    }

    public List<Calendar> getSymptomRecordCalendarList() {
        return symptomRecordCalendarList;
    }

    public int getSymptomType() {
        return symptomType;
    }

    @Override
    public String getTipText() {
        // Uses the stored name. Names longer than four characters are cut to three plus an
        // ellipsis, so "Headache" gives "Hea..."; a name of exactly four characters is kept whole.
        if (symptomName != null) {
            if (symptomName.length() > 4) {
                return symptomName.substring(0, 3) + "...";
            }
            return symptomName;
        }
        return "";
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * A null model is ignored and leaves all fields unchanged; otherwise the id, name and icon
     * name are copied from it so the other getters match it.
     */
    public void setSympDescModel(SympDescModel sympDescModel) {
        if (sympDescModel != null) {
            this.symptomId = sympDescModel.id;
            this.symptomName = sympDescModel.name;
            this.iconName = sympDescModel.icon_name;
            this.sympDescModel = sympDescModel;
        }
    }

    public void setSymptomId(int symptomId) {
        this.symptomId = symptomId;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }

    public void setSymptomRecordCalendar(Calendar calendar) {

        // Null dates are skipped; a repeated date is appended again, since nothing checks for
        // duplicates.
        if (calendar != null) {
            this.symptomRecordCalendarList.add(calendar);
        }
    }

    public void setSymptomType(int symptomType) {
        this.symptomType = symptomType;
    }

    @Override
    public int compareTo(ReportSymptomModel o) {
        // A higher getAllTimes compares greater. On a tie the kind decides, ranking body above
        // period above pregnancy above custom. Within body, period or pregnancy, the smaller id
        // compares greater; for example, ids 2 and 5 give 1 for id 2.
        if (getAllTimes() > o.getAllTimes()) {
            return 1;
        } else if (getAllTimes() == o.getAllTimes()) {
            if (getSymptomType() == BODY_SYMPTOM) {
                if (o.getSymptomType() == BODY_SYMPTOM) {
                    //相同类型症状 比较 id
                    return getSymptomId() < o.getSymptomId() ? 1 : (getSymptomId() == o.getSymptomId() ? 0 : -1);
                } else {
                    return 1;
                }
            } else if (getSymptomType() == PERIOD_SYMPTOM) {
                if (o.getSymptomType() == BODY_SYMPTOM) {
                    return -1;
                } else if (o.getSymptomType() == PERIOD_SYMPTOM) {
                    //相同类型症状 比较 id
                    return getSymptomId() < o.getSymptomId() ? 1 : (getSymptomId() == o.getSymptomId() ? 0 : -1);
                } else {
                    return 1;
                }
            } else if (getSymptomType() == PREGNANCY_SYMPTOM) {
                if (o.getSymptomType() == BODY_SYMPTOM) {
                    return -1;
                } else if (o.getSymptomType() == PERIOD_SYMPTOM) {
                    return -1;
                } else if (o.getSymptomType() == PREGNANCY_SYMPTOM) {
                    return getSymptomId() < o.getSymptomId() ? 1 : (getSymptomId() == o.getSymptomId() ? 0 : -1);
                } else {
                    return 1;
                }
            } else {
                //自定义
                if(o.getSymptomType() == CUSTOM_SYMPTOM){
                    // Reached for custom and any other unmatched kind: against a custom entry it
                    // ties whatever the ids or names, and against anything else it compares lower.
                    return 0;
                }
                return -1;
            }
        } else {
            return -1;
        }

    }

    @Override
    public boolean equals(Object obj) {
        // Two symptoms are equal when kind, id and the resolved display name all match, so two
        // custom symptoms with the same id but different text differ.
        ReportSymptomModel symptomModel = (ReportSymptomModel) obj;
        return getSymptomType() == symptomModel.getSymptomType()
                && getSymptomId() == symptomModel.getSymptomId()
                && getSymptomName().equals(symptomModel.getSymptomName());
    }
}

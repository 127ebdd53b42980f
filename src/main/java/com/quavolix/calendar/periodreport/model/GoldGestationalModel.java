/*
 * Holds one gold gestational report card for the period analysis list. It carries display text, an
 * image reference, a tab number, and report flags both as a single value and as a list. It extends
 * PeriodAnalyzeModel, so it also carries the floor and demo-data flag, and it reports a fixed item
 * type for the adapter.
 */
package com.quavolix.calendar.periodreport.model;

import java.util.ArrayList;
import java.util.List;

import app.report.items.ReportFlags;

public class GoldGestationalModel  extends PeriodAnalyzeModel{
    /**
     * Integer codes kept as public constants; within this class only LEUKORRHEA is used, as the
     * item type.
     */
    public static final int PERIOD          = 1;
    public static final int LOVE            = 2;
    public static final int OVULATE         = 12;
    public static final int TEMPERATURE     = 11;
    public static final int LEUKORRHEA      = 13;
    public static final int FOLLICLE        = 37;

    private String sub_title;
    private String thumbnail;
    private int diary_tab;
    private String proto;
    private List<String> updated_module;
    /**
     * The single flags object and the list are set independently, and nothing here keeps them in
     * step.
     */
    private ReportFlags goldGestationalContentModel;
    private ArrayList<ReportFlags> goldGestationalContentModels;

    public int getDiary_tab() {
        return diary_tab;
    }

    public ReportFlags getGoldGestationalContentModel() {
        return goldGestationalContentModel;
    }

    public ArrayList<ReportFlags> getGoldGestationalContentModels() {
        return goldGestationalContentModels;
    }

    /**
     * Always 13, the same value as PeriodAnalyzeConst.PERIOD_GOLD_GESTATIONAL_TYPE, so every
     * instance reports one item type to the adapter.
     */
    @Override
    public int getItemType() {
        return LEUKORRHEA;
    }

    public String getProto() {
        return proto;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<String> getUpdated_module() {
        return updated_module;
    }

    public void setDiary_tab(int diary_tab) {
        this.diary_tab = diary_tab;
    }

    public void setGoldGestationalContentModel(ReportFlags goldGestationalContentModel) {
        this.goldGestationalContentModel = goldGestationalContentModel;
    }

    public void setGoldGestationalContentModels(ArrayList<ReportFlags> goldGestationalContentModels) {
        this.goldGestationalContentModels = goldGestationalContentModels;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdated_module(List<String> updated_module) {
        this.updated_module = updated_module;
    }
}

package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import java.util.Calendar;

import app.data.model.TextPair;

/**
 * One chart column. The adapter matches the pair's first text to pick the lit icon and reads the
 * enabled flag (set on easy-pregnancy days) for the row tint.
 */
public class LeucorrheaRecord extends TextPair {
    //日期
    private Calendar date;
    //标题
    private String title;
    //描述
    private String description;
    //year
    private String year = "2014";
    //是否是空数据
    private boolean emptyItem;
    private boolean highlighted = false;

    /**
     * description starts as an empty string, not null. date and title stay null until set, and
     * year keeps its fixed default until setYear.
     */
    public LeucorrheaRecord() {
        description = "";
        emptyItem = false;
    }


    public Calendar getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }


    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public boolean isEmptyItem() {
        return emptyItem;
    }


    public boolean isHighlighted() {
        return highlighted;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * True makes the adapter show the 100dp placeholder column and skip binding.
     */
    public void setEmptyItem(boolean emptyItem) {
        this.emptyItem = emptyItem;
    }


    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

/*
 * Carries one chart entry: a date, a text, a description, a year string and two flags, on top of
 * the range lists and enabled flag it inherits from GroupData. The adapter reads the placeholder
 * flag to choose an empty spacer entry over a data entry. The description starts as an empty
 * string, so getDesc returns non-null until setDesc is given null.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import java.util.Calendar;

import app.data.model.GroupData;

public class SuggestionData extends GroupData {
    private Calendar date;
    private String text;
    private String desc;
    private String year = "2014";
    private boolean marked = false;
    private boolean placeholder = false;

    public SuggestionData() {
        this.desc = "";
    }

    public Calendar getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public String getYear() {
        return year;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isMarked(){
        return marked;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setYear(String year) {
        this.year = year;
    }

}

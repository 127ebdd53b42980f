/*
 * Serializable response shape for period symptom analysis, with the user's data and a peer
 * comparison. Each side holds a chart of per-day symptom lists plus ranked and shown symptom
 * names. ChartModel derives the longest ranked name and the last day that has symptoms.
 * DayForSymptomModel turns its time string into a display date or a year and checks whether a
 * symptom was logged that day. List and string getters swap null for empty values, but the chart
 * getters and top-level getters can return null.
 */
package com.quavolix.calendar.periodreport.model;

import com.quavolix.calendar.summary.controller.SummaryTextFormatter;
import com.quavolix.calendar.util.kotlinext.DateExtKt;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class PayAnalyzeCyclePeriodSymptomNetModel implements Serializable{
    private MyDataModel my_data;
    private PeerModel peer;

    public MyDataModel getMy_data() {
        return my_data;
    }

    public PeerModel getPeer() {
        return peer;
    }

    public void setMy_data(MyDataModel my_data) {
        this.my_data = my_data;
    }

    public void setPeer(PeerModel peer) {
        this.peer = peer;
    }

    public static class MyDataModel implements Serializable{
        private ChartModel chart;
        private ArrayList<SummaryModel> summary;

        /**
         * Returns null when the chart is absent; there is no empty default here.
         */
        public ChartModel getChart() {
            return chart;
        }

        public ArrayList<SummaryModel> getSummary() {
            return summary == null ? new ArrayList<SummaryModel>() : summary;
        }

        public void setChart(ChartModel chart) {
            this.chart = chart;
        }

        public void setSummary(ArrayList<SummaryModel> summary) {
            this.summary = summary;
        }
    }

    public static class PeerModel implements Serializable{
        private String summary;
        private ChartModel chart;

        public ChartModel getChart() {
            return chart;
        }

        public String getSummary() {
            return summary == null ? "" : summary;
        }

        public void setChart(ChartModel chart) {
            this.chart = chart;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    public static class ChartModel implements Serializable{
        private ArrayList<String> show_list;
        private ArrayList<String> rank_list;
        private ArrayList<DayForSymptomModel> data_map;
        private int position;

        /**
         * Returns the longest name in rank_list and keeps the first one on a tie, because the
         * comparison is strict. For example, a, bb, cc gives bb, and an empty list gives an empty
         * string. It reads the field directly, so rank_list must be set.
         */
        public String getMaxLengthTxt(){

            String maxTxt = "";
            for(String txt : rank_list){
                if(txt.length() > maxTxt.length()){
                    maxTxt = txt;
                }
            }
            return maxTxt;
        }

        /**
         * Scans every day and writes the index of the last one whose symptom list is not empty
         * into position. For example, symptom counts 2, 0, 1, 0 give 2. If no day has symptoms,
         * the previous position stays, which is 0 unless setPosition was called. data_map must be
         * set, because the field is read directly.
         */
        public int getPosition() {

            for(int i = 0 ; i < data_map.size();i++){
                if(data_map.get(i).getSymptoms().size() > 0){
                    position = i;
                }
            }
            return position;
        }

        public ArrayList<DayForSymptomModel> getData_map() {
            return data_map == null ? new ArrayList<DayForSymptomModel>() : data_map;
        }

        public ArrayList<String> getRank_list() {
            return rank_list == null ? new ArrayList<String>() : rank_list;
        }

        public ArrayList<String> getShow_list() {
            return show_list == null ? new ArrayList<String>() : show_list;
        }

        public void setData_map(ArrayList<DayForSymptomModel> data_map) {
            this.data_map = data_map;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRank_list(ArrayList<String> rank_list) {
            this.rank_list = rank_list;
        }

        public void setShow_list(ArrayList<String> show_list) {
            this.show_list = show_list;
        }
    }

    public static class DayForSymptomModel implements Serializable{

        public ArrayList<String> getSymptoms() {
            return symptoms == null ? new ArrayList<String>() : symptoms;
        }

        private ArrayList<String> symptoms;
        private String time;

        /**
         * Parses time as year-month-day. On success the shared SummaryTextFormatter formats the
         * millisecond value; otherwise the raw string is handed to reformatShortDate with a
         * month/day pattern.
         */
        public String getMonthDay(){
            Calendar newCalendar = DateExtKt.parseCalendar(time, "yyyy-M-d");
            if(newCalendar != null){
                SummaryTextFormatter compat = SummaryTextFormatter.Companion.getLazyInstance().getValue();
                return compat.formatDate(newCalendar.getTimeInMillis());
            }
            return DateExtKt.reformatShortDate(time, "M/d");
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        /**
         * Returns the calendar year of the parsed time as text, or an empty string when parsing
         * fails.
         */
        public String getYear(){
            Calendar newCalendar = DateExtKt.parseCalendar(time, "yyyy-M-d");
            if(newCalendar != null){
                return String.valueOf(newCalendar.get(Calendar.YEAR));
            }
            return "";
        }

        /**
         * An empty symptom gives false before the list is read. Otherwise the match is an exact,
         * case-sensitive equals against each logged symptom, and a null or empty list gives false.
         */
        public boolean isExistData(String symptom){
            if(StringUtils.isEmpty(symptom)){
                return false;
            }

            if(symptoms != null && symptoms.size() > 0){
                for(String tempSymptom : symptoms){
                    if(symptom.equals(tempSymptom)){
                        return true;
                    }
                }
            }
            return false;
        }

        public void setSymptoms(ArrayList<String> symptoms) {
            this.symptoms = symptoms;
        }

        public void setTime(String time) {
            this.time = time;
        }


    }

    public static class SummaryModel implements Serializable{
        private String summary;
        private String title;

        public String getSummary() {
            return summary == null ? "" : summary;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

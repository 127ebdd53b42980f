/*
 * Serializable response shape for period regularity analysis, pairing the user's own data with a
 * peer comparison. Both sides hold chart points with flow, hurt, symptoms and color ints, and the
 * user's side also holds change notes with a title and summary. Nested getters replace null lists
 * and strings with empty ones, while the two top-level getters return null when unset.
 */
package com.quavolix.calendar.periodreport.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PayAnalyzeCyclePeriodRegularityNetModel implements Serializable{
    private MyDataModel my_data;
    private PeerModel peer;

    /**
     * Not null-safe, unlike the nested getters, so check the result before reading my_data or
     * peer.
     */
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
        private ArrayList<ChartModel> chart;
        private ArrayList<ChangeModel> change;

        /**
         * When the field is null, each call returns a new empty list that is not stored, so items
         * added to it are lost. Call setChange to keep a list.
         */
        public ArrayList<ChangeModel> getChange() {
            return change == null ? new ArrayList<ChangeModel>() : change;
        }

        public ArrayList<ChartModel> getChart() {
            return chart == null ? new ArrayList<ChartModel>() : chart;
        }

        public void setChange(ArrayList<ChangeModel> change) {
            this.change = change;
        }

        public void setChart(ArrayList<ChartModel> chart) {
            this.chart = chart;
        }
    }

    public static class PeerModel implements Serializable{
        private String summary;
        private ArrayList<ChartModel> chart;

        public ArrayList<ChartModel> getChart() {
            return chart == null ? new ArrayList<ChartModel>() : chart;
        }

        public String getSummary() {
            // A null summary reads as an empty string, so callers can render it without a check.
            return summary == null ? "" : summary;
        }

        public void setChart(ArrayList<ChartModel> chart) {
            this.chart = chart;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    public static class ChangeModel implements Serializable{
        private String title;
        private String summary;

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

    /**
     * The int fields read 0 when absent from the data, which cannot be told apart from a real 0.
     */
    public static class ChartModel implements Serializable{
        private int flow;
        private int hurt;
        private ArrayList<String> symptoms;
        private int color;

        public int getColor() {
            return color;
        }

        public int getFlow() {
            return flow;
        }

        public int getHurt() {
            return hurt;

        }

        /**
         * Follows the same null-to-empty rule as the other list getters.
         */
        public ArrayList<String> getSymptoms() {
            return symptoms == null ? new ArrayList<String>() : symptoms;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setFlow(int flow) {
            this.flow = flow;
        }

        public void setHurt(int hurt) {
            this.hurt = hurt;
        }

        public void setSymptoms(ArrayList<String> symptoms) {
            this.symptoms = symptoms;
        }
    }
}

/*
 * Report list entry for the flow and menstrual pain card, reporting FLOW_MENALGIA_TYPE as its item
 * type; it carries a title, body text, one integer series each for flow and for pain, and a flag
 * for whether each series has data.
 */
package com.quavolix.calendar.periodreport.model;

import java.util.ArrayList;

public class PeriodReportFlowMenalgiaModel extends PeriodReportModel {
    private String title;
    private String content;

    /**
     * The setters keep the list reference they are given, so later changes made through that list
     * show through the getters; the has-flags are set on their own and are not derived from these
     * lists.
     */
    private ArrayList<Integer> flows;
    private ArrayList<Integer> menalgias;
    private boolean hasFlow;
    private boolean hasMenalgia;



    @Override
    public int getItemType() {
        return FLOW_MENALGIA_TYPE;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<Integer> getFlows() {
        return flows;
    }

    public ArrayList<Integer> getMenalgias() {
        return menalgias;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasFlow() {
        return hasFlow;
    }

    public boolean isHasMenalgia() {
        return hasMenalgia;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlows(ArrayList<Integer> flows) {
        this.flows = flows;
    }

    public void setHasFlow(boolean hasFlow) {
        this.hasFlow = hasFlow;
    }

    public void setHasMenalgia(boolean hasMenalgia) {
        this.hasMenalgia = hasMenalgia;
    }

    public void setMenalgias(ArrayList<Integer> menalgias) {
        this.menalgias = menalgias;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

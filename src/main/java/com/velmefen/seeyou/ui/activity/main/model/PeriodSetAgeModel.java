package com.velmefen.seeyou.ui.activity.main.model;

/**
 * The "period_set_age" experiment for the identity screen: whether the age row comes first (B
 * layout), whether the new picker is used, and the hint shown with the row.
 */
public class PeriodSetAgeModel {

    private boolean first;
    private boolean newPicker;
    private String instruction;

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isNewPicker() {
        return newPicker;
    }

    public void setNewPicker(boolean newPicker) {
        this.newPicker = newPicker;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
}

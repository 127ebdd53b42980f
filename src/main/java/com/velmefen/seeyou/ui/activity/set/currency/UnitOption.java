/*
 * Plain mutable holder for one selectable option: code, value and label strings plus enabled and
 * checked flags. All fields are read and written only through getters and setters, with no
 * validation. Until the setters run, the strings are null and both flags are false.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

public class UnitOption {
    private String code;
    private String value;
    private String label;
    private boolean enabled;
    private boolean checked;

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

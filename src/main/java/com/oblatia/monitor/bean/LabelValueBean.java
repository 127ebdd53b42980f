/*
 * Plain holder pairing a label with summary text for display.
 */
package com.oblatia.monitor.bean;

public class LabelValueBean {
    public CharSequence label;
    public CharSequence summary;
}

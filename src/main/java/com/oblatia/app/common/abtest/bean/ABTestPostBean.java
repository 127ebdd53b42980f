package com.oblatia.app.common.abtest.bean;

import java.io.Serializable;

/**
 * One A/B test event sent to the server: the user's experiment, the action (2 is a click), the
 * event's name and value.
 */
public class ABTestPostBean implements Serializable {
    public ABTestBean.ABTestAlias experiment;
    public int action;
    public String name;
    public String value;
}

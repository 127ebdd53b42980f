package com.oblatia.framework.ui.abtest.ui;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A/B test data that a page is opened with (intent extra "abtest").
 */
public class UiABTest implements Serializable {
    public String exp_key;
    public String time_key;
    public HashMap params;

    public UiABTest(String exp_key, String time_key, HashMap params) {
        this.exp_key = exp_key;
        this.time_key = time_key;
        this.params = params;
    }
}

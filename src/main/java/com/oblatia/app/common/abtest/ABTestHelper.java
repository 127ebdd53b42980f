package com.oblatia.app.common.abtest;

import android.content.Context;

/**
 * Reads and replaces the stored A/B test assignment as JSON (the debug settings edit it).
 */
public class ABTestHelper {
    private final Context context;

    private ABTestHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ABTestHelper getInstance(Context context) {
        return new ABTestHelper(context);
    }

    public String getAbTestData() {
        return ABTestManager2.getData(context);
    }

    public void saveAbTestData(String json) {
        ABTestManager2.save(context, json);
    }
}

/*
 * Sets the weight a TextView takes inside its LinearLayout parent and reapplies the params so the
 * layout picks up the change; views with missing or non-LinearLayout params are left unchanged.
 */
package com.quavolix.calendar.util;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinearLayoutWeightHelper {
    public static void setLayoutWeight(TextView textView, float weight) {
        ViewGroup.LayoutParams linearParams = textView.getLayoutParams();
        if (linearParams != null && linearParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearParams;
            layoutParams.weight = weight;
            textView.setLayoutParams(layoutParams);
        }
    }
}

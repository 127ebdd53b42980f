/*
 * Holds four standard height and weight bounds as strings and turns them into display text for a
 * given period. getHeightContent and getWeightContent follow one pattern. Periods 1 and 2 put the
 * matching min and max into the same size template. Any other period gets the no-data string.
 */
package com.oblatia.pregnancy.data;

import android.content.Context;

import com.example.pregnancy_middleware.R;
import com.oblatia.common.utils.StringExtKt;

public class HomeMotherHeadBabyDataDO {
    /**
     * Bounds are kept exactly as received, as strings; nothing here parses them or checks that min
     * is below max.
     */
    private String standard_height_max;
    private String standard_height_min;
    private String standard_weight_max;
    private String standard_weight_min;
    
    /**
     * Periods 1 and 2 take identical branches; for example min "45" and max "50" go into
     * home_mother_baby_size in that order, min first. Any other period, including 0 or a negative
     * one, yields home_baby_size_no_data.
     */
    public String getHeightContent(Context ctx, int period) {
        if (period == 1) {
            return StringExtKt.getStringWithArgs(R.string.home_mother_baby_size, getStandard_height_min(), getStandard_height_max());
        } else if (period == 2) {
            return StringExtKt.getStringWithArgs(R.string.home_mother_baby_size, getStandard_height_min(), getStandard_height_max());
        } else {
            return StringExtKt.getString(R.string.home_baby_size_no_data);
        }
    }

    public String getStandard_height_max() {
        return standard_height_max;
    }

    public String getStandard_height_min() {
        return standard_height_min;
    }

    public String getStandard_weight_max() {
        return standard_weight_max;
    }

    public String getStandard_weight_min() {
        return standard_weight_min;
    }
    
    /**
     * Mirrors getHeightContent with the weight bounds, so a change to the period rules has to be
     * made in both methods.
     */
    public String getWeightContent(Context ctx, int period) {
        if (period == 1) {
            return StringExtKt.getStringWithArgs(R.string.home_mother_baby_size, getStandard_weight_min(), getStandard_weight_max());
        } else if (period == 2) {
            return StringExtKt.getStringWithArgs(R.string.home_mother_baby_size, getStandard_weight_min(), getStandard_weight_max());
        } else {
            return StringExtKt.getString(R.string.home_baby_size_no_data);
        }
    }

    public void setStandard_height_max(String standard_height_max) {
        this.standard_height_max = standard_height_max;
    }

    public void setStandard_height_min(String standard_height_min) {
        this.standard_height_min = standard_height_min;
    }

    public void setStandard_weight_max(String standard_weight_max) {
        this.standard_weight_max = standard_weight_max;
    }

    public void setStandard_weight_min(String standard_weight_min) {
        this.standard_weight_min = standard_weight_min;
    }
}

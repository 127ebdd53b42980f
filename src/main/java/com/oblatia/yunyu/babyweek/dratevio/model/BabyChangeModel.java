/*
 * List item with baby change text, height, weight, image links, a tag, a uri and a nested min/max
 * height and weight range.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import androidx.annotation.Keep;

import java.io.Serializable;

public class BabyChangeModel extends BabyGrowBaseModel {
    public String content;
    public String height;
    public String weight;
    public String image;
    public String image_url;
    public String tag_text;
    public String uri;
    public BabyChangeHW hw;

    /**
     * Non-static inner class, so each instance needs an enclosing BabyChangeModel.
     */
    @Keep
    public class BabyChangeHW implements Serializable {
        public float height_min;
        public float height_max;
        public float weight_min;
        public float weight_max;
    }

    /**
     * Fixed at 1, ignoring the inherited type field that setType changes.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}

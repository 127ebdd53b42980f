package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The two pictures of a floating beside-wall ad: the big one shown first and the small one it
 * folds into.
 */
public class CRFloatModel implements Serializable {
    public String big_img;
    public String small_img;

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }
}

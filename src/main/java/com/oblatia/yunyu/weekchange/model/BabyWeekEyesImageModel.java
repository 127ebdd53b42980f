package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One picture of the "in the baby's eyes" module with its caption.
 */
@Keep
public class BabyWeekEyesImageModel implements Serializable {
    private String image;
    private String descript;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }
}

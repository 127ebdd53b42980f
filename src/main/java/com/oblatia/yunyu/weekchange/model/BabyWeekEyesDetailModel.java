/*
 * Holds the detail of the "in the baby's eyes" module: its text, its captioned pictures and its
 * health check. Each field is stored and returned unchanged, and a field never set stays null.
 */
package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class BabyWeekEyesDetailModel implements Serializable {
    private String content;
    private List<BabyWeekEyesImageModel> image_list;
    private HealthCheckModel health_check;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up here.
     */
    public List<BabyWeekEyesImageModel> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<BabyWeekEyesImageModel> image_list) {
        this.image_list = image_list;
    }

    public HealthCheckModel getHealth_check() {
        return health_check;
    }

    public void setHealth_check(HealthCheckModel health_check) {
        this.health_check = health_check;
    }
}

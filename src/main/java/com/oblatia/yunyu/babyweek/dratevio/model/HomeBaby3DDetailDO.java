/*
 * Serializable, cloneable record of one gestation week's baby detail, covering article, size text,
 * video size, thumbnail and url, growth description, image, a tips block (description, icon, image
 * list, name, open flag) and the week number. It is the data payload of BabyChangeResponseData,
 * and @Keep keeps its members intact under shrinking.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class HomeBaby3DDetailDO implements Cloneable, Serializable {
    private String baby_article;
    private String baby_size;
    private String baby_video_size;
    private String baby_video_thumb;
    private String baby_video_url;
    private String growth_descirbe;
    private String img;
    private String tips_desc;
    private String tips_icon;
    /**
     * Stored by reference, so the getter, the setter's caller and any clone all hold the same
     * list.
     */
    private List<String> tips_images;
    private String tips_name;
    private boolean tips_open;
    private int week_of_gestation;

    /**
     * Object.clone makes a shallow copy. Primitives and String references are copied, so the copy
     * is independent in every field except tips_images, whose single List instance is shared.
     * Callers must cast the returned Object back.
     */
    @Override
    public Object clone() {
        // Stays null only if super.clone throws CloneNotSupportedException, which it does not for
        // a class implementing Cloneable.
        HomeBaby3DDetailDO baby3DDO = null;
        try {
            baby3DDO = (HomeBaby3DDetailDO) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return baby3DDO;
    }

    public String getBaby_article() {
        return baby_article;
    }

    public String getBaby_size() {
        return baby_size;
    }

    public String getBaby_video_size() {
        return baby_video_size;
    }

    public String getBaby_video_thumb() {
        return baby_video_thumb;
    }

    public String getBaby_video_url() {
        return baby_video_url;
    }

    public String getGrowth_descirbe() {
        return growth_descirbe;
    }

    public String getImg() {
        return img;
    }

    public String getTips_desc() {
        return tips_desc;
    }

    public String getTips_icon() {
        return tips_icon;
    }

    public List<String> getTips_images() {
        return tips_images;
    }

    public String getTips_name() {
        return tips_name;
    }

    public int getWeek_of_gestation() {
        return week_of_gestation;
    }


    public boolean isTips_open() {
        return tips_open;
    }

    public void setBaby_article(String baby_article) {
        this.baby_article = baby_article;
    }

    public void setBaby_size(String baby_size) {
        this.baby_size = baby_size;
    }

    public void setBaby_video_size(String baby_video_size) {
        this.baby_video_size = baby_video_size;
    }

    public void setBaby_video_thumb(String baby_video_thumb) {
        this.baby_video_thumb = baby_video_thumb;
    }

    public void setBaby_video_url(String baby_video_url) {
        this.baby_video_url = baby_video_url;
    }

    public void setGrowth_descirbe(String growth_descirbe) {
        this.growth_descirbe = growth_descirbe;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTips_desc(String tips_desc) {
        this.tips_desc = tips_desc;
    }

    public void setTips_icon(String tips_icon) {
        this.tips_icon = tips_icon;
    }

    public void setTips_images(List<String> tips_images) {
        this.tips_images = tips_images;
    }

    public void setTips_name(String tips_name) {
        this.tips_name = tips_name;
    }

    public void setTips_open(boolean tips_open) {
        this.tips_open = tips_open;
    }

    public void setWeek_of_gestation(int week_of_gestation) {
        this.week_of_gestation = week_of_gestation;
    }
}

/*
 * Describes one community post for a home feed: its forum and circle, title, content, images,
 * labels and a nested publisher. It fills the IHomeData contract, returning fixed answers where it
 * keeps no data. Its readable key is built from id and forum_id. PublisherModel can be filled from
 * a JSONObject or from an id and a screen name.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ModeCommunityFeedModel extends ReadableDO implements Serializable, IHomeData {
    public int id;
    public int forum_id;
    public String title;
    public String circle_name;
    public int total_review;
    public String redirect_url;
    public String circle_icon;
    public String updated_date;
    public String content;
    public List<String> images;
    public List<NewsCloseFeedBackModel> label;
    public PublisherModel publisher;
    public int recomm_type = -1;
    @Transient
    private boolean exposure = false;
    private int is_row;
    private int is_title;
    private String name;


    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int[] getAge() {
        return new int[0];
    }

    @Override
    public int getDataType() {
        // Returns the same type constant for every instance, whatever the fields hold.
        return 14;
    }

    @Override
    public int getIs_row() {
        return is_row;
    }

    @Override
    public int getIs_title() {
        return is_title;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Position and age are not stored. getPosition always returns 0, setPosition and setAge
     * discard their arguments, and getAge returns a new empty array on each call.
     */
    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void initReadableData() {
        // Joins id and forum_id with an underscore between them, so both numbers take part in the
        // key and the separator keeps them apart.
        this.readable_key = StringUtils.concat(this.id, "_", this.forum_id);
    }

    @Override
    public boolean isExposure() {
        return exposure ? true : false;
    }

    @Override
    public void setAge(int[] age) {

    }

    @Override
    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    @Override
    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    @Override
    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setPosition(int position) {

    }

    public static class PublisherModel implements Serializable {

        private static final long serialVersionUID = 1L;
        public int id;
        public String screen_name;
        public int isvip = 0;

        public PublisherModel() {
        }

        /**
         * optInt and optString give 0 and an empty string for missing keys, so a sparse object
         * yields a publisher with id 0 instead of throwing.
         */
        public PublisherModel(JSONObject obj) {
            this.id = obj.optInt("id");
            this.screen_name = obj.optString("screen_name");
            this.isvip = obj.optInt("isvip");
        }

        public PublisherModel(int id, String screen_name) {
            this.id = id;
            this.screen_name = screen_name;
        }
    }
}

/*
 * Describes one ad slot, identified mainly by page_id, pos_id and a comma-separated ordinal
 * string, and created either through Builder or through the public no-argument constructor
 * followed by setters or copy. The Builder path runs handleCheckDataOk, which rejects a
 * welcome-page slot without an awake flag, while the no-argument constructor and copy skip that
 * check. getOrdinalToList and setListToOrdinal convert between the ordinal string and a list, and
 * containsOrdinal matches one ordinal against that list. isEqual and hashQuavoLix compare and
 * combine subsets of the identifying fields.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CRPositionModel implements Serializable, Comparable<CRPositionModel> {
    public int localKey;
    public int page_id;
    public String page_name;
    public int pos_id;
    public int valid;
    public String ordinal;
    public int iswake;
    public int news_cid;
    public int news_ordinal;
    public int forum_id;
    public int ismini;
    public int news_source;  //新闻的来源类型
    public long intervalTime;
    public int styleType;
    public int assist_position;

    public boolean isSkipCache = false; // 跳过广告缓存

    public void setIsmini(int ismini) {
        this.ismini = ismini;
    }

    public int getIsmini() {
        return this.ismini;

    }

    public int getLocalKey() {
        return localKey;
    }

    public void setLocalKey(int localKey) {
        this.localKey = localKey;
    }

    /**
     * Copies the builder's values through the setters; news_cid, news_ordinal and styleType are
     * not taken from the builder and keep their default of 0.
     */
    private CRPositionModel(Builder builder) {
        setPage_id(builder.page_id);
        setPage_name(builder.page_name);
        setPos_id(builder.pos_id);
        setOrdinal(builder.ordinal);
        setForum_id(builder.forum_id);
        setIs_awake(builder.iswake);
        setIsmini(builder.ismini);
        setLocalKey(builder.localKey);
        setNewsSource(builder.news_source);
        setIntervalTime(builder.intervalTime);
        setAssist_position(builder.assist_position);
        setValid(builder.valid);
        // Runs last so the check sees the copied page_id and iswake; if it throws, build() never
        // returns an instance.
        handleCheckDataOk();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public int compareTo(@NonNull CRPositionModel other) {
        return 0;
    }

    /**
     * 是否包含广告位
     */
    public boolean containsOrdinal(String cu_ordinal) {
        List<String> ordinalList = getOrdinalToList();
        // An empty list, from a null, empty or comma-only ordinal, matches only an empty
        // cu_ordinal.
        if (ordinalList.size() == 0) {
            if (TextUtils.isEmpty(cu_ordinal)) {
                return true;
            } else {
                return false;
            }
        }
        // Otherwise any exact entry match returns true, e.g. ordinal "3,5" with cu_ordinal "5"; an
        // empty cu_ordinal never matches a non-empty list.
        for (String ordinal : ordinalList) {
            if (!TextUtils.isEmpty(cu_ordinal) && StringUtils.isEqual(ordinal, cu_ordinal)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Leaves every field at its default and performs no validation; callers fill it through
     * setters or copy.
     */
    public CRPositionModel() {

    }

    /**
     * 统一广告位校验
     */
    public void handleCheckDataOk() {
        // Any page_id other than CR_ID.WELCOME.value() passes without iswake being looked at.
        if (page_id == CR_ID.WELCOME.value()) {
            if (getIs_awake() == 0) {
                throw new RuntimeException("you must set 'is_awake' paramter");
            }
        }
    }

    /**
     * Overwrites this instance's fields from other, which must be non-null, and returns this for
     * chaining; isSkipCache keeps its current value and no validation runs.
     */
    public CRPositionModel copy(CRPositionModel other) {
        setPage_id(other.getPage_id());
        setPage_name(other.getPage_name());
        setPos_id(other.getPos_id());
        setOrdinal(other.getOrdinal());
        setForum_id(other.getForum_id());
        setIs_awake(other.getIs_awake());
        setIsmini(other.getIsmini());
        setStyleType(other.getStyleType());
        setNews_cid(other.getNews_cid());
        setNews_ordinal(other.getNews_ordinal());
        setLocalKey(other.getLocalKey());
        setNewsSource(other.getNewsSource());
        setIntervalTime(other.intervalTime);
        setAssist_position(other.assist_position);
        setValid(other.valid);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Produces "(page_id,pos_id,ordinal)", e.g. "(2,7,3,5)" for ordinal "3,5"; the field is
        // read directly, so a null ordinal prints as "null".
        StringBuffer respBuffer = new StringBuffer();
        respBuffer.append('(');
        respBuffer.append(page_id);
        respBuffer.append(',');
        respBuffer.append(pos_id);
        respBuffer.append(',');
        respBuffer.append(ordinal);
        respBuffer.append(')');
        return respBuffer.toString();
    }

    public int getNewsSource() {
        return news_source;
    }

    public void setNewsSource(int news_source) {
        this.news_source = news_source;
    }

    /**
     * 是否同一坑位
     */
    public boolean isEqual(CRPositionModel other) {
        // Compares nine identifying fields; valid, intervalTime, assist_position, styleType,
        // news_cid, news_ordinal and isSkipCache do not affect the result. other must be non-null.
        return other.page_id == page_id
                && StringUtils.isEqual(page_name, other.page_name)
                && pos_id == other.pos_id
                && StringUtils.isEqual(ordinal, other.ordinal)
                && iswake == other.iswake
                && forum_id == other.forum_id
                && ismini == other.ismini
                && localKey == other.localKey
                && news_source == other.news_source;
    }

    public int hashQuavoLix() {
        // XOR of three ids: localKey 1, page_id 2 and pos_id 3 give 1 ^ 2 ^ 3 = 0, and swapping
        // values among the three fields gives the same result.
        return localKey ^ page_id ^ pos_id;
    }

    /**
     * int page_id	页面id, 该页面通常会放多个广告位
     * int pos_id	广告位置id
     */
    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public int getPos_id() {
        return pos_id;
    }

    public void setPos_id(int pos_id) {
        this.pos_id = pos_id;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getOrdinal() {
        // Never returns null, though the field itself may still hold null, which toString and
        // getOrdinalToList read directly.
        if (ordinal == null) {
            return "";
        }
        return ordinal;
    }

    /**
     * 返回自定义的序列
     */
    public List<String> getOrdinalToList() {
        List<String> ordinalList = new ArrayList<>();

        try {
            // A null or empty ordinal yields an empty list, never null.
            if (TextUtils.isEmpty(ordinal)) {
                return ordinalList;
            }
            // Splits on commas and drops empty pieces, so "3,,5," becomes ["3", "5"].
            String[] ordinalArray = ordinal.split(",");
            if (ordinalArray != null && ordinalArray.length > 0) {
                for (int i = 0; i < ordinalArray.length; i++) {
                    if (!TextUtils.isEmpty(ordinalArray[i])) {
                        ordinalList.add(ordinalArray[i]);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ordinalList;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setListToOrdinal(List<String> ordinalList) {
        try {
            StringBuilder ordinalStr = new StringBuilder();
            // Joins with commas and no trailing separator: ["3", "5"] becomes "3,5", and an empty
            // list sets ordinal to the empty string.
            for (int i = 0; i < ordinalList.size(); i++) {
                String itemString = ordinalList.get(i);
                if (i < ordinalList.size() - 1) {
                    ordinalStr.append(itemString);
                    ordinalStr.append(",");
                } else {
                    ordinalStr.append(itemString);
                }
            }
            this.ordinal = ordinalStr.toString();
        } catch (Exception e) {
            // A null list throws inside the try; the exception is printed and ordinal keeps its
            // previous value.
            e.printStackTrace();
        }

    }

    public int getIs_awake() {
        return iswake;
    }

    public void setIs_awake(int iswake) {
        this.iswake = iswake;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getNews_cid() {
        return news_cid;
    }

    public void setNews_cid(int news_cid) {
        this.news_cid = news_cid;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getNews_ordinal() {
        return news_ordinal;
    }

    public void setNews_ordinal(int news_ordinal) {
        this.news_ordinal = news_ordinal;
    }

    public void setAssist_position(int assist_position) {
        this.assist_position = assist_position;
    }

    public boolean isSkipCache() {
        return isSkipCache;
    }

    public void setSkipCache(boolean skipCache) {
        isSkipCache = skipCache;
    }

    /**
     * Collects slot values through chainable setters and is reachable only via newBuilder, since
     * its constructor is private.
     */
    public static final class Builder {

        private int page_id;
        private String page_name;
        private int pos_id;
        private String ordinal;
        private int iswake;
        private int valid;
        private int forum_id;
        private int forum_category_id;
        private int forum_type;
        private int ismini;
        private int localKey;
        private long intervalTime;
        private int news_source;
        private int assist_position;


        private Builder() {
        }


        public Builder withPage_id(int page_id) {
            this.page_id = page_id;
            return this;
        }


        public Builder withPage_name(String page_name) {
            this.page_name = page_name;
            return this;
        }


        public Builder withPos_id(int pos_id) {
            this.pos_id = pos_id;
            return this;
        }

        public Builder withValid(int valid) {
            this.valid = valid;
            return this;
        }


        public Builder withOrdinal(String ordinal) {
            this.ordinal = ordinal;
            return this;
        }

        public Builder withForum_category_id(int forum_category_id) {
            this.forum_category_id = forum_category_id;
            return this;
        }

        public Builder withForum_type(int forum_type) {
            this.forum_type = forum_type;
            return this;
        }

        public Builder withIs_awake(int iswake) {
            this.iswake = iswake;
            return this;
        }

        public Builder withForum_id(int forum_id) {
            this.forum_id = forum_id;
            return this;
        }

        public Builder withIsmini(int ismini) {
            this.ismini = ismini;
            return this;
        }

        public Builder withlocalKey(int localKey) {
            this.localKey = localKey;
            return this;
        }

        public Builder withNewsSource(int news_source) {
            this.news_source = news_source;
            return this;
        }

        public Builder withIntervalTime(long intervalTime) {
            this.intervalTime = intervalTime;
            return this;
        }

        public Builder withAssistPosition(int assist_position) {
            this.assist_position = assist_position;
            return this;
        }

        /**
         * Each call creates a new instance and throws a RuntimeException from handleCheckDataOk
         * for a welcome-page slot whose iswake is 0.
         */
        public CRPositionModel build() {
            return new CRPositionModel(this);
        }
    }
}

/*
 * Serializable holder for one comment: its text, an int id, a praise count, an int praise flag and
 * a tag icon string, with snake_case accessors over camelCase fields.
 */
package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * Model-评论返回数据
 */
public class NewsCommentModel implements Serializable {
    private String content;
    private int reviewId;
    private int praiseNum;
    /**
     * Held as an int, not a boolean. The class gives its values no meaning, and it is 0 until set.
     */
    private int isPraise;
    private String tagIcon;

    public String getContent() {
        return content;
    }

    public int getIs_praise() {
        return isPraise;
    }

    public int getPraise_num() {
        return praiseNum;
    }

    public int getReview_id() {
        return reviewId;
    }

    public String getTag_icon() {
        return tagIcon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_praise(int is_praise) {
        this.isPraise = is_praise;
    }

    public void setPraise_num(int praise_num) {
        this.praiseNum = praise_num;
    }

    public void setReview_id(int review_id) {
        this.reviewId = review_id;
    }

    public void setTag_icon(String tag_icon) {
        this.tagIcon = tag_icon;
    }
}

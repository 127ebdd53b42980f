/*
 * A data row persisted through BaseDO, with one field per column and plain accessors. Nothing here
 * parses or validates: jsonStringBase64 is stored as given, and the ids and texts are set one by
 * one by whoever builds the row. Every field keeps its Java default (0, null or false) until a
 * setter runs.
 */
package com.oblatia.message.db;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One stored reply to a news review: the review and sub-review it belongs to, who replied, what
 * was said, when (updated_date in millis), whether it has been read, and the message's original
 * Base64 text. Rows are kept per account (userId).
 */
public class ReplyNewsDetailsDo extends BaseDO {
    /**
     * The three ids are ints and stay 0 when never set.
     */
    private int review_id;
    private int sub_review_id;
    private int news_id;
    /**
     * A long because millisecond times are far beyond Integer.MAX_VALUE (about 2.1e9 ms, under 25
     * days), so an int would overflow.
     */
    private long updated_date;
    private String avatar;
    private String top_review_avatar;
    private String nickname;
    private String nick_uid;
    private String uri;
    private String review_content;
    private String reference_content;
    private String news_uri;
    /**
     * No other field is derived from this one in this class; they are set separately and can
     * disagree with it if a caller changes one without the other.
     */
    private String jsonStringBase64;
    /**
     * Starts false, so a newly built row counts as unread until setRead(true) is called.
     */
    private boolean isRead;

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getSub_review_id() {
        return sub_review_id;
    }

    public void setSub_review_id(int sub_review_id) {
        this.sub_review_id = sub_review_id;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public long getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(long updated_date) {
        this.updated_date = updated_date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTop_review_avatar() {
        return top_review_avatar;
    }

    public void setTop_review_avatar(String top_review_avatar) {
        this.top_review_avatar = top_review_avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNick_uid() {
        return nick_uid;
    }

    public void setNick_uid(String nick_uid) {
        this.nick_uid = nick_uid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public String getReference_content() {
        return reference_content;
    }

    public void setReference_content(String reference_content) {
        this.reference_content = reference_content;
    }

    public String getNews_uri() {
        return news_uri;
    }

    public void setNews_uri(String news_uri) {
        this.news_uri = news_uri;
    }

    public String getJsonStringBase64() {
        return jsonStringBase64;
    }

    public void setJsonStringBase64(String jsonStringBase64) {
        this.jsonStringBase64 = jsonStringBase64;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }
}

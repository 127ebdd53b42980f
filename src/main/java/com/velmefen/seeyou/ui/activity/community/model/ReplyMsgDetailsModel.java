/*
 * Holds one reply or comment notice as plain data: each field has a getter and a setter, and
 * nothing is computed or checked, so values stay as whoever fills them set them. It extends
 * BaseDO, the same base as the other stored records such as WeeklyTipsDo.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * One reply or comment notice, stored per account. updated_date is in milliseconds; uid,
 * screen_name and avatar describe the replying user.
 */
public class ReplyMsgDetailsModel extends BaseDO {
    /**
     * The notice's kind as an integer code; this class gives the codes no meaning of its own.
     */
    private int type;
    private int topic_id;
    private int review_id;
    private int forum_id;
    private String content;
    private String uri;
    private String referenced_content;
    /**
     * Held as a long because millisecond times overflow int: a value such as 1,700,000,000,000 is
     * far above int's maximum of 2,147,483,647.
     */
    private long updated_date;
    /**
     * The replying user's id is an int here, while WeeklyTipsDo keeps user ids as long, so an id
     * above int range cannot be held in this field.
     */
    private int uid;
    private String screen_name;
    private String avatar;
    /**
     * A new object starts with false, so a notice counts as unread until setRead(true) is called.
     */
    private boolean isRead;
    /**
     * The account the notice was stored for; uid, by contrast, is the user who replied.
     */
    private int accountId;
    /**
     * The getter is is_anonymous(), not the bean-style isIs_anonymous(), which matters to any code
     * that pairs getters with setters by name.
     */
    private boolean is_anonymous;
    private int parent_referenced_id;
    private String more_uri;
    private int answer_state;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getReferenced_content() {
        return referenced_content;
    }

    public void setReferenced_content(String referenced_content) {
        this.referenced_content = referenced_content;
    }

    public long getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(long updated_date) {
        this.updated_date = updated_date;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The parameter has the same name as the field, so this.isRead is needed to write the field
     * and not the parameter.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public boolean is_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public int getParent_referenced_id() {
        return parent_referenced_id;
    }

    public void setParent_referenced_id(int parent_referenced_id) {
        this.parent_referenced_id = parent_referenced_id;
    }

    public String getMore_uri() {
        return more_uri;
    }

    public void setMore_uri(String more_uri) {
        this.more_uri = more_uri;
    }

    public int getAnswer_state() {
        return answer_state;
    }

    public void setAnswer_state(int answer_state) {
        this.answer_state = answer_state;
    }
}

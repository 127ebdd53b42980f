/*
 * Holds one answer record as private fields: author name, avatar, several icon URLs, text content,
 * an image, and review and reason fields. Each field has one getter and one setter and no other
 * logic. Nothing is checked, defaulted or derived, so unset strings stay null and unset numbers
 * stay zero.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.entities;

import androidx.annotation.Keep;

@Keep public class AnswerEntity {
    private String baby_info;
    private String user_screen_name;
    /**
     * The avatar is a nested entity rather than a URL string like the icon fields, and it stays
     * null unless set.
     */
    private QaUserAvatarEntity user_avatar;
    private String mp_expert_user_icon;
    private String new_expert_icon;
    /**
     * User and answer ids are long, unlike the int flags, so ids beyond the int range are not
     * truncated.
     */
    private long user_id;
    private String mp_vip_intro;
    /**
     * An int flag rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int isvip;
    private String content;
    private boolean is_qa_owner;
    private int error;
    /**
     * 审核状态（0：待审核 、1：审核通过 、2：审核失败）
     */
    private int status_code;

    /**
     * 没用到对应状态 0：正常状态 1：审核中
     */
    private int review_type;

    private String mp_user_icon;
    private String qa_user_icon;
    private long answer_id;
    /**
     * 是否是热门留言
     */
    private int is_top;

    /**
     * reason_id and reason_content form a pair, but neither setter touches the other, so a caller
     * changing one must change both to keep them consistent.
     */
    private int reason_id;

    private String reason_content;
    /**
     * Uses the same int-flag form as isvip, while is_qa_owner is a real boolean.
     */
    private int is_anonymous;

    private String image;

    public long getAnswer_id() {
        return answer_id;
    }

    public String getBaby_info() {
        return baby_info;
    }

    public String getContent() {
        return content;
    }

    public int getError() {
        return error;
    }

    public String getImage() {
        return image;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getMp_expert_user_icon() {
        return mp_expert_user_icon;
    }

    public String getMp_user_icon() {
        return mp_user_icon;
    }

    public String getMp_vip_intro() {
        return mp_vip_intro;
    }

    public String getNew_expert_icon() {
        return new_expert_icon;
    }

    public String getQa_user_icon() {
        return qa_user_icon;
    }

    public String getReason_content() {
        return reason_content;
    }

    public int getReason_id() {
        return reason_id;
    }

    public int getReview_type() {
        return review_type;
    }

    public int getStatus_code() {
        return status_code;
    }

    public QaUserAvatarEntity getUser_avatar() {
        return user_avatar;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getUser_screen_name() {
        return user_screen_name;
    }

    /**
     * This is a bean-style boolean getter: the is prefix is added to the property name
     * Is_qa_owner, which doubles the word.
     */
    public boolean isIs_qa_owner() {
        return is_qa_owner;
    }

    public void setAnswer_id(long answer_id) {
        this.answer_id = answer_id;
    }

    public void setBaby_info(String baby_info) {
        this.baby_info = baby_info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setIs_qa_owner(boolean is_qa_owner) {
        this.is_qa_owner = is_qa_owner;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setMp_expert_user_icon(String mp_expert_user_icon) {
        this.mp_expert_user_icon = mp_expert_user_icon;
    }

    public void setMp_user_icon(String mp_user_icon) {
        this.mp_user_icon = mp_user_icon;
    }

    public void setMp_vip_intro(String mp_vip_intro) {
        this.mp_vip_intro = mp_vip_intro;
    }

    public void setNew_expert_icon(String new_expert_icon) {
        this.new_expert_icon = new_expert_icon;
    }

    public void setQa_user_icon(String qa_user_icon) {
        this.qa_user_icon = qa_user_icon;
    }

    public void setReason_content(String reason_content) {
        this.reason_content = reason_content;
    }

    public void setReason_id(int reason_id) {
        this.reason_id = reason_id;
    }

    public void setReview_type(int review_type) {
        this.review_type = review_type;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setUser_avatar(QaUserAvatarEntity user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setUser_screen_name(String user_screen_name) {
        this.user_screen_name = user_screen_name;
    }
}

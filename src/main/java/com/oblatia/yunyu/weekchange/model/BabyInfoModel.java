/*
 * Serializable holder for one baby's record with a getter and setter per field. There is no logic
 * or validation. Field names use underscores, and the accessors keep them, as in getBaby_account.
 * Renaming a field changes the serialized form.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;
import java.util.List;

public class BabyInfoModel implements Serializable {
    /**
     * Plain text; nothing here checks its content.
     */
    private String baby_account;
    /**
     * Time values here, like create_at and birthday, are kept as raw strings and never parsed in
     * this class.
     */
    private String pregnancy_switch_time;
    /**
     * Null until set; the getter returns the stored list itself, so a caller's changes to it show
     * up in this object.
     */
    private List<String> allergen;
    private String remark;
    /**
     * Raw string like the other time fields; its format is whatever the setter was given.
     */
    private String create_at;
    private String header;
    private String cover;
    private String moment;
    private String due; // 预产期
    private String birthday;
    /**
     * Null until set and shared by reference like allergen.
     */
    private List<String> likes;
    /**
     * Int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int gestation_id; // 孕周ID
    /**
     * No range check; any int the setter gets is kept.
     */
    private int status;
    private int blood_type; // 血型
    private int common_baby_id;
    private int id; // 唯一ID
    private int baby_type;
    private int user_id;
    private int sex; // 宝宝性别
    private String nickname; // 宝宝昵称
    /**
     * Both flags default to false on a new instance.
     */
    private boolean is_birth; // 是否为产后宝宝
    private boolean had_baby_account; // 是否曾经添加过宝宝

    public List<String> getAllergen() {
        return allergen;
    }

    public String getBaby_account() {
        return baby_account;
    }

    public int getBaby_type() {
        return baby_type;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getBlood_type() {
        return blood_type;
    }

    public int getCommon_baby_id() {
        return common_baby_id;
    }

    public String getCover() {
        return cover;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getDue() {
        return due;
    }

    public int getGestation_id() {
        return gestation_id;
    }

    public String getHeader() {
        return header;
    }

    public int getId() {
        return id;
    }

    public List<String> getLikes() {
        return likes;
    }

    public String getMoment() {
        return moment;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPregnancy_switch_time() {
        return pregnancy_switch_time;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * The getter name adds "is" to the field name, pairing isHad_baby_account with
     * setHad_baby_account.
     */
    public boolean isHad_baby_account() {
        return had_baby_account;
    }

    /**
     * Likewise isIs_birth pairs with setIs_birth.
     */
    public boolean isIs_birth() {
        return is_birth;
    }

    public void setAllergen(List<String> allergen) {
        this.allergen = allergen;
    }

    public void setBaby_account(String baby_account) {
        this.baby_account = baby_account;
    }

    public void setBaby_type(int baby_type) {
        this.baby_type = baby_type;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlood_type(int blood_type) {
        this.blood_type = blood_type;
    }

    public void setCommon_baby_id(int common_baby_id) {
        this.common_baby_id = common_baby_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public void setGestation_id(int gestation_id) {
        this.gestation_id = gestation_id;
    }

    public void setHad_baby_account(boolean had_baby_account) {
        this.had_baby_account = had_baby_account;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_birth(boolean is_birth) {
        this.is_birth = is_birth;
    }

    public void setLikes(List<String> likes) {
        this.likes = likes;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPregnancy_switch_time(String pregnancy_switch_time) {
        this.pregnancy_switch_time = pregnancy_switch_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

package com.quavolix.calendar.model;

import com.quavolix.calendar.controller.PregnancySyncController;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A baby as the server sends it (parsed from JSON): the server id, the ISO-8601 birthday text,
 * the pregnancy (gestation) it came from, and the name, avatar and gender.
 */
public class IntelBabyInfoModel implements Serializable {

    private long id;
    private String birthday;
    private long gestation_id;
    private String nickname;
    private String avatar;
    private int gender;

    /**
     * A local baby built from the server one. The birthday stays unset when the text is empty or
     * does not parse; empty names, avatars and genders of 0 or less are not copied.
     */
    public static BabyModel changedToBabyModel(IntelBabyInfoModel model) {
        BabyModel babyModel = new BabyModel();
        babyModel.setSyncStatu(0);
        babyModel.setCreateAt(System.currentTimeMillis());
        if (model == null) {
            return babyModel;
        }
        if (!StringUtils.isEmpty(model.birthday)) {
            Calendar calendar = PregnancySyncController.parseToCalendar(model.birthday);
            if (calendar != null) {
                babyModel.setBirthday(calendar.getTimeInMillis());
            }
        }
        babyModel.setBabyId(model.id);
        babyModel.setGestation_id(model.gestation_id);
        if (!StringUtils.isEmpty(model.nickname)) {
            babyModel.setNickname(model.nickname);
        }
        if (!StringUtils.isEmpty(model.avatar)) {
            babyModel.setAvatar(model.avatar);
        }
        if (model.gender > 0) {
            babyModel.setGender(model.gender);
        }
        return babyModel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getGestation_id() {
        return gestation_id;
    }

    public void setGestation_id(long gestation_id) {
        this.gestation_id = gestation_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}

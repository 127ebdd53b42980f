/*
 * Persists one baby in the ORMLite table "baby" and maps it to JSON through fastjson annotations.
 * babyVirtualId is the local primary key, sent in JSON as client_id, and babyId is the platform
 * ID. The birthday is kept as a millisecond value truncated to local midnight; it is stored in the
 * database but hidden from JSON. In JSON, birthdayStr carries it as yyyy-MM-dd, and the two
 * birthday accessors convert between the forms. Sync, selection, new and delete states are int
 * flags that use the constants declared here, and equals and hashCode rest on both IDs.
 */
package com.quavolix.calendar.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavolix.calendar.util.format.DateFormatUtil;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 小孩信息
 *
 */
@DatabaseTable(tableName = "baby")
public class BabyModel extends BaseOrmliteModel implements Serializable {
    public static final String KEY_TIMESTAMP = "baby_sync_timestamp";

    /**
     * 是否删除
     */
    public static final String COLUMN_ISDELETE = "isDelete";
    /**
     * 创建时间
     */
    public static final String COLUMN_CREATEAT = "createAt";
    /**
     * 同步状态
     */
    public static final String COLUMN_SYNCSTATU = "syncStatu";
    /**
     * 新添加
     */
    public static final String COLUMN_ISNEW = "isNew";
    /***
     * 是否选中
     */
    public static final String COLUMN_ISCHECKED = "isChecked";
    /**
     * 上次选择时间
     */
    public static final String COLUMN_LASTCHECKTIME = "lastCheckTime";
    /**
     * 生日
     */
    public static final String COLUMN_BIRTHDAY = "birthday";

    /**
     * 同步状态：0-未同步,1-同步,2-同步进行中
     */
    public static final int OPT_UNSYNC = 0;
    public static final int OPT_SYNC = 1;
    public static final int OPT_SYNC_ING = 2;

    /**
     * 孕期id
     */
    @DatabaseField
    private long gestation_id;

    /**
     * 主键ID
     */
    @DatabaseField(defaultValue = "0", id = true)
    @JSONField(name = "client_id")
    private long babyVirtualId;

    /**
     * 平台宝宝ID
     */
    @DatabaseField(defaultValue = "0")
    @JSONField(name = "baby_id")
    private long babyId;

    /**
     * 小孩头像
     */
    @DatabaseField
    @JSONField(name = "avatar")
    private String avatar;

    /**
     * 小孩昵称
     */
    @DatabaseField
    @JSONField(name = "nickname")
    private String nickname;

    /**
     * 小孩性别
     */
    @DatabaseField
    @JSONField(name = "gender")
    private int gender;

    /**
     * 宝宝的出生日期，时分秒为0:0:0
     */
    @DatabaseField
    @JSONField(deserialize = false, serialize = false)
    private long birthday;
    /**
     * yyyy-MM-dd 格式的出生日期
     */
    @JSONField(name = "birthday")
    private String birthdayStr;

    /**
     * 1：新建的，0：已存在的
     */
    @DatabaseField
    @JSONField(name = "is_new")
    private int isNew = 1;

    /**
     * 创建时间
     */
    @DatabaseField
    @JSONField(name = "created_at")
    private long createAt;


    /**
     * 0：未选中，1：选中
     */
    @DatabaseField
    @JSONField(name = "is_checked")
    private int isChecked = 0;

    /**
     * 上次选择时间
     */
    @DatabaseField
    @JSONField(name = "checked_time")
    private long lastCheckTime;


    /**
     * 未同步 0
     * 同步 1
     */
    @DatabaseField
    @JSONField(deserialize = false, serialize = false)
    private int syncStatu = OPT_UNSYNC;

    /**
     * Delete flag that uses IS_DELETE_DELETE (1) and IS_DELETE_UNDELETE (0). It starts undeleted
     * and travels in JSON as is_deleted.
     */
    @DatabaseField
    @JSONField(name = "is_deleted")
    private int isDelete = 0;


    /**
     * Fields keep their initializers: new (isNew 1), unchecked, unsynced and not deleted.
     */
    public BabyModel() {

    }

    /**
     * Codes for the gender field; its default of 0 matches neither.
     */
    public static final int BABY_GENDER_MAN = 1;  //男
    public static final int BABY_GENDER_WOMAN = 2;    //女

    //是否删除
    public static final int IS_DELETE_DELETE = 1;
    public static final int IS_DELETE_UNDELETE = 0;

    /**
     * Values for isNew, which starts at BABY_NEW.
     */
    public static final int BABY_OLD = 0; //老宝宝
    public static final int BABY_NEW = 1; //新建宝宝

    //是否选中
    public static final int ISCHECKED_BABY_CHEACKED = 1; //选中宝宝
    public static final int ISCHECKED_BABY_UN_CHEACKED = 0; //未选中宝宝


    public long getBabyVirtualId() {
        return babyVirtualId;
    }

    public void setBabyVirtualId(long babyVirtualId) {
        this.babyVirtualId = babyVirtualId;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBabyId() {
        return babyId;
    }

    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Truncates the time to 00:00:00.000 in the device's default time zone, so 15:42 on a day
     * becomes the start of that same day. This lets equal days compare equal as long values.
     */
    public void setBirthday(long birthday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.birthday = calendar.getTimeInMillis();
    }

    /**
     * Rebuilds birthdayStr from birthday on every call, so the returned text follows the long
     * value. A negative birthday is clamped to 0, the epoch start.
     */
    public String getBirthdayStr() {
        long birthday = this.birthday;
        if (this.birthday < 0) {
            birthday = 0;
        }
        birthdayStr = DateFormatUtil.getFormatter().format("yyyy-MM-dd", birthday);
        return birthdayStr;
    }

    /**
     * Parses the text and normalizes it through setBirthday. If parsing fails, the error is only
     * printed and birthday keeps its old value. The raw text is still stored, but the next
     * getBirthdayStr call replaces it.
     */
    public void setBirthdayStr(String birthdayStr) {
        try {
            this.setBirthday(DateFormatUtil.getFormatter().parse("yyyy-MM-dd", birthdayStr).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.birthdayStr = birthdayStr;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    /**
     * The sync state uses OPT_UNSYNC, OPT_SYNC and OPT_SYNC_ING. It lives only in the database and
     * is excluded from JSON in both directions.
     */
    public int getSyncStatu() {
        return syncStatu;
    }

    public void setSyncStatu(int syncStatu) {
        this.syncStatu = syncStatu;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * 比较实体
     *
     * @param paramObject BabyModel实体
     * @return BabyModel实体是否相同, BabyVirtualId && BabyId
     */
    @Override
    public boolean equals(Object paramObject) {
        if (this == paramObject) {
            return true;
        }
        if ((paramObject == null) || (getClass() != paramObject.getClass())) {
            return false;
        }

        BabyModel bobyModel = (BabyModel) paramObject;
        // Equal only when both babyId and babyVirtualId match. For example, babyVirtualId 5 with
        // babyId 0 and babyVirtualId 5 with babyId 9 are not equal.
        if ((this.getBabyId() == bobyModel.getBabyId()) && (this.getBabyVirtualId() == bobyModel.getBabyVirtualId())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of each long, as Long.hashCode does, and combines both
        // IDs with 31, which keeps hashCode consistent with equals.
        int result = (int) (getBabyId() ^ (getBabyId() >>> 32));
        result = 31 * result + (int) (getBabyVirtualId() ^ (getBabyVirtualId() >>> 32));
        return result;
    }

    public long getGestation_id() {
        return gestation_id;
    }

    public void setGestation_id(long gestation_id) {
        this.gestation_id = gestation_id;
    }

    @Override
    public String toString() {
        // Lists most fields but omits gestation_id, createAt, lastCheckTime and birthdayStr.
        return "BabyModel{" +
                " birthday=" + birthday +
                ", babyId=" + babyId +
                ", babyVirtualId=" + babyVirtualId +
                ", avatar=" + avatar +
                ", nickname=" + nickname +
                ", gender=" + gender +
                ", isNew=" + isNew +
                ", isChecked=" + isChecked +
                ", syncStatu=" + syncStatu +
                ", isDelete=" + isDelete +
                "}";
    }


}

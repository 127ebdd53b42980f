/*
 * Stores one day of symptoms for one virtual baby in the ORMLite table "baby_symptom". The
 * symptoms are kept both as the persisted string and as an array of 25 flags. Each write path
 * keeps the two in step: setSymptom decodes the string into the array, while setBabyArray and
 * setSympBaby re-encode the array into the string with encoders inherited from SymptomCommonModel.
 * equals, hashCode and getId identify a record by day and virtual baby ID. Display text is built
 * by looking up the name of each set flag in SymptomAnalysisManager's description list.
 */
package com.quavolix.calendar.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

import baby.id.BabyIdHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * 新版宝宝症状
 *
 */
@DatabaseTable(tableName = "baby_symptom")
public class BabySymptomModelDB extends SymptomCommonModel implements Serializable,BabyIdHolder {
    /**
     * 是否删除
     */
    public static final String COLUMN_ISDELETE = "isDelete";
    /**
     * 同步状态
     */
    public static final String COLUMN_SYNC_STATU = "syncStatu";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DATE = "date";

    /**
     * 同步状态：0-未同步,1-同步
     */
    public static final int OPT_UNSYNC = 0;
    public static final int OPT_SYNC = 1;

    /**
     * 是否删除 1-删除；0-未删除
     */
    public static final int OPT_DELETE = 1;
    public static final int OPT_UNDELETE = 0;

    //宝宝的症狀 数量
    public static final int SYM_COUNT_BABY = 25;

    /**
     * Aligned position by position with newTableColumns. Old symptom_baby feeds symptom, and the
     * old calendar milliseconds become local midnight of that day in milliseconds, matching
     * setDate. The literals 1 and 0 mark rows as synced and not deleted.
     */
    public static final String[] oldTableColumns = new String[]{"symptom_baby", "strftime('%s',date(datetime(calendar/1000, 'unixepoch','localtime')),'utc') * 1000", "1", "0"};
    public static final String[] newTableColumns = new String[]{"symptom", "date", "syncStatu", "isDelete"};


    public BabySymptomModelDB() {
        super();
        // The array must exist before ORMLite calls setSymptom on load, because decoding writes
        // into it.
        babyArray = new boolean[SYM_COUNT_BABY];
    }

    /**
     * 主键ID，由日期与虚拟宝宝ID拼接
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * 平台宝宝ID
     */
    @DatabaseField(defaultValue = "0")
    @JSONField(name = "baby_id")
    private long babyId;

    /**
     * 记录当前 virtual baby ID
     */
    @DatabaseField(defaultValue = "0")
    private long babyVirtualId;


    /**
     * 毫秒值，时分秒为0
     */
    @DatabaseField
    @JSONField(name = "date")
    private long date;

	/*
    宝宝症状
	 */
    @DatabaseField(useGetSet = true)
    @JSONField(name = "symptoms")
    private String symptom;
    /**
     * Not a database column. It is rebuilt from symptom and is SYM_COUNT_BABY long unless
     * setBabyArray supplies another length.
     */
    private boolean[] babyArray;

    /**
     * 未同步 0
     * 同步 1
     */
    @DatabaseField
    private int syncStatu = OPT_UNSYNC;


    @DatabaseField
    @JSONField(name = "is_delete")
    private int isDelete = 0;





    public long getBabyId() {
        return babyId;
    }

    @Override
    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    public long getBabyVirtualId() {
        return babyVirtualId;
    }

    @Override
    public void setBabyVirtualId(long babyVirtualId) {
        this.babyVirtualId = babyVirtualId;
    }

    public long getDate() {
        return date;
    }

    /**
     * Cuts the time to local midnight like BabyModel.setBirthday, so records on the same day share
     * one date value.
     */
    public void setDate(long burthDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(burthDay);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.date = calendar.getTimeInMillis();
    }

    public int getSyncStatu() {
        return syncStatu;
    }

    public void setSyncStatu(int syncStatu) {
        this.syncStatu = syncStatu;
    }


    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
        // A blank string leaves the array as it was rather than clearing it.
        if (!StringUtil.isBlank(symptom)) {
            setSympStr(symptom, babyArray);
        }
    }

    /**
     * 宝宝症状
     */
    public boolean[] getBabyArray() {
        return babyArray;
    }

    public void setBabyArray(boolean[] babyArray) {
        this.babyArray = babyArray;
        symptom = getSympStr(babyArray);
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BabySymptomModelDB that = (BabySymptomModelDB) o;
        // Identity ignores babyId and the stored id field, so two records for the same virtual
        // baby and day are equal.
        return babyVirtualId == that.babyVirtualId &&
                date == that.date;
    }

    @Override
    public int hashCode() {
        return Objects.hash(babyVirtualId, date);
    }

    @Override
    public String getId() {
        // Concatenates the digits with no separator; for example, date 1000 and babyVirtualId 25
        // give "100025".
        return "" + date + babyVirtualId;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }



    /**
     * 设置宝宝症状，数据库存储
     *
     * @param position 症状数组中的角标
     */
    public void setSympBaby(int position) {
        // Updates the flag at position through the inherited setSympInt, then re-encodes so the
        // stored string matches.
        setSympInt(position, babyArray);
        symptom = getSympStr(babyArray);
    }

    /**
     * 获取宝宝症状抽象数组
     */
    public long getIntBaby() {
        return getSympInt(babyArray);
    }

    /**
     * 真实症状
     */
    public String getRecordReal() {
        // Flag index i takes its name from index i of descModels, so that list must be longer than
        // the highest set flag index.
        ArrayList<SympDescModel> arrayDesc = SymptomAnalysisManager.getInstance().descModels;
        String result = "";
        for (int i = 0; i < babyArray.length; i++) {
            if (babyArray[i]) {
                result += arrayDesc.get(i).name + ",";
            }
        }
        // Drops the trailing comma; for example, flags for "A" and "B" give "A,B," and then "A,B".
        return result.length() > 2 ? result.substring(0, result.length() - 1) : result;
    }


    /**
     * 真实症状
     */
    public String getRecordRealNew() {
        ArrayList<SympDescModel> arrayDesc = SymptomAnalysisManager.getInstance().descModels;
        String result = "";
        for (int i = 0; i < babyArray.length; i++) {
            if (babyArray[i]) {
                // Same as getRecordReal, except that the separator comes from the app's comma
                // string resource.
                result += arrayDesc.get(i).name + CalendarDataManager.getPluginString(R.string.app_symbol_comma);
            }
        }
        return result.length() > 2 ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    public boolean hasRecord() {
        boolean hasRecord = hasRecordBaby();

        return hasRecord;
    }

    public boolean hasRecordBaby() {
        return hasRecordSymp(babyArray);
    }

    @Override
    public void clear() {
        // A fresh array of SYM_COUNT_BABY flags, so an array supplied earlier through setBabyArray
        // is not changed.
        babyArray = new boolean[SYM_COUNT_BABY];
        symptom = "";
    }

    @Override
    public String toString() {
        return "BabySymptomModelDB{" +
                " babyId=" + babyId +
                ", symptom=" + symptom +
                ", date=" + date +
                ", syncStatu=" + syncStatu +
                ", isDelete=" + isDelete +
                "}";
    }

}

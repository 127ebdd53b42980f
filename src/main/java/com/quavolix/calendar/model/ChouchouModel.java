/*
 * ORMLite-mapped record of table "chouchou" that ties a timestamp, a color and a shape to a baby,
 * plus a few public fields kept only in memory. Its identity comes from datetime plus
 * babyVirtualId: getId, equals and hashCode all use just those two values. So two records at the
 * same moment for the same virtual baby count as the same one.
 */
package com.quavolix.calendar.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavolix.calendar.baby.model.BabyEntity;

import java.io.Serializable;
import java.util.Objects;

import baby.id.BabyIdHolder;

@DatabaseTable(tableName = "chouchou")
public class ChouchouModel extends BaseOrmliteModel  implements BabyEntity, BabyIdHolder, Serializable {
    /**
     * Stored with default 0, and read and written by fastjson under the JSON name baby_id.
     */
    @DatabaseField(defaultValue = "0")
    @JSONField(name = "baby_id")
    private long babyId;
    @DatabaseField(defaultValue = "0")
    private long babyVirtualId;
    @DatabaseField
    private long datetime;
    @DatabaseField
    private int color;
    @DatabaseField
    private int shape;
    @DatabaseField
    private int is_delete;
    @DatabaseField
    private int syncStatus;

    /*非数据库*/
    public String colorShapeStr;/**属性内容*/
    public String timeStr;/**时间格式*/
    public int resColor;
    public int resShape;

    @DatabaseField(id = true)
    private String id;

    public static final String KEY_TIMESTAMP = "bbshit-timestamp";

    public static final int OPT_UNSYNC = 0;// 未同步
    public static final int OPT_SYNC = 1;// 已同步
    public static final int OPT_DELETE = 2;//删除

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {

        // The result ignores the id field and joins the two numbers as text: datetime
        // 1700000000000 with babyVirtualId 5 gives "17000000000005".
        return getDatetime() + "" + babyVirtualId;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public long getBabyVirtualId() {

        return babyVirtualId;
    }

    @Override
    public void setBabyVirtualId(long babyVirtualId) {
        this.babyVirtualId = babyVirtualId;
    }

    public long getBabyId() {
        return babyId;
    }

    @Override
    public void setBabyId(long babyId) {
        this.babyId = babyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChouchouModel that = (ChouchouModel) o;
        // color, shape, babyId and the sync fields play no part in equality.
        return datetime == that.datetime &&
                babyVirtualId == that.babyVirtualId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(datetime, babyVirtualId);
    }
}

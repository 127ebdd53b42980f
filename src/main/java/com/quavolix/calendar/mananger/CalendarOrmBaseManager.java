package com.quavolix.calendar.mananger;

import android.content.Context;

import com.quavolix.calendar.db.CalendarDatabase2;
import com.quavolix.calendar.db.manager.RecordDbManager;
import com.quavolix.calendar.model.BabyModel;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

public class CalendarOrmBaseManager extends CalendarBaseManager {
    /**
     * Stays 0 when the single-argument constructor is used.
     */
    protected long babyId;

    public CalendarOrmBaseManager(Context mContext, long babyId) {
        super(mContext);
        this.babyId = babyId;
    }

    public CalendarOrmBaseManager(Context mContext) {
        super(mContext);
    }

    /**
     * 针对某个baby的db helper.
     */
    public CalendarDatabase2 getDbHelper() {
        // Each babyId maps to its own database through RecordDbManager.
        return RecordDbManager.ofId(babyId).getOrmHelper();
    }

    /**
     * Start of the statement updateUpgradeBabyId uses to rebuild the row id: "update TABLE set
     * id = ... ? , " where ? is the baby's virtual id. Null means the table's ids do not depend on
     * the baby, and only the two baby columns are written.
     */
    protected String getUpdateIdSql() {
        return null;
    }

    /**
     * 更新对应数据的宝宝id: rows still tied only to the baby's virtual id (babyId 0) get the real
     * baby id. Both ids of babyModel must be non-zero.
     */
    public <T> void bindBabyId(BabyModel babyModel, Class<T> clz) throws SQLException {
        if (babyModel == null || babyModel.getBabyVirtualId() == 0 || babyModel.getBabyId() == 0) {
            return;
        }
        UpdateBuilder<T, Long> builder = getDbHelper().getDao(clz).updateBuilder();
        builder.updateColumnValue("babyId", new SelectArg(babyModel.getBabyId()));
        builder.where().eq("babyId", new SelectArg(0L))
                .and().eq("babyVirtualId", new SelectArg(babyModel.getBabyVirtualId()));
        builder.update();
    }

    /**
     * 更新对应数据的宝宝虚拟id: the reverse of bindBabyId, rows with the real baby id and virtual
     * id 0 get the virtual id.
     */
    public <T> void bindBabyVirtualid(BabyModel babyModel, Class<T> clz) throws SQLException {
        if (babyModel == null || babyModel.getBabyVirtualId() == 0 || babyModel.getBabyId() == 0) {
            return;
        }
        UpdateBuilder<T, Long> builder = getDbHelper().getDao(clz).updateBuilder();
        builder.updateColumnValue("babyVirtualId", new SelectArg(babyModel.getBabyVirtualId()));
        builder.where().eq("babyId", new SelectArg(babyModel.getBabyId()))
                .and().eq("babyVirtualId", new SelectArg(0L));
        builder.update();
    }

    /**
     * 升级宝宝id: rows with neither id set get both ids of babyModel; where getUpdateIdSql is given,
     * their row id is rebuilt in the same statement.
     */
    public <T> void updateUpgradeBabyId(BabyModel babyModel, Class<T> clz) throws SQLException {
        if (babyModel == null) {
            return;
        }
        String updateIdSql = getUpdateIdSql();
        if (updateIdSql != null) {
            getDbHelper().getDao(clz).updateRaw(updateIdSql
                            + "babyId = ? , babyVirtualId = ? where babyId = 0 and babyVirtualId = 0",
                    String.valueOf(babyModel.getBabyVirtualId()), String.valueOf(babyModel.getBabyId()),
                    String.valueOf(babyModel.getBabyVirtualId()));
            return;
        }
        UpdateBuilder<T, Long> builder = getDbHelper().getDao(clz).updateBuilder();
        builder.updateColumnValue("babyId", new SelectArg(babyModel.getBabyId()));
        builder.updateColumnValue("babyVirtualId", new SelectArg(babyModel.getBabyVirtualId()));
        builder.where().eq("babyId", new SelectArg(0L)).and().eq("babyVirtualId", new SelectArg(0L));
        builder.update();
    }
}

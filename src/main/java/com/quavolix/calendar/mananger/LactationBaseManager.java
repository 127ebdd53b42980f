/*
 * Holds the selected BabyModel and turns it into a babyVirtualId equality condition, either for
 * ORMLite Where builders or for QueryConditions. When no baby is set, both helpers leave the query
 * unchanged, so results cover all babies.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.j256.ormlite.stmt.Where;
import com.quavolix.calendar.db.QueryConditions;
import com.quavolix.calendar.model.BabyModel;

import java.sql.SQLException;

public abstract class LactationBaseManager extends CalendarOrmBaseManager {

    /**
     * 追加宝宝过滤查询条件
     */
    public Where applyBabyFilter(Where params) throws SQLException {
        BabyModel babyModel = getBaby();
        if (babyModel != null) {
            // Joined with and() to the clauses already present; the same Where is returned for
            // chaining.
            params.and().eq("babyVirtualId", babyModel.getBabyVirtualId());
        }
        return params;
    }

    public void applyBabyCondition(QueryConditions where) {
        BabyModel babyModel = getBaby();
        if (babyModel != null) {
            where.addWithConnector("babyVirtualId", String.valueOf(babyModel.getBabyVirtualId()), "=");
        }
    }

    /**
     * Null until setBaby runs; it is read each time a query is built, so a change affects later
     * queries.
     */
    private BabyModel baby;

    public BabyModel getBaby() {
        return baby;
    }

    /**
     * Subclasses overriding setBaby must call super so the filters see the new baby.
     */
    @CallSuper
    public void setBaby(BabyModel baby) {
        this.baby = baby;
    }

    public LactationBaseManager(Context context) {
        super(context);
    }
}

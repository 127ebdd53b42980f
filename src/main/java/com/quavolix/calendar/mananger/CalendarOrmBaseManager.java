package com.quavolix.calendar.mananger;

import android.content.Context;

import com.quavolix.calendar.db.CalendarDatabase2;
import com.quavolix.calendar.db.manager.RecordDbManager;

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
}

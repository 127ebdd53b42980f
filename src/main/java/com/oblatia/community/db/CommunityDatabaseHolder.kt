/*
 * Builds one CommunityDataBase with Room from the application context on the first getDatabase
 * call and returns that instance afterwards. Multi-instance invalidation lets instances in other
 * processes see changes to the draft table.
 */
package com.oblatia.community.db

import androidx.room.Room
import androidx.room.RoomDatabase
import app.AppContextHolder

object CommunityDatabaseHolder {

    private var database: RoomDatabase? = null

    fun getDatabase(): CommunityDataBase {
        if (database == null) {
            database = Room.databaseBuilder(
                AppContextHolder.getContext(),
                CommunityDataBase::class.java, DbConstants.DB_NAME
            ).enableMultiInstanceInvalidation().build()
        }
        return database as CommunityDataBase
    }
}

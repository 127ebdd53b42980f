package com.quavolix.calendar.db.manager;

import java.io.Serializable;

/**
 * Where a user's calendar records are stored: the database file name, the table name, and the
 * key the opened database is cached under.
 */
public class DbInfo implements Serializable {

    public String dbName;
    public String tableName;
    public String cacheKey;
}

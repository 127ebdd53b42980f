/*
 * Database name, schema version and draft table name, shared by the database, its builder and the
 * DAO queries.
 */
package com.oblatia.community.db

class DbConstants {
    companion object {
        const val DB_NAME = "community_intl_db"
        const val VERSION = 1

        const val DRAFT_TABLE = "draft"
    }
}

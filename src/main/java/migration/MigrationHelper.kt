/*
 * Exposes a static autoMigrate hook that takes a Room auto-migration spec and a database.
 */
package migration

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

object MigrationHelper {
    @JvmStatic
    fun autoMigrate(spec: AutoMigrationSpec?, db: SupportSQLiteDatabase) {}
}

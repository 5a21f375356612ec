/*
 * Defines the Room database that holds the events table and builds named instances of it. Older
 * schemas are upgraded one step at a time through two migrations, and any version with no
 * migration path is rebuilt from scratch.
 */
package com.zenvitec.bi.data.repository.event.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zenvitec.bi.data.model.EventData

@Database(
        entities = [
            EventData::class
        ],
        version = 3
)
abstract class BIDatabase : RoomDatabase() {

    abstract fun eventDao(): EventsDao

    companion object {

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 1 to 2 adds unit_id with no NOT NULL constraint, so existing rows keep
                // their data and get null there.
                database.execSQL("ALTER TABLE events ADD COLUMN unit_id INTEGER")
            }
        }

        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The index on created_at serves the DAO queries that filter and count by
                // created_at.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_events_created_at ON events(created_at)")
            }
        }

        @JvmStatic
        fun createInstance(context: Context, instanceName: String): BIDatabase {
            // Example: instanceName "Main" gives the file "bi-database_main", and an empty name
            // gives "bi-database". Names that differ only in case therefore share one file.
            val postfix = if (instanceName.isNotEmpty()) "_" + instanceName.lowercase() else instanceName

            return Room.databaseBuilder(context, BIDatabase::class.java, "bi-database" + postfix)
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}

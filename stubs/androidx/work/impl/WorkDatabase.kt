// Stands in for WorkManager's Room database (androidx.work.impl): a small in-memory SQLite store
// of work specs, their progress and WorkManager's preferences.
package androidx.work.impl

import android.database.sqlite.SQLiteDatabase
import prefs.Preference
import shared.ValueHolder
import storage.StorageDatabase
import workmodel.EntityInserter
import workmodel.WorkSpecRecord

abstract class WorkDatabase(db: SQLiteDatabase) : StorageDatabase(db) {
    /** The work-spec DAO. */
    abstract fun workSpecDao(): WorkSpecDao

    /** The progress DAO: first is the database, second its row inserter. */
    abstract fun workProgressDao(): ValueHolder

    abstract fun preferenceDao(): PreferenceDao

    interface WorkSpecDao {
        fun findById(id: String): WorkSpecRecord?
    }

    interface PreferenceDao {
        fun getLongValue(key: String): Long?

        fun insertPreference(preference: Preference)
    }
}

class WorkDatabase_Impl : WorkDatabase(SQLiteDatabase.create(null)) {
    private val progressDao = ValueHolder(0, false).also {
        it.first = this
        it.second = EntityInserter(this)
    }

    init {
        // WorkManager's own WorkSpec table has many more columns, such as the worker class name
        // and input data. This stub keeps only id and state.
        db.execSQL("CREATE TABLE WorkSpec(id TEXT PRIMARY KEY, state INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE WorkProgress(work_spec_id TEXT PRIMARY KEY, progress TEXT)")
        db.execSQL("CREATE TABLE Preference(`key` TEXT PRIMARY KEY, long_value INTEGER)")
    }

    override fun workSpecDao() = object : WorkSpecDao {
        override fun findById(id: String) =
            db.rawQuery("SELECT state FROM WorkSpec WHERE id=?", arrayOf(id)).use {
                if (it.moveToFirst()) WorkSpecRecord(it.getInt(0)) else null
            }
    }

    override fun workProgressDao() = progressDao

    override fun preferenceDao() = object : PreferenceDao {
        override fun getLongValue(key: String) =
            db.rawQuery("SELECT long_value FROM Preference WHERE `key`=?", arrayOf(key)).use {
                if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null
            }

        override fun insertPreference(preference: Preference) =
            db.execSQL("INSERT OR REPLACE INTO Preference VALUES(?,?)", arrayOf<Any>(preference.key, preference.value))
    }
}

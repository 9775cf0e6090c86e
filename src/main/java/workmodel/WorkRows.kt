package workmodel

import storage.StorageDatabase
import work.ProgressData

/** A work spec's row; state 2 is RUNNING. */
class WorkSpecRecord(@JvmField val state: Int)

class ProgressRecord(val workSpecId: String, val progress: ProgressData)

/** Writes progress rows; a work spec keeps only its latest progress. */
class EntityInserter(private val database: StorageDatabase) {
    /**
     * Progress is stored as its printed text, for example "Data {p=1}", not as separate values.
     */
    fun insert(row: ProgressRecord) = database.db.execSQL(
        "INSERT OR REPLACE INTO WorkProgress VALUES(?,?)", arrayOf<Any>(row.workSpecId, row.progress.toString())
    )
}

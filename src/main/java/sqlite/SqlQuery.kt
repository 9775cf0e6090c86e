package sqlite

/** Binds arguments to a compiled statement, by 1-based index. */
interface SqlProgram {
    fun bindLong(index: Int, value: Long)
    fun bindDouble(index: Int, value: Double)
    fun bindString(index: Int, value: String)
    fun bindBlob(index: Int, value: ByteArray)
    fun bindNull(index: Int)
}

interface SqlQuery {
    /**
     * getSql may be null; bindTo binds each argument at its 1-based index.
     */
    fun getSql(): String?
    fun bindTo(program: SqlProgram)
}

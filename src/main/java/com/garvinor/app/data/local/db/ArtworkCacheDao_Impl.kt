/*
 * Stores and prunes cached artwork records in the artwork_cache table, keyed by cacheKey. Each
 * method prepares one SQL statement on a connection handed out by performSuspending on the shared
 * RoomDatabase and closes it in a finally block. Reads run read-only and outside a transaction,
 * while writes run inside one. The upsert adapter is built once in init and reused for every call.
 */
package com.garvinor.app.data.local.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ArtworkCacheDao_Impl(
  `__db`: RoomDatabase,
) : ArtworkCacheDao {
  private val __db: RoomDatabase

  /**
   * Pairs an INSERT with an UPDATE so that one call either adds a new row or overwrites the row
   * that already has the same cacheKey.
   */
  private val __upsertAdapterOfArtworkCacheEntity: EntityUpsertAdapter<ArtworkCacheEntity>
  init {
    this.__db = `__db`
    this.__upsertAdapterOfArtworkCacheEntity = EntityUpsertAdapter<ArtworkCacheEntity>(object : EntityInsertAdapter<ArtworkCacheEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `artwork_cache` (`cacheKey`,`url`,`provider`,`timestampMillis`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ArtworkCacheEntity) {
        statement.bindText(1, entity.cacheKey)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.provider)
        statement.bindLong(4, entity.timestampMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<ArtworkCacheEntity>() {
      // All four columns are rewritten, and the WHERE clause matches on cacheKey, so the key
      // itself must stay unchanged for the right row to be updated.
      protected override fun createQuery(): String = "UPDATE `artwork_cache` SET `cacheKey` = ?,`url` = ?,`provider` = ?,`timestampMillis` = ? WHERE `cacheKey` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ArtworkCacheEntity) {
        statement.bindText(1, entity.cacheKey)
        statement.bindText(2, entity.url)
        statement.bindText(3, entity.provider)
        statement.bindLong(4, entity.timestampMillis)
        // The fifth placeholder belongs to the WHERE clause, which is why cacheKey is bound twice.
        statement.bindText(5, entity.cacheKey)
      }
    })
  }

  /**
   * The flags mean writable and in a transaction. The adapter tries the insert first and switches
   * to the update only when the insert hits a uniqueness conflict on the key.
   */
  public override suspend fun upsert(entity: ArtworkCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfArtworkCacheEntity.upsert(_connection, entity)
  }

  public override suspend fun `get`(key: String): ArtworkCacheEntity? {
    val _sql: String = "SELECT * FROM artwork_cache WHERE cacheKey = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: ArtworkCacheEntity?
        if (_stmt.step()) {
          val _tmpCacheKey: String
          // The columns are read as non-null text, so a stored NULL in any column would fail here
          // instead of producing an entity.
          _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _result = ArtworkCacheEntity(_tmpCacheKey,_tmpUrl,_tmpProvider,_tmpTimestampMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getNewest(maxEntries: Int): List<ArtworkCacheEntity> {
    // Rows come back newest first. For example, with five rows and maxEntries 3, the three largest
    // timestamps are returned, and maxEntries 0 gives an empty list.
    val _sql: String = "SELECT * FROM artwork_cache ORDER BY timestampMillis DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, maxEntries.toLong())
        val _columnIndexOfCacheKey: Int = getColumnIndexOrThrow(_stmt, "cacheKey")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfTimestampMillis: Int = getColumnIndexOrThrow(_stmt, "timestampMillis")
        val _result: MutableList<ArtworkCacheEntity> = mutableListOf()
        // One entity is built per result row, so the list never holds more than the bound limit.
        while (_stmt.step()) {
          val _item: ArtworkCacheEntity
          val _tmpCacheKey: String
          _tmpCacheKey = _stmt.getText(_columnIndexOfCacheKey)
          val _tmpUrl: String
          _tmpUrl = _stmt.getText(_columnIndexOfUrl)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpTimestampMillis: Long
          _tmpTimestampMillis = _stmt.getLong(_columnIndexOfTimestampMillis)
          _item = ArtworkCacheEntity(_tmpCacheKey,_tmpUrl,_tmpProvider,_tmpTimestampMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteOlderThan(cutoffMillis: Long) {
    // The comparison is strict, so a row whose timestamp equals cutoffMillis is kept.
    val _sql: String = "DELETE FROM artwork_cache WHERE timestampMillis < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, cutoffMillis)
        // A single step runs the whole DELETE, and nothing about the affected rows is returned.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun trimToNewest(maxEntries: Int) {
    // Keeps only the maxEntries newest keys. For example, with ten rows and maxEntries 4, the six
    // oldest are deleted, and 0 clears the table. Rows with equal timestamps at the boundary are
    // kept or dropped in whatever order SQLite picks.
    val _sql: String = "DELETE FROM artwork_cache\n           WHERE cacheKey NOT IN\n           (SELECT cacheKey FROM artwork_cache ORDER BY timestampMillis DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, maxEntries.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity uses only text and long columns, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

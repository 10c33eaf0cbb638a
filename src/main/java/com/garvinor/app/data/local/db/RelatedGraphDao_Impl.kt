package com.garvinor.app.data.local.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room-style DAO implementation for related_graph_edges. Every statement is prepared inside
 * performSuspending and closed in a finally block; the IN lists get one bound placeholder per id.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class RelatedGraphDao_Impl(
  __db: RoomDatabase,
) : RelatedGraphDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfRelatedGraphEdgeEntity: EntityUpsertAdapter<RelatedGraphEdgeEntity>
  init {
    this.__db = __db
    // The insert conflicts on the (sourceVideoId, relatedVideoId) key when the edge exists, and
    // the update then rewrites that edge in place.
    this.__upsertAdapterOfRelatedGraphEdgeEntity = EntityUpsertAdapter<RelatedGraphEdgeEntity>(object : EntityInsertAdapter<RelatedGraphEdgeEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `related_graph_edges` (`sourceVideoId`,`relatedVideoId`,`title`,`artist`,`album`,`artworkUrl`,`durationSeconds`,`seenCount`,`firstSeenAtMillis`,`lastSeenAtMillis`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RelatedGraphEdgeEntity) {
        __bindEdge(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<RelatedGraphEdgeEntity>() {
      protected override fun createQuery(): String = "UPDATE `related_graph_edges` SET `sourceVideoId` = ?,`relatedVideoId` = ?,`title` = ?,`artist` = ?,`album` = ?,`artworkUrl` = ?,`durationSeconds` = ?,`seenCount` = ?,`firstSeenAtMillis` = ?,`lastSeenAtMillis` = ? WHERE `sourceVideoId` = ? AND `relatedVideoId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RelatedGraphEdgeEntity) {
        __bindEdge(statement, entity)
        // Slots 11 and 12 select the row by its key.
        statement.bindText(11, entity.sourceVideoId)
        statement.bindText(12, entity.relatedVideoId)
      }
    })
  }

  /** Binds the ten columns in table order to slots 1 to 10. */
  private fun __bindEdge(statement: SQLiteStatement, entity: RelatedGraphEdgeEntity) {
    statement.bindText(1, entity.sourceVideoId)
    statement.bindText(2, entity.relatedVideoId)
    statement.bindText(3, entity.title)
    statement.bindText(4, entity.artist)
    val _tmpAlbum: String? = entity.album
    if (_tmpAlbum == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpAlbum)
    }
    val _tmpArtworkUrl: String? = entity.artworkUrl
    if (_tmpArtworkUrl == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpArtworkUrl)
    }
    val _tmpDurationSeconds: Int? = entity.durationSeconds
    if (_tmpDurationSeconds == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpDurationSeconds.toLong())
    }
    statement.bindLong(8, entity.seenCount.toLong())
    statement.bindLong(9, entity.firstSeenAtMillis)
    statement.bindLong(10, entity.lastSeenAtMillis)
  }

  /** Reads every row of a SELECT * statement; columns are looked up by name once. */
  private fun __readEdges(_stmt: SQLiteStatement): List<RelatedGraphEdgeEntity> {
    val _columnIndexOfSourceVideoId: Int = getColumnIndexOrThrow(_stmt, "sourceVideoId")
    val _columnIndexOfRelatedVideoId: Int = getColumnIndexOrThrow(_stmt, "relatedVideoId")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
    val _columnIndexOfAlbum: Int = getColumnIndexOrThrow(_stmt, "album")
    val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_stmt, "artworkUrl")
    val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
    val _columnIndexOfSeenCount: Int = getColumnIndexOrThrow(_stmt, "seenCount")
    val _columnIndexOfFirstSeenAtMillis: Int = getColumnIndexOrThrow(_stmt, "firstSeenAtMillis")
    val _columnIndexOfLastSeenAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastSeenAtMillis")
    val _result: MutableList<RelatedGraphEdgeEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(RelatedGraphEdgeEntity(
        sourceVideoId = _stmt.getText(_columnIndexOfSourceVideoId),
        relatedVideoId = _stmt.getText(_columnIndexOfRelatedVideoId),
        title = _stmt.getText(_columnIndexOfTitle),
        artist = _stmt.getText(_columnIndexOfArtist),
        album = if (_stmt.isNull(_columnIndexOfAlbum)) null else _stmt.getText(_columnIndexOfAlbum),
        artworkUrl = if (_stmt.isNull(_columnIndexOfArtworkUrl)) null else _stmt.getText(_columnIndexOfArtworkUrl),
        durationSeconds = if (_stmt.isNull(_columnIndexOfDurationSeconds)) null else _stmt.getLong(_columnIndexOfDurationSeconds).toInt(),
        seenCount = _stmt.getLong(_columnIndexOfSeenCount).toInt(),
        firstSeenAtMillis = _stmt.getLong(_columnIndexOfFirstSeenAtMillis),
        lastSeenAtMillis = _stmt.getLong(_columnIndexOfLastSeenAtMillis),
      ))
    }
    return _result
  }

  /** Reads the relatedVideoId, sourceCount, lastSeenAtMillis rows of the referral queries. */
  private fun __readStats(_stmt: SQLiteStatement): List<RelatedReferralStats> {
    val _columnIndexOfRelatedVideoId: Int = getColumnIndexOrThrow(_stmt, "relatedVideoId")
    val _columnIndexOfSourceCount: Int = getColumnIndexOrThrow(_stmt, "sourceCount")
    val _columnIndexOfLastSeenAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastSeenAtMillis")
    val _result: MutableList<RelatedReferralStats> = mutableListOf()
    while (_stmt.step()) {
      _result.add(RelatedReferralStats(
        relatedVideoId = _stmt.getText(_columnIndexOfRelatedVideoId),
        sourceCount = _stmt.getLong(_columnIndexOfSourceCount).toInt(),
        lastSeenAtMillis = _stmt.getLong(_columnIndexOfLastSeenAtMillis),
      ))
    }
    return _result
  }

  /** All edges are written in one transaction. */
  public override suspend fun upsertAll(edges: List<RelatedGraphEdgeEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfRelatedGraphEdgeEntity.upsert(_connection, edges)
  }

  public override suspend fun edgesFor(sourceVideoId: String, limit: Int): List<RelatedGraphEdgeEntity> {
    val _sql: String = "SELECT * FROM related_graph_edges WHERE sourceVideoId = ? ORDER BY seenCount DESC, lastSeenAtMillis DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, sourceVideoId)
        _stmt.bindLong(2, limit.toLong())
        __readEdges(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun lastSeenFor(sourceVideoId: String): Long? {
    val _sql: String = "SELECT MAX(lastSeenAtMillis) FROM related_graph_edges WHERE sourceVideoId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, sourceVideoId)
        // MAX over no rows is one NULL row, read as null.
        if (_stmt.step() && !_stmt.isNull(0)) _stmt.getLong(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun pruneOlderThan(cutoffMillis: Long) {
    val _sql: String = "DELETE FROM related_graph_edges WHERE lastSeenAtMillis < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, cutoffMillis)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun trimToCap(cap: Int) {
    val _sql: String = "DELETE FROM related_graph_edges WHERE rowid NOT IN (SELECT rowid FROM related_graph_edges ORDER BY lastSeenAtMillis DESC, seenCount DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, cap.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM related_graph_edges"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun referralStats(relatedVideoIds: List<String>): List<RelatedReferralStats> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT relatedVideoId, COUNT(DISTINCT sourceVideoId) as sourceCount, MAX(lastSeenAtMillis) as lastSeenAtMillis FROM related_graph_edges WHERE relatedVideoId IN (")
    appendPlaceholders(_stringBuilder, relatedVideoIds.size)
    _stringBuilder.append(") GROUP BY relatedVideoId")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in relatedVideoIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        __readStats(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun topReferred(limit: Int): List<RelatedReferralStats> {
    val _sql: String = "SELECT relatedVideoId, COUNT(DISTINCT sourceVideoId) as sourceCount, MAX(lastSeenAtMillis) as lastSeenAtMillis FROM related_graph_edges GROUP BY relatedVideoId ORDER BY sourceCount DESC, lastSeenAtMillis DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, limit.toLong())
        __readStats(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun snapshotsFor(relatedVideoIds: List<String>): List<RelatedGraphEdgeEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM related_graph_edges WHERE relatedVideoId IN (")
    appendPlaceholders(_stringBuilder, relatedVideoIds.size)
    _stringBuilder.append(") ORDER BY seenCount DESC")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in relatedVideoIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        __readEdges(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

package com.garvinor.app.data.podcast

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
@Generated("androidx.room.RoomProcessor")
class PodcastProgressDao_Impl(
  __db: RoomDatabase,
) : PodcastProgressDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfPodcastProgressEntity: EntityUpsertAdapter<PodcastProgressEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfPodcastProgressEntity = EntityUpsertAdapter<PodcastProgressEntity>(object : EntityInsertAdapter<PodcastProgressEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `podcast_progress` (`videoId`,`showId`,`positionMs`,`durationMs`,`completed`,`updatedAtMillis`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PodcastProgressEntity) {
        statement.bindText(1, entity.videoId)
        val _tmpShowId: String? = entity.showId
        if (_tmpShowId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpShowId)
        }
        statement.bindLong(3, entity.positionMs)
        statement.bindLong(4, entity.durationMs)
        val _tmp: Int = if (entity.completed) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.updatedAtMillis)
      }
    }, object : EntityDeleteOrUpdateAdapter<PodcastProgressEntity>() {
      protected override fun createQuery(): String = "UPDATE `podcast_progress` SET `videoId` = ?,`showId` = ?,`positionMs` = ?,`durationMs` = ?,`completed` = ?,`updatedAtMillis` = ? WHERE `videoId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PodcastProgressEntity) {
        statement.bindText(1, entity.videoId)
        val _tmpShowId: String? = entity.showId
        if (_tmpShowId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpShowId)
        }
        statement.bindLong(3, entity.positionMs)
        statement.bindLong(4, entity.durationMs)
        val _tmp: Int = if (entity.completed) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.updatedAtMillis)
        statement.bindText(7, entity.videoId)
      }
    })
  }

  public override suspend fun upsert(entity: PodcastProgressEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPodcastProgressEntity.upsert(_connection, entity)
  }

  public override suspend fun get(videoId: String): PodcastProgressEntity? {
    val _sql: String = "SELECT * FROM podcast_progress WHERE videoId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, videoId)
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfShowId: Int = getColumnIndexOrThrow(_stmt, "showId")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: PodcastProgressEntity?
        if (_stmt.step()) {
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpShowId: String?
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId)
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _result = PodcastProgressEntity(_tmpVideoId, _tmpShowId, _tmpPositionMs, _tmpDurationMs,
              _tmpCompleted, _tmpUpdatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForShow(showId: String): Flow<List<PodcastProgressEntity>> {
    val _sql: String = "SELECT * FROM podcast_progress WHERE showId = ? ORDER BY updatedAtMillis DESC"
    return createFlow(__db, false, arrayOf("podcast_progress")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, showId)
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfShowId: Int = getColumnIndexOrThrow(_stmt, "showId")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: MutableList<PodcastProgressEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PodcastProgressEntity
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpShowId: String?
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId)
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _item = PodcastProgressEntity(_tmpVideoId, _tmpShowId, _tmpPositionMs, _tmpDurationMs,
              _tmpCompleted, _tmpUpdatedAtMillis)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun latestIncompleteForShow(showId: String, minimumPositionMs: Long):
      PodcastProgressEntity? {
    val _sql: String = "SELECT * FROM podcast_progress WHERE showId = ? AND completed = 0 AND positionMs >= ? ORDER BY updatedAtMillis DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, showId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, minimumPositionMs)
        val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
        val _columnIndexOfShowId: Int = getColumnIndexOrThrow(_stmt, "showId")
        val _columnIndexOfPositionMs: Int = getColumnIndexOrThrow(_stmt, "positionMs")
        val _columnIndexOfDurationMs: Int = getColumnIndexOrThrow(_stmt, "durationMs")
        val _columnIndexOfCompleted: Int = getColumnIndexOrThrow(_stmt, "completed")
        val _columnIndexOfUpdatedAtMillis: Int = getColumnIndexOrThrow(_stmt, "updatedAtMillis")
        val _result: PodcastProgressEntity?
        if (_stmt.step()) {
          val _tmpVideoId: String
          _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
          val _tmpShowId: String?
          if (_stmt.isNull(_columnIndexOfShowId)) {
            _tmpShowId = null
          } else {
            _tmpShowId = _stmt.getText(_columnIndexOfShowId)
          }
          val _tmpPositionMs: Long
          _tmpPositionMs = _stmt.getLong(_columnIndexOfPositionMs)
          val _tmpDurationMs: Long
          _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs)
          val _tmpCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCompleted).toInt()
          _tmpCompleted = _tmp != 0
          val _tmpUpdatedAtMillis: Long
          _tmpUpdatedAtMillis = _stmt.getLong(_columnIndexOfUpdatedAtMillis)
          _result = PodcastProgressEntity(_tmpVideoId, _tmpShowId, _tmpPositionMs, _tmpDurationMs,
              _tmpCompleted, _tmpUpdatedAtMillis)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clear() {
    val _sql: String = "DELETE FROM podcast_progress"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Stores and reads per-track listening statistics in the Room table song_play_stats. All writes go
 * through one upsert adapter. It inserts a row and, if the insert fails with a constraint
 * conflict, runs an UPDATE matched on trackKey. Each read borrows a connection from
 * performSuspending or createFlow, prepares its SQL, binds arguments by 1-based position, maps
 * each row to a SongPlayStatsEntity and closes the statement in a finally block, even when mapping
 * throws. The database handle and the adapter are set once in init, and every method depends on
 * them.
 */
package com.garvinor.app.data.local.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds no per-call state beyond the database handle and the adapter. Each method prepares and
 * closes its own statement, so calls do not share cursors.
 */
@Suppress("Unchecked", "AcronymName", "ClassName", "USELESS_CAST", "LocalVariableName")
public class SongPlayStatsDao_Impl(
    __db: RoomDatabase,
) : SongPlayStatsDao {
    /**
     * Every query hands this handle to performSuspending or createFlow. The constructor parameter
     * has the same name, which is why init assigns it through this.
     */
    private val __db: RoomDatabase

    /**
     * Pairs an insert half with an update half so that upsert can write a row whether or not its
     * trackKey already exists.
     */
    private val __upsertAdapterOfSongPlayStatsEntity: EntityUpsertAdapter<SongPlayStatsEntity>

    init {
        this.__db = __db
        // The insert runs first. The update runs only when the insert conflicts, and it targets
        // the row with the same trackKey.
        this.__upsertAdapterOfSongPlayStatsEntity = EntityUpsertAdapter<SongPlayStatsEntity>(
            object : EntityInsertAdapter<SongPlayStatsEntity>() {
                // The nine placeholders follow the column order in the list, so bind index 1 is
                // trackKey and index 9 is lastPlayedAtMillis. Reordering the columns means
                // renumbering every bind call below.
                override fun createQuery(): String =
                    "INSERT INTO `song_play_stats` (`trackKey`,`title`,`artist`,`videoId`,`artworkUrl`,`totalPlayTimeMs`,`playCount`,`skipCount`,`lastPlayedAtMillis`) VALUES (?,?,?,?,?,?,?,?,?)"

                override fun bind(statement: SQLiteStatement, entity: SongPlayStatsEntity) {
                    statement.bindText(1, entity.trackKey)
                    statement.bindText(2, entity.title)
                    statement.bindText(3, entity.artist)
                    // Only videoId and artworkUrl may be null, so only positions 4 and 5 can
                    // receive SQL NULL. The other text fields are bound directly.
                    val _tmpVideoId: String? = entity.videoId
                    if (_tmpVideoId == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpVideoId)
                    }
                    val _tmpArtworkUrl: String? = entity.artworkUrl
                    if (_tmpArtworkUrl == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpArtworkUrl)
                    }
                    statement.bindLong(6, entity.totalPlayTimeMs)
                    // The Int counters are widened to Long for SQLite's integer storage. The read
                    // paths narrow them back with toInt.
                    statement.bindLong(7, entity.playCount.toLong())
                    statement.bindLong(8, entity.skipCount.toLong())
                    statement.bindLong(9, entity.lastPlayedAtMillis)
                }
            },
            object : EntityDeleteOrUpdateAdapter<SongPlayStatsEntity>() {
                // The SET list writes trackKey too, but with the same value as the WHERE key, so
                // the row's key does not change. Every other column is overwritten, so fields left
                // at default values in the entity replace stored totals rather than adding to
                // them.
                override fun createQuery(): String =
                    "UPDATE `song_play_stats` SET `trackKey` = ?,`title` = ?,`artist` = ?,`videoId` = ?,`artworkUrl` = ?,`totalPlayTimeMs` = ?,`playCount` = ?,`skipCount` = ?,`lastPlayedAtMillis` = ? WHERE `trackKey` = ?"

                override fun bind(statement: SQLiteStatement, entity: SongPlayStatsEntity) {
                    statement.bindText(1, entity.trackKey)
                    statement.bindText(2, entity.title)
                    statement.bindText(3, entity.artist)
                    val _tmpVideoId: String? = entity.videoId
                    if (_tmpVideoId == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, _tmpVideoId)
                    }
                    val _tmpArtworkUrl: String? = entity.artworkUrl
                    if (_tmpArtworkUrl == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpArtworkUrl)
                    }
                    statement.bindLong(6, entity.totalPlayTimeMs)
                    statement.bindLong(7, entity.playCount.toLong())
                    statement.bindLong(8, entity.skipCount.toLong())
                    statement.bindLong(9, entity.lastPlayedAtMillis)
                    // Position 10 is the WHERE placeholder. It repeats position 1, so the update
                    // can only reach the row whose key the insert collided with.
                    statement.bindText(10, entity.trackKey)
                }
            },
        )
    }

    /**
     * Runs with read-only false and inside a transaction, so the attempted insert and any fallback
     * update commit together or not at all.
     */
    public override suspend fun upsert(entity: SongPlayStatsEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __upsertAdapterOfSongPlayStatsEntity.upsert(_connection, entity)
    }

    /**
     * Runs read-only without a transaction. LIMIT 1 stops after the first match, and the method
     * returns null when no row has this trackKey.
     */
    public override suspend fun find(trackKey: String): SongPlayStatsEntity? {
        val _sql: String = "SELECT * FROM song_play_stats WHERE trackKey = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, trackKey)
                // Column positions are looked up by name because SELECT * returns columns in table
                // order. A renamed or missing column throws here, before any row is read.
                val _columnIndexOfTrackKey: Int = getColumnIndexOrThrow(_stmt, "trackKey")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_stmt, "artworkUrl")
                val _columnIndexOfTotalPlayTimeMs: Int = getColumnIndexOrThrow(_stmt, "totalPlayTimeMs")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
                val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
                val _columnIndexOfLastPlayedAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlayedAtMillis")
                val _result: SongPlayStatsEntity?
                if (_stmt.step()) {
                    _result = SongPlayStatsEntity(
                        trackKey = _stmt.getText(_columnIndexOfTrackKey),
                        title = _stmt.getText(_columnIndexOfTitle),
                        artist = _stmt.getText(_columnIndexOfArtist),
                        videoId = if (_stmt.isNull(_columnIndexOfVideoId)) null else _stmt.getText(_columnIndexOfVideoId),
                        artworkUrl = if (_stmt.isNull(_columnIndexOfArtworkUrl)) null else _stmt.getText(_columnIndexOfArtworkUrl),
                        totalPlayTimeMs = _stmt.getLong(_columnIndexOfTotalPlayTimeMs),
                        playCount = _stmt.getLong(_columnIndexOfPlayCount).toInt(),
                        skipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt(),
                        lastPlayedAtMillis = _stmt.getLong(_columnIndexOfLastPlayedAtMillis),
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The cutoff is inclusive. With sinceMillis 1000, a track last played at 1000 is kept and one
     * at 999 is dropped. Survivors are sorted by accumulated play time, highest first, and the
     * order among equal totals is not fixed. In SQLite a limit of 0 yields an empty list and a
     * negative limit yields all rows.
     */
    public override suspend fun mostPlayedSince(sinceMillis: Long, limit: Int): List<SongPlayStatsEntity> {
        val _sql: String = "SELECT * FROM song_play_stats WHERE lastPlayedAtMillis >= ? ORDER BY totalPlayTimeMs DESC LIMIT ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, sinceMillis)
                _argIndex = 2
                // Arguments are bound in the order their ? marks appear: the time cutoff first,
                // then the row limit.
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfTrackKey: Int = getColumnIndexOrThrow(_stmt, "trackKey")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_stmt, "artworkUrl")
                val _columnIndexOfTotalPlayTimeMs: Int = getColumnIndexOrThrow(_stmt, "totalPlayTimeMs")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
                val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
                val _columnIndexOfLastPlayedAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlayedAtMillis")
                // Starts empty, so a query that matches nothing returns an empty list rather than
                // null.
                val _result: MutableList<SongPlayStatsEntity> = mutableListOf()
                // Each step() advances one row, and the loop ends when the result set is
                // exhausted.
                while (_stmt.step()) {
                    val _item: SongPlayStatsEntity
                    _item = SongPlayStatsEntity(
                        trackKey = _stmt.getText(_columnIndexOfTrackKey),
                        title = _stmt.getText(_columnIndexOfTitle),
                        artist = _stmt.getText(_columnIndexOfArtist),
                        videoId = if (_stmt.isNull(_columnIndexOfVideoId)) null else _stmt.getText(_columnIndexOfVideoId),
                        artworkUrl = if (_stmt.isNull(_columnIndexOfArtworkUrl)) null else _stmt.getText(_columnIndexOfArtworkUrl),
                        totalPlayTimeMs = _stmt.getLong(_columnIndexOfTotalPlayTimeMs),
                        playCount = _stmt.getLong(_columnIndexOfPlayCount).toInt(),
                        skipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt(),
                        lastPlayedAtMillis = _stmt.getLong(_columnIndexOfLastPlayedAtMillis),
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Sorts purely by last play time, newest first. The limit behaves as in mostPlayedSince: 0
     * gives an empty list and a negative value gives every row.
     */
    public override suspend fun recentlyPlayed(limit: Int): List<SongPlayStatsEntity> {
        val _sql: String = "SELECT * FROM song_play_stats ORDER BY lastPlayedAtMillis DESC LIMIT ?"
        // Read-only and not in a transaction, so the query sees whatever state was last committed.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfTrackKey: Int = getColumnIndexOrThrow(_stmt, "trackKey")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_stmt, "artworkUrl")
                val _columnIndexOfTotalPlayTimeMs: Int = getColumnIndexOrThrow(_stmt, "totalPlayTimeMs")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
                val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
                val _columnIndexOfLastPlayedAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlayedAtMillis")
                val _result: MutableList<SongPlayStatsEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SongPlayStatsEntity
                    _item = SongPlayStatsEntity(
                        trackKey = _stmt.getText(_columnIndexOfTrackKey),
                        title = _stmt.getText(_columnIndexOfTitle),
                        artist = _stmt.getText(_columnIndexOfArtist),
                        videoId = if (_stmt.isNull(_columnIndexOfVideoId)) null else _stmt.getText(_columnIndexOfVideoId),
                        artworkUrl = if (_stmt.isNull(_columnIndexOfArtworkUrl)) null else _stmt.getText(_columnIndexOfArtworkUrl),
                        totalPlayTimeMs = _stmt.getLong(_columnIndexOfTotalPlayTimeMs),
                        playCount = _stmt.getLong(_columnIndexOfPlayCount).toInt(),
                        skipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt(),
                        lastPlayedAtMillis = _stmt.getLong(_columnIndexOfLastPlayedAtMillis),
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Not a suspend function. It only builds a Flow, and the query runs when the Flow is
     * collected. The limit is fixed when this is called, and changing it requires a new Flow.
     */
    public override fun observeTopPlayed(limit: Int): Flow<List<SongPlayStatsEntity>> {
        val _sql: String = "SELECT * FROM song_play_stats ORDER BY totalPlayTimeMs DESC LIMIT ?"
        // Observes the single table song_play_stats. After upsert or clearAll changes that table,
        // the block runs again and the Flow emits a freshly read list.
        return createFlow(__db, false, arrayOf("song_play_stats")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfTrackKey: Int = getColumnIndexOrThrow(_stmt, "trackKey")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "videoId")
                val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_stmt, "artworkUrl")
                val _columnIndexOfTotalPlayTimeMs: Int = getColumnIndexOrThrow(_stmt, "totalPlayTimeMs")
                val _columnIndexOfPlayCount: Int = getColumnIndexOrThrow(_stmt, "playCount")
                val _columnIndexOfSkipCount: Int = getColumnIndexOrThrow(_stmt, "skipCount")
                val _columnIndexOfLastPlayedAtMillis: Int = getColumnIndexOrThrow(_stmt, "lastPlayedAtMillis")
                // A new list is built on every re-run, so earlier emissions are never modified
                // afterwards.
                val _result: MutableList<SongPlayStatsEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SongPlayStatsEntity
                    _item = SongPlayStatsEntity(
                        trackKey = _stmt.getText(_columnIndexOfTrackKey),
                        title = _stmt.getText(_columnIndexOfTitle),
                        artist = _stmt.getText(_columnIndexOfArtist),
                        videoId = if (_stmt.isNull(_columnIndexOfVideoId)) null else _stmt.getText(_columnIndexOfVideoId),
                        artworkUrl = if (_stmt.isNull(_columnIndexOfArtworkUrl)) null else _stmt.getText(_columnIndexOfArtworkUrl),
                        totalPlayTimeMs = _stmt.getLong(_columnIndexOfTotalPlayTimeMs),
                        playCount = _stmt.getLong(_columnIndexOfPlayCount).toInt(),
                        skipCount = _stmt.getLong(_columnIndexOfSkipCount).toInt(),
                        lastPlayedAtMillis = _stmt.getLong(_columnIndexOfLastPlayedAtMillis),
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Selects only the trackKey column, so the key is read at index 0 without a name lookup. With
     * no ORDER BY, the order of the returned keys is not fixed.
     */
    public override suspend fun getAllTrackKeys(): List<String> {
        val _sql: String = "SELECT trackKey FROM song_play_stats"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    val _item: String
                    // getText is used without a null check because trackKey is bound as non-null
                    // text on every write.
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row in one write transaction. Any collected observeTopPlayed Flow then re-runs
     * and emits an empty list.
     */
    public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM song_play_stats"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // A single step executes the DELETE. It returns no rows, so the result of step() is
            // not read.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * The list is empty because every column maps directly to SQLite text or integer values.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

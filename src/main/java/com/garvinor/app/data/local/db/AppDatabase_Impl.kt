/*
 * Implements the app's Room database over seven tables. It supplies the SQLite open helper, the
 * change tracker, a full wipe of every table and the DAO accessors. Room calls createOpenHelper,
 * which wraps DatabaseOpenDelegate in a RoomOpenHelper that checks the stored schema against
 * IDENTITY_HASH. When the database opens, the delegate calls onDelegateOpen so change tracking
 * starts. Each DAO accessor reads a lazy field, so every DAO shares this instance.
 */
package com.garvinor.app.data.local.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import U3.DatabaseOpenDelegate
import app.database.DownloadedTrackDaoImpl
import app.database.RecommendationExclusionDaoImpl
import app.database.SavedPlaylistDaoImpl
import com.garvinor.app.data.podcast.PodcastProgressDao
import com.garvinor.app.data.podcast.PodcastProgressDao_Impl

/**
 * Room database with seven tables; each DAO is built lazily on first use and then reused for the
 * life of this instance.
 */
class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to an accessor build only one
   * DAO; the same holds for the six fields below.
   */
  private val _artworkCacheDao: Lazy<ArtworkCacheDao> = lazy {
    ArtworkCacheDao_Impl(this)
  }

  private val _recommendationExclusionDao: Lazy<RecommendationExclusionDao> = lazy {
    RecommendationExclusionDaoImpl(this)
  }

  private val _savedPlaylistDao: Lazy<SavedPlaylistDao> = lazy {
    SavedPlaylistDaoImpl(this)
  }

  private val _downloadedTrackDao: Lazy<DownloadedTrackDao> = lazy {
    DownloadedTrackDaoImpl(this)
  }

  private val _songPlayStatsDao: Lazy<SongPlayStatsDao> = lazy {
    SongPlayStatsDao_Impl(this)
  }

  private val _relatedGraphDao: Lazy<RelatedGraphDao> = lazy {
    RelatedGraphDao_Impl(this)
  }

  private val _podcastProgressDao: Lazy<PodcastProgressDao> = lazy {
    PodcastProgressDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // One value is passed as both the identity and the legacy hash, so RoomOpenHelper rejects a
    // database whose stored hash differs from this one.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, DatabaseOpenDelegate(this),
        IDENTITY_HASH, IDENTITY_HASH)
    // The last argument, false, keeps the file in the normal database directory rather than the
    // no-backup one.
    val _helperConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback,
        false)
    // The !! throws NullPointerException when the configuration carries no open helper factory.
    return config.sqliteOpenHelperFactory!!.create(_helperConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views, so both maps stay empty and only the seven listed tables are
    // tracked.
    val _shadowTablesMap: MutableMap<String, String> = java.util.HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = java.util.HashMap<String,
        Set<String>>(0)
    // These names must match the entities' tableName values; a table left out here would not
    // notify observers when its rows change.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "artwork_cache", "recommendation_exclusions", "saved_playlists", "downloaded_tracks", "song_play_stats", "related_graph_edges", "podcast_progress")
  }

  public override fun clearAllTables() {
    // Deleting and vacuuming block on disk I/O, so a call from the main thread fails here unless
    // the builder allowed main-thread queries.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // One transaction covers all seven deletes, so either every table is emptied or, if any
      // delete throws, none is.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `artwork_cache`")
      _db.execSQL("DELETE FROM `recommendation_exclusions`")
      _db.execSQL("DELETE FROM `saved_playlists`")
      _db.execSQL("DELETE FROM `downloaded_tracks`")
      _db.execSQL("DELETE FROM `song_play_stats`")
      _db.execSQL("DELETE FROM `related_graph_edges`")
      _db.execSQL("DELETE FROM `podcast_progress`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // This sits in finally, after endTransaction, so it runs even when a delete throws; the
      // checkpoint moves WAL pages into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so if the caller already held an outer
      // transaction it is still open here and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Each DAO maps to an empty list, meaning none of them needs a type converter.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = java.util.HashMap<Class<*>,
        List<Class<*>>>()
    _typeConvertersMap.put(ArtworkCacheDao::class.java, emptyList())
    _typeConvertersMap.put(RecommendationExclusionDao::class.java,
        emptyList())
    _typeConvertersMap.put(SavedPlaylistDao::class.java,
        emptyList())
    _typeConvertersMap.put(DownloadedTrackDao::class.java,
        emptyList())
    _typeConvertersMap.put(SongPlayStatsDao::class.java, emptyList())
    _typeConvertersMap.put(RelatedGraphDao::class.java, emptyList())
    _typeConvertersMap.put(PodcastProgressDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migration specs or auto-migrations, so this set and the list below stay
   * empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = java.util.HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = java.util.ArrayList<Migration>()
    return _autoMigrations
  }

  public override fun artworkCacheDao(): ArtworkCacheDao = _artworkCacheDao.value

  public override fun recommendationExclusionDao(): RecommendationExclusionDao =
      _recommendationExclusionDao.value

  public override fun savedPlaylistDao(): SavedPlaylistDao = _savedPlaylistDao.value

  public override fun downloadedTrackDao(): DownloadedTrackDao = _downloadedTrackDao.value

  public override fun songPlayStatsDao(): SongPlayStatsDao = _songPlayStatsDao.value

  public override fun relatedGraphDao(): RelatedGraphDao = _relatedGraphDao.value

  public override fun podcastProgressDao(): PodcastProgressDao = _podcastProgressDao.value

  /**
   * Open hook for [DatabaseOpenDelegate], which lives outside this class: starts invalidation
   * tracking on the opened database. (Room 2.7 runs the builder's callbacks itself and no longer
   * keeps the database in mDatabase.)
   */
  fun onDelegateOpen(db: SupportSQLiteDatabase) {
    // Hands the opened database to the tracker so that observers of the seven tables start getting
    // change notifications.
    internalInitInvalidationTracker(db)
  }

  companion object {
    /** Schema identity stored in room_master_table by [DatabaseOpenDelegate]; changes with the schema. */
    const val IDENTITY_HASH: String = "d8810e8aa33b114b2c96e056185e2cae"
  }
}

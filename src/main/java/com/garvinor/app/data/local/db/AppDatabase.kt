package com.garvinor.app.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garvinor.app.data.podcast.PodcastProgressDao
import com.garvinor.app.data.podcast.PodcastProgressEntity

/**
 * The app's Room database ([AppDatabase_Impl] is its generated implementation, with
 * U3.DatabaseOpenDelegate for the schema). Version 11 adds song play stats, the related-track
 * graph and podcast progress to the four tables of version 10.
 */
@Database(
    entities = [
        ArtworkCacheEntity::class,
        RecommendationExclusionEntity::class,
        SavedPlaylistEntity::class,
        DownloadedTrackEntity::class,
        SongPlayStatsEntity::class,
        RelatedGraphEdgeEntity::class,
        PodcastProgressEntity::class,
    ],
    version = AppDatabase.VERSION,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun artworkCacheDao(): ArtworkCacheDao

    abstract fun recommendationExclusionDao(): RecommendationExclusionDao

    abstract fun savedPlaylistDao(): SavedPlaylistDao

    abstract fun downloadedTrackDao(): DownloadedTrackDao

    abstract fun songPlayStatsDao(): SongPlayStatsDao

    abstract fun relatedGraphDao(): RelatedGraphDao

    abstract fun podcastProgressDao(): PodcastProgressDao

    companion object {
        /** File name under the app's databases directory; a new name starts from an empty database. */
        const val NAME = "lastwave.db"

        const val VERSION = 11

        const val CREATE_SONG_PLAY_STATS = "CREATE TABLE IF NOT EXISTS `song_play_stats` (`trackKey` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `videoId` TEXT, `artworkUrl` TEXT, `totalPlayTimeMs` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, `skipCount` INTEGER NOT NULL, `lastPlayedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`trackKey`))"

        const val CREATE_RELATED_GRAPH_EDGES = "CREATE TABLE IF NOT EXISTS `related_graph_edges` (`sourceVideoId` TEXT NOT NULL, `relatedVideoId` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT, `artworkUrl` TEXT, `durationSeconds` INTEGER, `seenCount` INTEGER NOT NULL, `firstSeenAtMillis` INTEGER NOT NULL, `lastSeenAtMillis` INTEGER NOT NULL, PRIMARY KEY(`sourceVideoId`, `relatedVideoId`))"

        const val CREATE_RELATED_GRAPH_EDGES_INDEX = "CREATE INDEX IF NOT EXISTS `index_related_graph_edges_relatedVideoId` ON `related_graph_edges` (`relatedVideoId`)"

        const val CREATE_PODCAST_PROGRESS = "CREATE TABLE IF NOT EXISTS `podcast_progress` (`videoId` TEXT NOT NULL, `showId` TEXT, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `updatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`videoId`))"

        /** Keeps the version-10 rows: only the three new tables are created. */
        @JvmField
        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(CREATE_SONG_PLAY_STATS)
                db.execSQL(CREATE_RELATED_GRAPH_EDGES)
                db.execSQL(CREATE_RELATED_GRAPH_EDGES_INDEX)
                db.execSQL(CREATE_PODCAST_PROGRESS)
            }
        }
    }
}

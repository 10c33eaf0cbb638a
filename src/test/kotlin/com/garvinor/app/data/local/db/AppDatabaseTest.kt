package com.garvinor.app.data.local.db

import android.database.sqlite.SQLiteDatabase
import com.garvinor.app.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(app)

    @After
    fun close() = db.close()

    private fun playlist(id: Long, createdAt: Long, pinned: Boolean = false) =
        SavedPlaylistEntity(id, "Mix $id", "", "discover", "[]", createdAt, isPinned = pinned)

    @Test
    fun savedPlaylistsUpsertByIdAndTrimKeepsPinnedThenNewest() = runBlocking {
        val dao = DatabaseModule.provideSavedPlaylistDao(db)
        dao.upsertAll(listOf(playlist(1, 100, pinned = true), playlist(2, 200), playlist(3, 300)))
        dao.upsert(playlist(2, 200).copy(title = "Renamed"))
        assertEquals(listOf(3L, 2L, 1L), dao.getAll().map { it.id })
        assertEquals("Renamed", dao.getById(2)?.title)

        dao.trimToNewest(2)
        assertEquals(listOf(3L, 1L), dao.getAll().map { it.id })
        dao.deleteById(3)
        assertEquals(listOf(1L), dao.getAll().map { it.id })
    }

    @Test
    fun downloadedTracksGetIdsAndMatchTitleArtistIgnoringCase() = runBlocking {
        val dao = DatabaseModule.provideDownloadedTrackDao(db)
        assertNull(dao.observeTotalSize().first())
        val id = dao.insert(
            DownloadedTrackEntity(
                title = "Song", artist = "Band", album = "LP", filePath = "/music/song.flac",
                fileSizeBytes = 1_000, formatBadge = "FLAC", durationMs = 200_000, downloadedAtMillis = 5,
            ),
        )
        val track = dao.findByTitleAndArtist("SONG", "band")!!
        assertEquals(id, track.id)
        assertEquals(id, dao.findByTrackKey("band_song")?.id)
        assertEquals(1, dao.observeCount().first())
        assertEquals(1_000L, dao.observeTotalSize().first())

        dao.delete(track)
        assertEquals(emptyList<DownloadedTrackEntity>(), dao.getAll())
    }

    @Test
    fun exclusionsAreOnePerTrackKeyNewestFirst() = runBlocking {
        val dao = DatabaseModule.provideRecommendationExclusionDao(db)
        dao.insert(RecommendationExclusionEntity("a_x", 1, "x", "a"))
        dao.insertAll(listOf(RecommendationExclusionEntity("b_y", 2), RecommendationExclusionEntity("a_x", 3, "x", "a")))
        assertEquals(listOf("a_x" to 3L, "b_y" to 2L), dao.getAll().map { it.trackKey to it.excludedAtMillis })

        dao.deleteByTrackKey("a_x")
        assertEquals(listOf("b_y"), dao.observeAll().first().map { it.trackKey })
    }

    @Test
    fun mostPlayedSinceRanksRecentTracksByPlayTime() = runBlocking {
        val dao = DatabaseModule.provideSongPlayStatsDao(db)
        dao.upsert(SongPlayStatsEntity("old", "Old", "A", totalPlayTimeMs = 9_000, lastPlayedAtMillis = 10))
        dao.upsert(SongPlayStatsEntity("short", "Short", "B", totalPlayTimeMs = 1_000, lastPlayedAtMillis = 200))
        dao.upsert(SongPlayStatsEntity("long", "Long", "C", totalPlayTimeMs = 5_000, lastPlayedAtMillis = 100))
        dao.upsert(SongPlayStatsEntity("short", "Short", "B", totalPlayTimeMs = 6_000, skipCount = 1, lastPlayedAtMillis = 300))

        assertEquals(listOf("short", "long"), dao.mostPlayedSince(sinceMs = 100, limit = 10).map { it.trackKey })
        assertEquals(listOf("short", "long", "old"), dao.recentlyPlayed(10).map { it.trackKey })
        assertEquals(1, dao.find("short")?.skipCount)
    }

    @Test
    fun relatedGraphRanksVideosByDistinctSources() = runBlocking {
        val dao = DatabaseModule.provideRelatedGraphDao(db)
        fun edge(source: String, related: String, seen: Long) =
            RelatedGraphEdgeEntity(source, related, "t", "a", firstSeenAtMillis = seen, lastSeenAtMillis = seen)
        dao.upsertAll(listOf(edge("s1", "r1", 10), edge("s2", "r1", 20), edge("s1", "r2", 30)))
        dao.upsertAll(listOf(edge("s1", "r2", 40).copy(seenCount = 2)))

        assertEquals(listOf("r1" to 2, "r2" to 1), dao.topReferred(10).map { it.relatedVideoId to it.sourceCount })
        assertEquals(listOf("r2", "r1"), dao.edgesFor("s1", 10).map { it.relatedVideoId })
        assertEquals(40L, dao.lastSeenFor("s1"))

        dao.pruneOlderThan(15)
        assertEquals(2, dao.count())
    }

    @Test
    fun version10FileKeepsItsRowsAndGainsTheNewTables() = runBlocking {
        DatabaseModule.provideSavedPlaylistDao(db).upsert(playlist(1, 100))
        db.close()
        // Turn the file back into version 10: the four old tables and the old identity.
        SQLiteDatabase.openDatabase(app.getDatabasePath(AppDatabase.NAME).path, null, SQLiteDatabase.OPEN_READWRITE).use {
            listOf("song_play_stats", "related_graph_edges", "podcast_progress").forEach { table -> it.execSQL("DROP TABLE $table") }
            it.execSQL("UPDATE room_master_table SET identity_hash = '1424bdad8e47bff96d947408c5ad8791'")
            it.version = 10
        }
        val reopened = DatabaseModule.provideAppDatabase(app)
        assertEquals(listOf(1L), reopened.savedPlaylistDao().getAll().map { it.id })
        assertEquals(emptyList<String>(), reopened.songPlayStatsDao().getAllTrackKeys())
        reopened.close()
    }
}

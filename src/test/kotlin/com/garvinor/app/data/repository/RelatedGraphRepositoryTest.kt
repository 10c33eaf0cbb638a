package com.garvinor.app.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.RelatedGraphEdgeEntity
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RelatedGraphRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() {
        db.close()
        scope.cancel()
    }

    @Test
    fun firstReadPrunesEdgesNotSeenFor90Days() = runBlocking {
        val dir = File.createTempFile("graph", "").apply { delete(); mkdirs() }
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val innerTube = InnerTubeMusicApi(
            http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context),
        )
        val dao = db.relatedGraphDao()
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        fun edge(source: String, related: String, lastSeen: Long) =
            RelatedGraphEdgeEntity(source, related, "T $related", "A", firstSeenAtMillis = lastSeen, lastSeenAtMillis = lastSeen)
        dao.upsertAll(listOf(
            edge("oldSource01", "gone0000001", now - 91 * day),
            edge("oldSource01", "kept0000001", now - 89 * day),
            edge("freshSrc001", "fresh000001", now),
        ))

        val related = RelatedGraphRepository(innerTube, dao, scope).relatedFor("freshSrc001", limit = 1)

        assertEquals(listOf("fresh000001"), related.map { it.videoId })
        assertEquals(listOf("kept0000001"), dao.edgesFor("oldSource01", 10).map { it.relatedVideoId })
    }
}

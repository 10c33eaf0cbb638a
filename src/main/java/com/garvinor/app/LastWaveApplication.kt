package com.garvinor.app

import android.app.ActivityManager
import app.di.CrashLog
import app.di.CrashLogger
import app.di.ImageCacheFactory
import app.di.StartupCleanupTask
import app.di.WidgetThemeObserverTask
import app.di.YtMusicSyncStartupTask
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.garvinor.app.campaign.CampaignBootstrap
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.lyrics.LyricsTranslation
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.playlist.LikedSongsManager
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.ytmusic.YtMusicHistorySyncManager
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import com.garvinor.app.presence.DiscordPresenceManager
import com.garvinor.app.util.AppLocaleManager
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * The application: installs the crash logger, then (once Hilt has filled the fields) starts the
 * background work: start-up cleanup and liked songs, YouTube Music sync, the widget's theme,
 * campaigns, and the managers that run from their own init (history sync, Discord presence,
 * language). Images load through Coil with the app's OkHttp client and caches.
 */
@HiltAndroidApp
class LastWaveApplication : Hilt_LastWaveApplication(), ImageLoaderFactory {
    @Inject lateinit var themeRepository: Lazy<ThemeRepository>
    @Inject lateinit var applicationScope: CoroutineScope
    @Inject lateinit var okHttpClient: Lazy<OkHttpClient>
    @Inject lateinit var streamExtractor: Lazy<YouTubeStreamExtractor>
    @Inject lateinit var innerTubeMusicApi: Lazy<InnerTubeMusicApi>
    @Inject lateinit var ytMusicSyncManager: Lazy<YtMusicSyncManager>
    @Inject lateinit var ytMusicHistorySyncManager: Lazy<YtMusicHistorySyncManager>
    @Inject lateinit var likedSongsManager: Lazy<LikedSongsManager>
    @Inject lateinit var trackDownloadManager: Lazy<TrackDownloadManager>
    @Inject lateinit var discordPresenceManager: Lazy<DiscordPresenceManager>
    @Inject lateinit var appLocaleManager: Lazy<AppLocaleManager>

    override fun onCreate() {
        CrashLog.logFile = File(filesDir, "crash_log.txt")
        CrashLog.previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashLogger())
        super.onCreate()
        LyricsTranslation.cacheDir = File(cacheDir, "lyrics_translation")
        appLocaleManager.get()
        applicationScope.launch(block = StartupCleanupTask(this))
        applicationScope.launch(block = YtMusicSyncStartupTask(this))
        applicationScope.launch(block = WidgetThemeObserverTask(this))
        applicationScope.launch {
            // Same start-up delay as the other tasks: these managers begin their work in init.
            delay(2500L)
            runCatching {
                CampaignBootstrap.init(this@LastWaveApplication, innerTubeMusicApi.get())
                ytMusicHistorySyncManager.get()
                discordPresenceManager.get()
                trackDownloadManager.get()
            }
        }
    }

    override fun newImageLoader(): ImageLoader {
        val compact = getSystemService(ActivityManager::class.java)?.isLowRamDevice == true
        return ImageLoader.Builder(this)
            .okHttpClient { okHttpClient.get() }
            .memoryCache { ImageCacheFactory(this, compact, 0).invoke() as MemoryCache }
            .diskCache { ImageCacheFactory(this, compact, 1).invoke() as DiskCache }
            .build()
    }
}

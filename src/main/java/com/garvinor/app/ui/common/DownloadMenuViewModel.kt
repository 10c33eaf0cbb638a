/*
 * Backs a download menu: it exposes the manager's in-progress downloads and the stored download
 * quality as state flows, reports a track's status, and starts a download before opening the
 * Downloads screen, so the menu and other screens observe the same download state.
 */
package com.garvinor.app.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.download.DownloadProgress
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.ui.navigation.AppRouteNavigator
import com.garvinor.app.ui.navigation.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class DownloadMenuViewModel @Inject constructor(
    private val downloadManager: TrackDownloadManager,
    settingsPreferences: SettingsPreferences,
    private val routeNavigator: AppRouteNavigator,
) : ViewModel() {

    /**
     * Passes the manager's flow through without copying, keyed as the manager keys it.
     */
    val activeDownloads: StateFlow<Map<String, DownloadProgress>> = downloadManager.downloads

    // Quality shown until the stored settings have been read.
    val downloadQuality: StateFlow<Int> = settingsPreferences.settings
        .map { it.downloadQuality }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 27)

    /**
     * In-progress is checked first, so a track that is both downloading and already on disk
     * reports DOWNLOADING.
     */
    suspend fun checkStatus(title: String, artist: String): TrackDownloadStatus = when {
        downloadManager.isDownloading(title, artist) -> TrackDownloadStatus.DOWNLOADING
        downloadManager.isTrackDownloaded(title, artist) -> TrackDownloadStatus.DOWNLOADED
        else -> TrackDownloadStatus.NOT_DOWNLOADED
    }

    /**
     * Duration is divided by integer division, so 215999 ms becomes 215 s, and a null duration
     * stays null.
     */
    fun download(
        title: String,
        artist: String,
        album: String? = null,
        artworkUrl: String? = null,
        videoId: String? = null,
        durationMs: Long? = null,
    ) {
        // The manager takes seconds; it matches recordings by duration.
        downloadManager.downloadTrack(title, artist, album, artworkUrl, videoId = videoId, durationSeconds = durationMs?.div(1000))
        // Navigation happens right after the download is requested, without waiting for it to
        // finish.
        routeNavigator.navigateTo(Screen.Downloads.route)
    }
}

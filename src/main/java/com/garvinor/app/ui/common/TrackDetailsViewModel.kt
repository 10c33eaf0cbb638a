package com.garvinor.app.ui.common

import android.content.Context
import android.text.format.Formatter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.genre.GenreResolver
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.getJson
import com.garvinor.app.data.plugin.ModulePlaybackResolver
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient

/** What the track details sheet lists; a null field is not known (or not found). */
data class TrackDetailsUiState(
    val track: PlayableTrack? = null,
    val isLoading: Boolean = false,
    /** The stream playing now, when the track is the current one ("FLAC · 24-bit / 96 kHz"). */
    val streamQuality: String? = null,
    /** The provider module that serves it, when one does. */
    val moduleSource: String? = null,
    val videoId: String? = null,
    val downloadedFile: String? = null,
    val downloadedSize: String? = null,
    val downloadedFormat: String? = null,
    val isDownloading: Boolean = false,
    val genre: String? = null,
    val listeners: Long? = null,
    val playcount: Long? = null,
    val userPlaycount: Long? = null,
)

/**
 * The track details sheet: the stream or download behind a track, its YouTube id, genre and its
 * Last.fm counts (the listener's own plays when signed in).
 */
@HiltViewModel
class TrackDetailsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val player: MusicPlayer,
    private val moduleResolver: ModulePlaybackResolver,
    private val innerTube: InnerTubeMusicApi,
    private val downloadedTrackDao: DownloadedTrackDao,
    private val downloadManager: TrackDownloadManager,
    private val lastFmApi: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    private val genreResolver: GenreResolver,
    private val okHttpClient: OkHttpClient,
) : ViewModel() {

    private val _uiState = MutableStateFlow(TrackDetailsUiState())
    val uiState: StateFlow<TrackDetailsUiState> = _uiState.asStateFlow()
    private var loadJob: Job? = null

    fun load(track: PlayableTrack) {
        loadJob?.cancel()
        _uiState.value = TrackDetailsUiState(track = track, isLoading = true, videoId = track.videoId)
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(streamQuality = currentStreamQuality(track), isDownloading = downloadManager.isDownloading(track.title, track.artist)) }
            moduleResolver.sourceFor(ModulePlaybackResolver.trackKey(track.artist, track.title))?.let { source ->
                _uiState.update { it.copy(moduleSource = source.label) }
            }
            coroutineScope {
                val download = async { quietly { downloadedTrackDao.findByTitleAndArtist(track.title, track.artist) } }
                val videoId = async { track.videoId ?: quietly { innerTube.searchTrack(track.title, track.artist)?.videoId } }
                val genre = async { quietly { genreResolver.resolve(track.title, track.artist) }?.takeIf { it.isNotBlank() } }
                val info = async { quietly { lastFmTrackInfo(track) } }
                download.await()?.let { entity ->
                    _uiState.update {
                        it.copy(
                            downloadedFile = entity.mediaStoreUri ?: entity.filePath,
                            downloadedSize = Formatter.formatShortFileSize(appContext, entity.fileSizeBytes),
                            downloadedFormat = listOfNotNull(entity.formatBadge, entity.bitrateKbps?.let { kbps -> "$kbps kbps" }).joinToString(" · "),
                        )
                    }
                }
                _uiState.update { it.copy(videoId = videoId.await(), genre = genre.await()) }
                info.await()?.let { json ->
                    _uiState.update {
                        it.copy(
                            listeners = json.long("listeners"),
                            playcount = json.long("playcount"),
                            userPlaycount = json.long("userplaycount"),
                        )
                    }
                }
            }
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun currentStreamQuality(track: PlayableTrack): String? {
        val state = player.state.value
        val current = state.current ?: return null
        if (current.title != track.title || current.artist != track.artist) return null
        val rate = state.samplingRateKHz?.let { khz -> if (khz % 1.0 == 0.0) "${khz.toInt()} kHz" else "$khz kHz" }
        val depthRate = listOfNotNull(state.bitDepth?.let { "$it-bit" }, rate).joinToString(" / ").ifBlank { null }
        return listOfNotNull(state.audioCodec ?: state.quality, depthRate, state.bitrateKbps?.let { "$it kbps" })
            .joinToString(" · ").ifBlank { null }
    }

    /** Last.fm's track.getInfo, with the signed-in user's play count. */
    private suspend fun lastFmTrackInfo(track: PlayableTrack): JsonObject? {
        val session = sessionPreferences.currentSession()
        if (session.apiKey.isBlank()) return null
        val params = buildMap {
            put("method", "track.getInfo")
            put("artist", track.artist)
            put("track", track.title)
            put("api_key", session.apiKey)
            if (session.username.isNotBlank()) put("username", session.username)
        }
        return lastFmApi.getJson(params)["track"]?.jsonObject
    }

    private fun JsonObject.long(name: String): Long? =
        runCatching { this[name]?.jsonPrimitive?.content?.toLong() }.getOrNull()

    private suspend fun <T> quietly(block: suspend () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}

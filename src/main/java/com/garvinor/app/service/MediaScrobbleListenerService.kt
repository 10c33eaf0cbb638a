package com.garvinor.app.service

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.SystemClock
import android.util.Log
import app.scrobble.ActiveSessionsListener
import app.scrobble.ArtworkLoader
import app.scrobble.NowPlayingSender
import app.scrobble.PollingLoop
import app.scrobble.PreferencesObserver
import app.scrobble.ScrobbleTimer
import app.scrobble.SessionHolder
import app.scrobble.WidgetPublishJob
import com.garvinor.app.data.local.ScrobblerPreferences
import com.garvinor.app.data.local.ScrobblerSettings
import com.garvinor.app.data.repository.ScrobbleRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A notification listener (which is what lets an app read other apps' media sessions): it watches
 * every active media session, shows the most relevant one on the home-screen widget, and
 * scrobbles to Last.fm what the players chosen in the scrobbler settings play past the threshold.
 */
@AndroidEntryPoint
class MediaScrobbleListenerService : Hilt_MediaScrobbleListenerService() {
    @Inject lateinit var scrobbleRepository: ScrobbleRepository
    @Inject lateinit var scrobblerPreferences: ScrobblerPreferences

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val sessionsListener = ActiveSessionsListener(this)
    private var listenerJob: Job? = null

    /** Every active media session, by its token; only chosen packages are scrobbled. */
    val sessions = LinkedHashMap<MediaSession.Token, SessionHolder>()
    var scrobblingEnabled = false
    var nowPlayingEnabled = true
    var scrobblePercent = 50
    var scrobblePackages: Set<String> = emptySet()
    /** The track key last sent as now playing. */
    var currentSessionKey = ""
    /** Why the last artwork could not be shown; each finished load clears it. */
    var artworkError = ""
    private var widgetShown = ""

    override fun onListenerConnected() {
        super.onListenerConnected()
        runCatching { sessionManager().addOnActiveSessionsChangedListener(sessionsListener, component()) }
            .onFailure { Log.w(TAG, "session listener not registered", it) }
        listenerJob?.cancel()
        listenerJob = scope.launch {
            launch { PreferencesObserver(this@MediaScrobbleListenerService)(this) }
            launch { PollingLoop(this@MediaScrobbleListenerService)(this) }
        }
        refreshSessions()
    }

    override fun onListenerDisconnected() {
        listenerJob?.cancel()
        runCatching { sessionManager().removeOnActiveSessionsChangedListener(sessionsListener) }
        bindControllers(emptyList())
        super.onListenerDisconnected()
    }

    override fun onDestroy() {
        scope.cancel()
        sessions.values.toList().forEach(::unbind)
        super.onDestroy()
    }

    private fun sessionManager() = getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

    private fun component() = ComponentName(this, MediaScrobbleListenerService::class.java)

    /** Reads the active sessions again; without the listener permission there are none to read. */
    fun refreshSessions() {
        val controllers = runCatching { sessionManager().getActiveSessions(component()) }
            .onFailure { Log.w(TAG, "active sessions unavailable", it) }
            .getOrNull() ?: return
        bindControllers(controllers)
    }

    /** The 4-second poll: catches sessions and changes whose callbacks never came. */
    fun pollSessions() {
        refreshSessions()
        sessions.values.toList().forEach(::update)
    }

    /** Follows exactly [controllers]: sessions gone are dropped, new ones watched. */
    fun bindControllers(controllers: List<MediaController>) {
        val tokens = controllers.map { it.sessionToken }.toSet()
        sessions.values.filter { it.controller.sessionToken !in tokens }.forEach(::unbind)
        for (controller in controllers) {
            if (controller.sessionToken in sessions) continue
            val holder = SessionHolder(controller)
            holder.callback = object : MediaController.Callback() {
                override fun onMetadataChanged(metadata: MediaMetadata?) = update(holder)
                override fun onPlaybackStateChanged(state: PlaybackState?) = update(holder)
                override fun onSessionDestroyed() = refreshSessions()
            }.also { controller.registerCallback(it) }
            sessions[controller.sessionToken] = holder
            update(holder)
        }
        // A package taken off the list keeps no pending scrobble.
        sessions.values.filterNot(::scrobbles).forEach { it.pendingJob?.cancel() }
        publishWidget()
    }

    private fun unbind(holder: SessionHolder) {
        holder.pendingJob?.cancel()
        holder.callback?.let { holder.controller.unregisterCallback(it) }
        sessions.remove(holder.controller.sessionToken)
    }

    private fun scrobbles(holder: SessionHolder) = scrobblingEnabled && holder.controller.packageName in scrobblePackages

    /**
     * Takes up a session's metadata and playback state: a new "artist|title" starts a new listen
     * (now playing, scrobble timer); on the same track, pauses and resumes add up the time heard.
     */
    fun update(holder: SessionHolder) {
        val metadata = holder.controller.metadata
        val artist = metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST)
            ?: metadata?.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)
        val title = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)
        if (metadata == null || artist.isNullOrBlank() || title.isNullOrBlank()) return publishWidget()
        val album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)
        val playing = holder.controller.playbackState?.state == PlaybackState.STATE_PLAYING
        val now = SystemClock.elapsedRealtime()
        val normalizedArtist = normalizeArtist(artist)
        val key = "$normalizedArtist|$title"
        val resumedAt = holder.resumedAt
        if (key != holder.sessionKey) {
            holder.pendingJob?.cancel()
            holder.sessionKey = key
            holder.accumulatedMs = 0L
            holder.submittedKey = ""
            holder.timestamp = System.currentTimeMillis() / 1000
            holder.resumedAt = if (playing) now else null
            loadArtwork(holder, metadata)
            if (scrobbles(holder)) {
                if (playing) sendNowPlaying(key, normalizedArtist, title, album, false)
                scheduleScrobble(holder, key, normalizedArtist, title, album, metadata.getLong(MediaMetadata.METADATA_KEY_DURATION))
            }
        } else if (playing && resumedAt == null) {
            holder.resumedAt = now
            if (scrobbles(holder)) sendNowPlaying(key, normalizedArtist, title, album, false)
        } else if (!playing && resumedAt != null) {
            holder.accumulatedMs += now - resumedAt
            holder.resumedAt = null
        }
        publishWidget()
    }

    /** The artwork the session carries, else loaded from the address it names. */
    private fun loadArtwork(holder: SessionHolder, metadata: MediaMetadata) {
        holder.artwork = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART) ?: metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
        holder.artworkUrl = listOf(MediaMetadata.METADATA_KEY_ART_URI, MediaMetadata.METADATA_KEY_ALBUM_ART_URI)
            .firstNotNullOfOrNull { metadata.getString(it)?.takeIf(String::isNotBlank) }
        val url = holder.artworkUrl
        if (holder.artwork == null && url != null) scope.launch { ArtworkLoader(holder, url, this@MediaScrobbleListenerService)(this) }
    }

    fun updateArtwork(holder: SessionHolder) {
        if (sessions[holder.controller.sessionToken] === holder) publishWidget()
    }

    /**
     * Shows the best session on the widget (a playing one first) when anything shown changed; this
     * app's own session is left to the playback service, which publishes it.
     */
    private fun publishWidget() {
        val holder = sessions.values
            .filter { it.controller.packageName != packageName }
            .filter { !it.controller.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE).isNullOrBlank() }
            .minByOrNull { sortKeyFor(it.controller.playbackState?.state) } ?: return
        val metadata = holder.controller.metadata ?: return
        val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
        val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST).orEmpty()
        val album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM).orEmpty()
        val albumArtist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST).orEmpty()
        val playing = holder.controller.playbackState?.state == PlaybackState.STATE_PLAYING
        val shown = listOf(holder.controller.packageName, title, artist, album, playing, System.identityHashCode(holder.artwork)).joinToString("|")
        if (shown == widgetShown) return
        widgetShown = shown
        scope.launch {
            WidgetPublishJob(this@MediaScrobbleListenerService, title, artist, album, albumArtist, holder, holder.artwork, playing)(this)
        }
    }

    /** Playing sessions first, then paused ones, then the rest. */
    fun sortKeyFor(state: Int?): Int = when (state) {
        PlaybackState.STATE_PLAYING -> 0
        PlaybackState.STATE_PAUSED -> 1
        else -> 2
    }

    fun isCurrentTrack(holder: SessionHolder): Boolean = sessions[holder.controller.sessionToken] === holder

    /**
     * The share of the track (the threshold setting) that must be heard, at most 4 minutes and at
     * least 30 s; 180 s is assumed when the session gives no duration.
     */
    fun thresholdMs(durationMs: Long): Long {
        val duration = if (durationMs > 0) durationMs else 180_000L
        return (duration * scrobblePercent / 100).coerceAtMost(240_000L).coerceAtLeast(30_000L)
    }

    fun scheduleScrobble(holder: SessionHolder, key: String, artist: String, title: String, album: String?, durationMs: Long) {
        holder.pendingJob?.cancel()
        holder.pendingJob = scope.launch {
            ScrobbleTimer(this@MediaScrobbleListenerService, holder, key, title, thresholdMs(durationMs), artist, album.orEmpty())(this)
        }
    }

    /** Sends now playing once per track key, or again when [force]d. */
    fun sendNowPlaying(key: String, artist: String, title: String, album: String?, force: Boolean) {
        if (!scrobblingEnabled || !nowPlayingEnabled) return
        if (!force && key == currentSessionKey) return
        currentSessionKey = key
        scope.launch { NowPlayingSender(this@MediaScrobbleListenerService, key, artist, title, album.orEmpty())(this) }
    }

    /** Last.fm drops the now-playing entry with the scrobble; it is sent again while the track plays on. */
    fun markScrobbled(sessionKey: String, artist: String, title: String, album: String, nowPlayingEnabled: Boolean) {
        if (nowPlayingEnabled) sendNowPlaying(sessionKey, artist, title, album, true)
    }

    /** Takes up the scrobbler settings; see the re-arming rules below. */
    fun refreshState(settings: ScrobblerSettings) {
        val wasEnabled = scrobblingEnabled
        // Packages newly added to the scrobble list, computed before the assignment below
        // replaces the old list; only these sessions are re-armed when scrobbling was
        // already on.
        var packages: Set<String> = settings.selectedPackages - scrobblePackages
        scrobblingEnabled = settings.enabled
        nowPlayingEnabled = settings.submitNowPlaying
        scrobblePercent = settings.scrobblePercent
        val packagesChanged = scrobblePackages != settings.selectedPackages
        scrobblePackages = settings.selectedPackages
        // Only an enabled switch or a package change is logged; percent or now-playing
        // changes alone are not.
        if (wasEnabled != scrobblingEnabled || packagesChanged) {
            logger().log(
                "Settings: enabled=" + scrobblingEnabled + ", nowPlaying=" +
                    nowPlayingEnabled + ", percent=" + scrobblePercent +
                    "%, scrobbling=" + scrobblePackages.size +
                    " app(s); widgets watch all sessions"
            )
        }
        if (packagesChanged) {
            refreshSessions()
        }
        // Sessions are re-armed when scrobbling has just been switched on (every listed
        // package) or when packages were added (only the new ones); a change of percent or
        // now-playing alone re-arms nothing.
        if (scrobblingEnabled && (!wasEnabled || packages.isNotEmpty())) {
            if (!wasEnabled) {
                packages = scrobblePackages
            }
            val holders = sessions.values.toList()
                .filter { packages.contains(it.controller.packageName) }
            for (holder in holders) {
                val metadata = holder.controller.metadata ?: continue
                val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                    ?: metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)
                val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                if (artist != null && !artist.isBlank() && title != null && !title.isBlank()) {
                    val normalizedArtist = normalizeArtist(artist)
                    // The key joins the normalized artist and the title with "|", so
                    // "Artist" and "Song" give "Artist|Song".
                    val key = normalizedArtist + "|" + title
                    holder.sessionKey = key
                    holder.accumulatedMs = 0L
                    // Clearing the last sent key lets the re-armed track be sent again
                    // even if it was already sent under the same key.
                    holder.submittedKey = ""
                    holder.timestamp = System.currentTimeMillis() / 1000
                    val playbackState = holder.controller.playbackState
                    val playing = playbackState != null &&
                        playbackState.state == PlaybackState.STATE_PLAYING
                    holder.resumedAt = if (playing) SystemClock.elapsedRealtime() else null
                    // Any pending scrobble from before is cancelled so only the one
                    // scheduled below can fire.
                    holder.pendingJob?.cancel()
                    if (playing) {
                        sendNowPlaying(
                            key, normalizedArtist, title,
                            metadata.getString(MediaMetadata.METADATA_KEY_ALBUM), false
                        )
                    }
                    scheduleScrobble(
                        holder, key, normalizedArtist, title,
                        metadata.getString(MediaMetadata.METADATA_KEY_ALBUM),
                        metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                    )
                }
            }
        }
    }

    fun logger() = EventLog

    /** The listener's account of what it did, in the system log. */
    object EventLog {
        fun log(message: String) {
            Log.i(TAG, message)
        }
    }

    companion object {
        private const val TAG = "MediaScrobbleListener"

        /** YouTube's auto-generated "Artist - Topic" channels name the artist without the suffix. */
        fun normalizeArtist(artist: String): String = artist.trim().removeSuffix(" - Topic").trim()
    }
}

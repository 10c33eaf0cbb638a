package com.garvinor.app.playback

import android.app.PendingIntent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.media3.common.C
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.BitmapLoader
import androidx.media3.datasource.DataSourceBitmapLoader
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult
import app.playback2.WidgetUpdateAction
import com.garvinor.app.R
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.local.ScrobblerPreferences
import com.garvinor.app.data.local.ScrobblerSettings
import com.garvinor.app.data.playlist.TrackLikeController
import com.garvinor.app.data.repository.LiveTelemetryRepository
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.repository.ThemeUiState
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.widget.WidgetUpdater
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * The playback service: holds the media session over [MusicPlayer]'s ExoPlayer (notification,
 * foreground, media buttons, Android Auto through [AndroidAutoMediaLibrary]), scrobbles what the
 * player plays to Last.fm, offers a like button, loads artwork for tracks that carry none, and
 * tints the notification with the app theme.
 */
@AndroidEntryPoint
class MusicPlaybackService : Hilt_MusicPlaybackService() {
    @Inject lateinit var musicPlayer: MusicPlayer
    @Inject lateinit var scrobbleRepository: ScrobbleRepository
    @Inject lateinit var scrobblerPreferences: ScrobblerPreferences
    @Inject lateinit var themeRepository: ThemeRepository
    @Inject lateinit var artworkRepository: ArtworkRepository
    @Inject lateinit var androidAutoLibrary: AndroidAutoMediaLibrary
    @Inject lateinit var trackLikeController: TrackLikeController
    @Inject lateinit var liveTelemetryRepository: LiveTelemetryRepository

    internal val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    internal var mediaSession: MediaLibrarySession? = null
    internal var scrobbleSettings = ScrobblerSettings()
    private var notificationColor = 0
    private var queueKey = ""
    /** Label of the queue a controller asked for, shown by the player as its source. */
    private var requestedSourceLabel = SOURCE_LABEL
    /** The current track's artwork as the notification loaded it, shown on the widget too. */
    internal var artworkBitmap: Bitmap? = null

    // The listen being counted for scrobbling: lowercased "artist|title" key, when it started,
    // seconds of it heard, and whether it went out.
    internal var scrobbleKey = ""
    internal var lastNowPlayingKey = ""
    internal var listenStartedAtSec = 0L
    internal var listenedMs = 0L
    internal var lastTickPositionMs = 0L
    internal var scrobbleSent = false
    internal var scrobbleAttempts = 0

    private val likeCommand = SessionCommand(ACTION_LIKE, Bundle.EMPTY)

    override fun onCreate() {
        super.onCreate()
        val builder = MediaLibrarySession.Builder(this, SessionPlayer(musicPlayer), LibraryCallback())
            .setBitmapLoader(ArtworkBitmapLoader(DataSourceBitmapLoader(this)))
            .setCustomLayout(listOf(likeButton(false)))
        packageManager.getLaunchIntentForPackage(packageName)?.let { launch ->
            builder.setSessionActivity(
                PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT),
            )
        }
        mediaSession = builder.build().also(::addSession)
        setMediaNotificationProvider(
            ThemedNotificationProvider(DefaultMediaNotificationProvider(this).apply { setSmallIcon(R.drawable.ic_lastwave_logo_mono) }),
        )
        serviceScope.launch { scrobblerPreferences.settings.collect { scrobbleSettings = it } }
        serviceScope.launch { themeRepository.uiState.collect(::applyTheme) }
        serviceScope.launch {
            musicPlayer.state.distinctUntilChanged(::sameServiceState).collect(::onPlayerState)
        }
        serviceScope.launch { trackLikeController.likedTrackKeys.collect { updateLikeButton() } }
        serviceScope.launch { androidAutoLibrary.changes.collect(::notifyCategoryChanged) }
        serviceScope.launch { runTicker() }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? = mediaSession

    override fun onDestroy() {
        serviceScope.cancel()
        // The player belongs to MusicPlayer and outlives the service; only the session goes.
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }

    // ------------------------------------------------------------------ player state -------

    private fun onPlayerState(state: MusicPlayerState) {
        // A crossfade hands playback to another ExoPlayer; the session follows it.
        mediaSession?.let { session ->
            if ((session.player as? ForwardingPlayer)?.wrappedPlayer !== musicPlayer.player) session.player = SessionPlayer(musicPlayer)
        }
        val queueFingerprint = state.queue.joinToString("|") { it.mediaIdKey() }
        if (queueFingerprint != queueKey) {
            queueKey = queueFingerprint
            notifyCategoryChanged(AndroidAutoMediaLibrary.QUEUE)
        }
        val track = state.current
        if (track == null) {
            // Nothing is current (stopped and cleared): whatever plays next is a new listen.
            if (scrobbleKey.isNotEmpty()) WidgetUpdater.clear(this)
            scrobbleKey = ""
            return
        }
        val (title, artist) = normalizeTrack(track)
        val key = listenKey(title, artist)
        if (key != scrobbleKey) {
            beginListen(key)
            artworkBitmap = null
            themeRepository.updateArtworkPalette(title, artist)
            updateLikeButton()
            serviceScope.launch(Dispatchers.IO) {
                runCatching {
                    liveTelemetryRepository.report(
                        "track_start",
                        mapOf("title" to title, "artist" to artist, "source" to state.sourceLabel),
                    )
                }
            }
        }
        if (state.isPlaying && key != lastNowPlayingKey) sendNowPlaying(track)
        serviceScope.launch { WidgetUpdateAction(this@MusicPlaybackService, track, state)() }
    }

    /** Starts counting a new listen; nothing of it has been heard or sent yet. */
    private fun beginListen(key: String) {
        scrobbleKey = key
        lastNowPlayingKey = ""
        listenStartedAtSec = System.currentTimeMillis() / 1000
        listenedMs = 0L
        lastTickPositionMs = 0L
        scrobbleSent = false
        scrobbleAttempts = 0
    }

    /**
     * Once a second: counts a second of listening while playing, scrobbles the listen once enough
     * of it was heard, and starts a new listen when a track played on is back at its start.
     */
    private suspend fun runTicker() {
        delay(1000L)
        // The previous tick's playing flag, so Now Playing goes out on a pause-to-play edge only.
        var lastWasPlaying = false
        while (true) {
            val state = musicPlayer.state.value
            val track = state.current
            val (title, artist) = track?.let(::normalizeTrack) ?: ("" to "")
            val key = listenKey(title, artist)
            // A track the state collector has not taken up yet is not counted.
            if (track == null || key != scrobbleKey) {
                lastWasPlaying = false
            } else {
                if (state.isPlaying && (!lastWasPlaying || key != lastNowPlayingKey)) sendNowPlaying(track)
                if (state.isPlaying) {
                    val positionMs = musicPlayer.activePlayer?.contentPosition ?: state.positionMs
                    // Back near the start after a longer listen (repeat, or played again): a new play.
                    if (positionMs in 1L..4000L && lastTickPositionMs > 20_000L && listenedMs > 15_000L) {
                        beginListen(key)
                        sendNowPlaying(track)
                    }
                    lastTickPositionMs = positionMs
                    // Each tick adds one second, so seeking adds no listened time.
                    listenedMs += 1000L
                    if (!scrobbleSent && listenedMs >= scrobbleThresholdMs(state.durationMs)) {
                        // Set before launching so the next tick does not submit the same listen twice.
                        scrobbleSent = true
                        val startedAt = listenStartedAtSec
                        serviceScope.launch(Dispatchers.IO) { submitScrobble(key, title, artist, track, startedAt) }
                    }
                }
                lastWasPlaying = state.isPlaying
            }
            delay(1000L)
        }
    }

    /**
     * The share of the track (the scrobbler setting, 50% when outside 25..90) that must be heard,
     * at most 4 minutes and at least 30 s; 180 s is assumed when the duration is unknown. A 600 s
     * track at 50% needs 240 s, a 40 s one needs 30 s.
     */
    internal fun scrobbleThresholdMs(durationMs: Long): Long {
        val duration = if (durationMs > 0) durationMs else 180_000L
        val percent = scrobbleSettings.scrobblePercent.takeIf { it in ScrobblerPreferences.MIN_PERCENT..ScrobblerPreferences.MAX_PERCENT } ?: 50
        return (duration * percent / 100).coerceAtMost(240_000L).coerceAtLeast(30_000L)
    }

    private suspend fun submitScrobble(key: String, title: String, artist: String, track: PlayableTrack, startedAtSec: Long) {
        // Any failure here is logged rather than cancelling the service scope.
        try {
            when (val result = scrobbleRepository.scrobble(artist, title, track.album, startedAtSec)) {
                ScrobbleRepository.Result.Success -> {
                    Log.i(TAG, "Own player scrobbled \"$title\" — $artist")
                    if (musicPlayer.state.value.isPlaying && scrobbleSettings.submitNowPlaying) {
                        scrobbleRepository.updateNowPlaying(artist, title, track.album)
                    }
                }
                ScrobbleRepository.Result.NoSessionKey ->
                    Log.i(TAG, "Own play detected for \"$title\"; connect Last.fm to submit it")
                is ScrobbleRepository.Result.Failed -> {
                    Log.w(TAG, "Own player scrobble failed for \"$title\": ${result.message}")
                    // Up to three failures let a later tick try again; then this listen is given up.
                    serviceScope.launch {
                        if (key == scrobbleKey && scrobbleAttempts < 3) {
                            scrobbleAttempts++
                            scrobbleSent = false
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Log.e(TAG, "Scrobble submission crashed", t)
        }
    }

    /** Tells Last.fm what is playing, when the scrobbler settings allow Now Playing. */
    private fun sendNowPlaying(track: PlayableTrack) {
        val (title, artist) = normalizeTrack(track)
        lastNowPlayingKey = listenKey(title, artist)
        if (!scrobbleSettings.submitNowPlaying) return
        val durationSec = (musicPlayer.state.value.durationMs / 1000).toInt().takeIf { it > 0 }
        serviceScope.launch(Dispatchers.IO) {
            try {
                val result = scrobbleRepository.updateNowPlaying(artist, title, track.album, durationSec)
                if (result is ScrobbleRepository.Result.Failed) Log.w(TAG, "Now playing not sent: ${result.message}")
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Log.e(TAG, "Now playing crashed", t)
            }
        }
    }

    private fun normalizeTrack(track: PlayableTrack): Pair<String, String> = track.title.trim() to track.artist.trim()

    /** Lowercased "artist|title", so a case-only change in metadata is not a new track. */
    private fun listenKey(title: String, artist: String): String =
        "${artist.lowercase(Locale.ROOT)}|${title.lowercase(Locale.ROOT)}"

    // ------------------------------------------------------------------ session ------------

    /** Tints the notification with the theme's primary colour. */
    private fun applyTheme(uiState: ThemeUiState) {
        val color = uiState.colorScheme.primary.toArgb()
        if (color == notificationColor) return
        notificationColor = color
        mediaSession?.let { if (it.player.mediaItemCount > 0) onUpdateNotification(it) }
    }

    /** The like button shows whether the current track is in Liked Songs. */
    private fun updateLikeButton() {
        val session = mediaSession ?: return
        val liked = musicPlayer.state.value.current?.let { trackLikeController.isLiked(it) } ?: false
        session.setCustomLayout(listOf(likeButton(liked)))
    }

    private fun likeButton(liked: Boolean): CommandButton =
        CommandButton.Builder(if (liked) CommandButton.ICON_HEART_FILLED else CommandButton.ICON_HEART_UNFILLED)
            .setDisplayName(if (liked) "Remove from Liked Songs" else "Add to Liked Songs")
            .setSessionCommand(likeCommand)
            .build()

    private fun notifyCategoryChanged(parentId: String) {
        val session = mediaSession ?: return
        serviceScope.launch {
            val count = runCatching { androidAutoLibrary.children(parentId, musicPlayer.state.value.queue)?.size }
                .onFailure { if (it is CancellationException) throw it }
                .getOrNull() ?: return@launch
            session.notifyChildrenChanged(parentId, count, null)
        }
    }

    /** Reports [message] to the controllers (Android Auto shows it). */
    internal fun showMessage(message: String) {
        mediaSession?.sendError(SessionError(SessionError.ERROR_BAD_VALUE, message))
    }

    /** Runs [block] in the service scope as the future a session callback returns. */
    private fun <T> future(block: suspend () -> T): ListenableFuture<T> {
        val result = SettableFuture.create<T>()
        serviceScope.launch {
            try {
                result.set(block())
            } catch (e: CancellationException) {
                result.cancel(false)
            } catch (e: Exception) {
                result.setException(e)
            }
        }
        return result
    }

    /** Starts [items] as the player's queue through [MusicPlayer.playQueue], which resolves their streams. */
    private fun playItems(items: List<MediaItem>, startIndex: Int, startPositionMs: Long) {
        val tracks = items.map { it.toPlayableTrack() }
        val label = requestedSourceLabel
        requestedSourceLabel = SOURCE_LABEL
        if (tracks.isEmpty()) {
            musicPlayer.stopAndClear()
            return
        }
        musicPlayer.playQueue(
            tracks,
            startIndex.takeIf { it != C.INDEX_UNSET }?.coerceIn(tracks.indices) ?: 0,
            label,
            startPositionMs = startPositionMs.takeIf { it != C.TIME_UNSET }?.coerceAtLeast(0L) ?: 0L,
        )
    }

    /**
     * What a controller (notification, Bluetooth, Android Auto) asks of the player goes through
     * [MusicPlayer]: play rebuilds a queue the player lost, skips count as skips, new queues are
     * resolved, and stop clears everything and ends the service.
     */
    private inner class SessionPlayer(private val owner: MusicPlayer) : ForwardingPlayer(owner.player) {
        override fun play() {
            val state = owner.state.value
            val current = state.current
            when {
                // The pending play request starts playback itself once its stream is resolved.
                state.isLoading -> Unit
                // The queue is still shown but the player has none (after a restart): play it again.
                owner.player.mediaItemCount == 0 && current != null -> owner.playQueue(
                    state.queue.ifEmpty { listOf(current) },
                    state.currentIndex.coerceIn(0, state.queue.lastIndex.coerceAtLeast(0)),
                    state.sourceLabel,
                    state.shuffleEnabled,
                    state.positionMs,
                )
                !owner.player.isPlaying -> owner.togglePlayPause()
            }
        }

        override fun prepare() {
            if (!owner.state.value.isLoading && owner.player.mediaItemCount > 0) super.prepare()
        }

        override fun seekToNext() = owner.next()
        override fun seekToNextMediaItem() = owner.next()
        override fun seekToPrevious() = owner.previous()
        override fun seekToPreviousMediaItem() = owner.previous()
        override fun seekTo(positionMs: Long) = owner.seekTo(positionMs)

        override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
            if (mediaItemIndex == owner.player.currentMediaItemIndex) owner.seekTo(positionMs) else owner.seekToQueueItem(mediaItemIndex)
        }

        override fun stop() {
            owner.stopAndClear()
            stopSelf()
        }

        override fun setMediaItem(mediaItem: MediaItem) = playItems(listOf(mediaItem), 0, 0L)
        override fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long) = playItems(listOf(mediaItem), 0, startPositionMs)
        override fun setMediaItem(mediaItem: MediaItem, resetPosition: Boolean) = playItems(listOf(mediaItem), 0, 0L)
        override fun setMediaItems(mediaItems: MutableList<MediaItem>) = playItems(mediaItems, 0, 0L)
        override fun setMediaItems(mediaItems: MutableList<MediaItem>, resetPosition: Boolean) = playItems(mediaItems, 0, 0L)
        override fun setMediaItems(mediaItems: MutableList<MediaItem>, startIndex: Int, startPositionMs: Long) =
            playItems(mediaItems, startIndex, startPositionMs)
    }

    private inner class LibraryCallback : MediaLibrarySession.Callback {
        override fun onConnect(session: MediaSession, controller: MediaSession.ControllerInfo): MediaSession.ConnectionResult =
            MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(
                    MediaSession.ConnectionResult.DEFAULT_SESSION_AND_LIBRARY_COMMANDS.buildUpon().add(likeCommand).build(),
                )
                .build()

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle,
        ): ListenableFuture<SessionResult> = future {
            val track = musicPlayer.state.value.current
            if (customCommand.customAction != ACTION_LIKE || track == null) {
                SessionResult(SessionError.ERROR_NOT_SUPPORTED)
            } else {
                trackLikeController.toggle(track)
                updateLikeButton()
                SessionResult(SessionResult.RESULT_SUCCESS)
            }
        }

        override fun onGetLibraryRoot(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<MediaItem>> =
            Futures.immediateFuture(LibraryResult.ofItem(androidAutoLibrary.root(), params))

        override fun onGetChildren(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            parentId: String,
            page: Int,
            pageSize: Int,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> = future {
            val children = androidAutoLibrary.children(parentId, musicPlayer.state.value.queue)
            if (children == null) LibraryResult.ofError(SessionError.ERROR_BAD_VALUE) else LibraryResult.ofItemList(children.page(page, pageSize), params)
        }

        override fun onGetItem(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            mediaId: String,
        ): ListenableFuture<LibraryResult<MediaItem>> = future {
            androidAutoLibrary.item(mediaId, musicPlayer.state.value.queue)
                ?.let { LibraryResult.ofItem(it, null) }
                ?: LibraryResult.ofError(SessionError.ERROR_BAD_VALUE)
        }

        override fun onSearch(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            query: String,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<Void>> = future {
            val count = androidAutoLibrary.searchItems(query).size
            session.notifySearchResultChanged(browser, query, count, params)
            LibraryResult.ofVoid()
        }

        override fun onGetSearchResult(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            query: String,
            page: Int,
            pageSize: Int,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> = future {
            LibraryResult.ofItemList(androidAutoLibrary.searchItems(query).page(page, pageSize), params)
        }

        /**
         * A chosen browse item plays its whole list from it; a voice or typed search plays its
         * results. Nothing found is reported to the controller.
         */
        override fun onSetMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>,
            startIndex: Int,
            startPositionMs: Long,
        ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> = future {
            val single = mediaItems.singleOrNull()
            val query = single?.requestMetadata?.let(::searchQueryOf)
            val queue = musicPlayer.state.value.queue
            val selection = when {
                single == null -> null
                !query.isNullOrBlank() -> {
                    val tracks = runCatching { androidAutoLibrary.search(query) }
                        .onFailure { if (it is CancellationException) throw it else Log.w(TAG, "Android Auto voice search failed", it) }
                        .getOrDefault(emptyList())
                    if (tracks.isEmpty()) {
                        showMessage("No playable tracks found")
                        throw IOException("No playable tracks for \"$query\"")
                    }
                    AndroidAutoMediaLibrary.Selection(tracks, 0, "Search")
                }
                single.localConfiguration == null -> {
                    runCatching { androidAutoLibrary.selection(single.mediaId, queue) }
                        .onFailure { if (it is CancellationException) throw it else Log.w(TAG, "Android Auto playback request failed", it) }
                        .getOrNull()
                        ?: run {
                            showMessage("That item is no longer available")
                            throw IOException("Unknown media id ${single.mediaId}")
                        }
                }
                else -> null
            }
            if (selection != null) {
                requestedSourceLabel = selection.sourceLabel
                MediaSession.MediaItemsWithStartPosition(selection.tracks.map { it.toMediaItem() }, selection.startIndex, 0L)
            } else {
                MediaSession.MediaItemsWithStartPosition(resolveItems(mediaItems, queue), startIndex, startPositionMs)
            }
        }

        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>,
        ): ListenableFuture<MutableList<MediaItem>> = future { resolveItems(mediaItems, musicPlayer.state.value.queue).toMutableList() }

        /** Resumes the queue the player last showed, where it was. */
        override fun onPlaybackResumption(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
        ): ListenableFuture<MediaSession.MediaItemsWithStartPosition> = future {
            val state = musicPlayer.state.value
            val queue = state.queue.ifEmpty { listOfNotNull(state.current) }
            if (queue.isEmpty()) throw UnsupportedOperationException("Nothing to resume")
            requestedSourceLabel = state.sourceLabel
            MediaSession.MediaItemsWithStartPosition(
                queue.map { it.toMediaItem() },
                state.currentIndex.coerceIn(0, queue.lastIndex),
                state.positionMs,
            )
        }
    }

    /**
     * A voice search's words: the trimmed query, or else title, artist and album from the extras
     * joined by spaces; null when neither gives any.
     */
    private fun searchQueryOf(request: MediaItem.RequestMetadata): String? =
        request.searchQuery?.trim()?.takeIf { it.isNotEmpty() }
            ?: listOfNotNull(
                request.extras?.getString("android.intent.extra.title"),
                request.extras?.getString("android.intent.extra.artist"),
                request.extras?.getString("android.intent.extra.album"),
            ).map { it.trim() }.filter(String::isNotEmpty).joinToString(" ").takeIf { it.isNotEmpty() }

    /** Items that carry a stream or placeholder stay; browse ids become the track they name. */
    private suspend fun resolveItems(items: List<MediaItem>, queue: List<PlayableTrack>): List<MediaItem> =
        items.mapNotNull { item ->
            if (item.localConfiguration != null) {
                item
            } else {
                androidAutoLibrary.selection(item.mediaId, queue)?.let { it.tracks[it.startIndex].toMediaItem() }
            }
        }

    private fun List<MediaItem>.page(page: Int, pageSize: Int): List<MediaItem> {
        if (pageSize <= 0 || page < 0) return this
        val from = page.toLong() * pageSize
        if (from >= size) return emptyList()
        return subList(from.toInt(), minOf(size.toLong(), from + pageSize).toInt())
    }

    /** Notification artwork: the track's own, else what [ArtworkRepository] finds for title and artist. */
    private inner class ArtworkBitmapLoader(private val delegate: BitmapLoader) : BitmapLoader by delegate {
        override fun loadBitmapFromMetadata(metadata: MediaMetadata): ListenableFuture<Bitmap>? =
            loadArtwork(metadata)?.also { future ->
                future.addListener({ onArtworkLoaded(metadata, future) }, ContextCompat.getMainExecutor(this@MusicPlaybackService))
            }

        private fun loadArtwork(metadata: MediaMetadata): ListenableFuture<Bitmap>? {
            if (metadata.artworkData != null || metadata.artworkUri != null) return delegate.loadBitmapFromMetadata(metadata)
            val title = metadata.title?.toString()?.takeIf { it.isNotBlank() } ?: return null
            val artist = metadata.artist?.toString().orEmpty()
            val result = SettableFuture.create<Bitmap>()
            serviceScope.launch {
                val url = runCatching { artworkRepository.resolve(title, artist) }
                    .onFailure { if (it is CancellationException) throw it }
                    .getOrNull()
                if (url == null) result.setException(IOException("No artwork for $title")) else result.setFuture(delegate.loadBitmap(Uri.parse(url)))
            }
            return result
        }
    }

    /** Artwork loaded for the current track goes to the widget. */
    private fun onArtworkLoaded(metadata: MediaMetadata, future: ListenableFuture<Bitmap>) {
        val bitmap = runCatching { future.get() }.getOrNull() ?: return
        val state = musicPlayer.state.value
        val track = state.current ?: return
        if (metadata.title?.toString() != track.title) return
        artworkBitmap = bitmap
        serviceScope.launch { WidgetUpdateAction(this@MusicPlaybackService, track, state)() }
    }

    /** The default media notification, tinted with the theme colour. */
    private inner class ThemedNotificationProvider(private val delegate: DefaultMediaNotificationProvider) : MediaNotification.Provider {
        override fun createNotification(
            mediaSession: MediaSession,
            customLayout: ImmutableList<CommandButton>,
            actionFactory: MediaNotification.ActionFactory,
            onNotificationChangedCallback: MediaNotification.Provider.Callback,
        ): MediaNotification = tinted(
            delegate.createNotification(mediaSession, customLayout, actionFactory) { onNotificationChangedCallback.onNotificationChanged(tinted(it)) },
        )

        override fun handleCustomCommand(session: MediaSession, action: String, extras: Bundle): Boolean =
            delegate.handleCustomCommand(session, action, extras)

        private fun tinted(notification: MediaNotification): MediaNotification =
            notification.also { if (notificationColor != 0) it.notification.color = notificationColor }
    }

    companion object {
        private const val TAG = "MusicPlaybackService"
        const val ACTION_LIKE = "com.garvinor.app.playback.LIKE"
        /** The source label of a queue started from a media controller. */
        const val SOURCE_LABEL = "Android Auto"
    }
}

/**
 * Two states that differ only in the playback position while paused or playing count as the
 * same, so the service reacts to track, queue and flag changes, not to every position update.
 */
internal fun sameServiceState(a: MusicPlayerState, b: MusicPlayerState): Boolean =
    a.current == b.current &&
        a.queue == b.queue &&
        a.currentIndex == b.currentIndex &&
        a.isPlaying == b.isPlaying &&
        a.isBuffering == b.isBuffering &&
        a.durationMs == b.durationMs &&
        a.shuffleEnabled == b.shuffleEnabled &&
        a.repeatMode == b.repeatMode &&
        (a.isPlaying || b.isPlaying || a.positionMs == b.positionMs)

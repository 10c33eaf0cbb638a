package app.playback2

import com.garvinor.app.playback.MusicPlaybackService

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import app.player.ui.PlayerQueueAction
import app.ui.settings.ToggleAction

import kotlinx.coroutines.launch

internal class MediaSessionCallback(private val service: MusicPlaybackService) : MediaSessionCompat.Callback() {
    override fun onPause() {
        val controller = service.playbackController()
        // The player is paused directly before the pause action is posted, so playback stops even
        // before the posted action runs.
        controller.pause()
        controller.runOnPlayer(PlaybackActions(controller, 4))
    }

    override fun onPlay() {
        val controller = service.playbackController()
        controller.runOnPlayer(PlaybackActions(controller, 7))
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        // A null media id is ignored; nothing is prepared.
        val id = mediaId ?: return
        service.serviceScope.launch {
            PrepareFromMediaIdCoroutine(service, id).invoke(this)
        }
    }

    /** Uses the trimmed query, or else title, artist and album from the extras joined by spaces. */
    override fun onPlayFromSearch(query: String?, extras: Bundle?) {
        // A non-blank query wins; otherwise the non-empty trimmed extras are joined, giving an
        // empty string when none are present.
        val rawQuery = query?.trim()?.takeIf { it.isNotEmpty() }
            ?: listOfNotNull(
                extras?.getString("android.intent.extra.title"),
                extras?.getString("android.intent.extra.artist"),
                extras?.getString("android.intent.extra.album")
            ).map { it.trim() }.filter(String::isNotEmpty).joinToString(" ")

        // With nothing to search for, playback resumes as for a plain play request, the same
        // action onPlay sends.
        if (rawQuery.isBlank()) {
            val controller = service.playbackController()
            controller.runOnPlayer(PlaybackActions(controller, 7))
            return
        }

        service.serviceScope.launch {
            PrepareFromSearchCoroutine(service, rawQuery).invoke(this)
        }
    }

    override fun onSeekTo(pos: Long) {
        service.playbackController().seekTo(pos)
    }

    override fun onSetRepeatMode(repeatMode: Int) {
        val controller = service.playbackController()
        // Player repeat modes: 0 = off, 1 = one, 2 = all.
        val newMode = when (repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_ALL,
            PlaybackStateCompat.REPEAT_MODE_GROUP -> 2
            PlaybackStateCompat.REPEAT_MODE_ONE -> 1
            else -> 0
        }
        controller.runOnPlayer(PlayerQueueAction(newMode, controller, 4))
    }

    override fun onSetShuffleMode(shuffleMode: Int) {
        val controller = service.playbackController()
        // Any mode other than none, including group shuffle, enables shuffle.
        val enabled = shuffleMode != PlaybackStateCompat.SHUFFLE_MODE_NONE
        controller.runOnPlayer(ToggleAction(2, controller, enabled))
    }

    override fun onSkipToNext() {
        service.playbackController().skipToNext()
    }

    override fun onSkipToPrevious() {
        service.playbackController().skipToPrevious()
    }

    override fun onSkipToQueueItem(id: Long) {
        val controller = service.playbackController()
        // The queue item id is used as a queue position, so ids above Int range wrap on
        // conversion.
        controller.runOnPlayer(PlayerQueueAction(id.toInt(), controller, 3))
    }

    override fun onStop() {
        val controller = service.playbackController()
        controller.runOnPlayer(PlaybackActions(controller, 9))
    }
}

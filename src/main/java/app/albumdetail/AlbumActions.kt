/*
 * Turns album-screen taps into playback and download requests. Each handler first gives a
 * long-press haptic tick, then reads the view model's current album state and acts only when that
 * state is a SuccessState. Play-all and shuffle hand the track list to the shared music player as
 * one queue starting at index 0, and download-all queues one download per track.
 */
package app.albumdetail

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class AlbumActions(
    private val viewModel: AlbumDetailViewModel,
    private val hapticFeedback: HapticFeedback
) {
    fun onPlayAll() {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        val state = viewModel.albumStateFlow.value
        // Any non-success state yields null here, so the tap does nothing beyond the haptic tick.
        val album = (state as? SuccessState)?.album
        if (album != null && album.tracks.isNotEmpty()) {
            val playables = album.tracks.toList()
            // The label joins title and browseId, so title "Blue" with browseId "b1" gives "Blue —
            // b1".
            val label = "${album.title} — ${album.browseId}"
            viewModel.musicPlayer.playQueue(
                tracks = playables,
                startIndex = 0,
                queueLabel = label
            )
        }
    }

    fun onDownloadAll() {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        val state = viewModel.albumStateFlow.value
        val album = (state as? SuccessState)?.album
        if (album != null) {
            // An empty track list runs no iterations, and each track's artwork falls back to the
            // album's URL when the track has none.
            album.tracks.forEach { track ->
                viewModel.downloadManager.download(
                    title = track.title,
                    artist = track.artist,
                    album = album.title,
                    artworkUrl = track.artworkUrl ?: album.artworkUrl
                )
            }
        }
    }

    fun onShuffle() {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        // Plays the album's tracks in a random order.
        val album = (viewModel.albumStateFlow.value as? SuccessState)?.album
        if (album != null && album.tracks.isNotEmpty()) {
            viewModel.musicPlayer.playQueue(
                tracks = album.tracks.shuffled(),
                startIndex = 0,
                queueLabel = "${album.title} — ${album.browseId}"
            )
        }
    }

    fun onPlay() {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        viewModel.playTrack(startIndex = 0)
    }
}

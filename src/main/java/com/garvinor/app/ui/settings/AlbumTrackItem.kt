/*
 * Renders one downloaded track row in a lazy list: it reads the track at index i, checks whether
 * it is the one now playing, and binds each card action to that track.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.playback.PlaybackChromeState
import com.garvinor.app.ui.common.groupPositionFor

private class AlbumTrackItem(
    private val items: List<DownloadedTrackEntity>,
    private val playbackState: PlaybackChromeState,
    private val tracks: List<DownloadedTrackEntity>,
    private val haptic: HapticFeedback,
    private val onPlayTrack: (DownloadedTrackEntity) -> Unit,
    private val onPlayNext: (DownloadedTrackEntity) -> Unit,
    private val onAddToQueue: (DownloadedTrackEntity) -> Unit,
    private val onSelectArtist: (String) -> Unit,
    private val onSelectAlbum: (String, String) -> Unit,
    private val onDeleteTrack: (DownloadedTrackEntity) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // i must be a valid index into items, or this throws.
        val track = items[i]
        val current = playbackState.current
        // True only while playback is active and title and artist both match ignoring case, so
        // "Song" by "ARTIST" matches "song" by "artist"; with no current track, equals gets null
        // and gives false.
        val isTrackPlaying =
            playbackState.isPlaying &&
                track.title.equals(current?.title, ignoreCase = true) &&
                track.artist.equals(current?.artist, ignoreCase = true)
        // The card shows track number i + 1, so index 0 appears as track 1, and only tap and
        // delete give a long-press haptic before their callback.
        DownloadedTrackCard(
            track = track,
            isCurrent = isTrackPlaying,
            position = groupPositionFor(index = i, size = tracks.size),
            trackNumber = i + 1,
            onClick = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onPlayTrack(track)
            },
            onPlayNext = { onPlayNext(track) },
            onAddToQueue = { onAddToQueue(track) },
            onArtistClick = { onSelectArtist(track.artist) },
            onAlbumClick = {
                if (track.album.isNotBlank()) {
                    // Reached only for a non-blank album, so a blank album name never opens an
                    // album view.
                    onSelectAlbum(track.album, track.artist)
                }
            },
            onDelete = {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onDeleteTrack(track)
            },
        )
    }
}

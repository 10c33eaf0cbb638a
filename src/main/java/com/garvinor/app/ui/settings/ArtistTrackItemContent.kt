/*
 * Builds one lazy-list row for a downloaded track at a given index. It works out whether that row
 * is the track now playing and passes the result to the card. Each card action is wrapped in a
 * remembered object that binds the track to its callback.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.playback.PlaybackChromeState
import com.garvinor.app.ui.common.groupPositionFor

/**
 * Item content for the artist's downloaded tracks; marks the track that is currently playing.
 */
@Suppress("LongParameterList")
internal class ArtistTrackItemContent(
    private val items: List<DownloadedTrackEntity>,
    private val playbackState: PlaybackChromeState,
    private val tracks: List<DownloadedTrackEntity>,
    private val haptic: HapticFeedback,
    private val onPlayTrack: (DownloadedTrackEntity) -> Unit,
    private val onPlayNext: (DownloadedTrackEntity) -> Unit,
    private val onAddToQueue: (DownloadedTrackEntity) -> Unit,
    private val onSelectArtist: (DownloadedTrackEntity) -> Unit,
    private val onSelectAlbum: (DownloadedTrackEntity) -> Unit,
    private val onDeleteTrack: (DownloadedTrackEntity) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The row reads its track from items, but its group position comes from the index and the
        // size of tracks.
        val track = items[index]
        // The row is active only while playback runs and both title and artist match, ignoring
        // case: "Song" by "Band" matches "SONG" by "band". When nothing is current, the safe call
        // gives null, and the match then fails unless the track's own value is also null.
        val isActive =
            playbackState.isPlaying &&
                playbackState.current
                    ?.title
                    .equals(track.title, ignoreCase = true) &&
                playbackState.current
                    ?.artist
                    .equals(track.artist, ignoreCase = true)
        // Each remember is keyed on exactly the values its wrapper captures, so a wrapper is
        // rebuilt only when one of them changes. Only the play and delete wrappers also take the
        // haptic handle.
        DownloadedTrackCard(
            track = track,
            isActive = isActive,
            groupPosition = groupPositionFor(index, tracks.size),
            onPlay = remember(haptic, onPlayTrack, track) { ArtistTrackPlayAction(haptic, onPlayTrack, track) },
            onPlayNext = remember(onPlayNext, track) { ArtistTrackPlayNextAction(onPlayNext, track) },
            onAddToQueue = remember(onAddToQueue, track) { ArtistTrackAddToQueueAction(onAddToQueue, track) },
            onSelectArtist = remember(onSelectArtist, track) { ArtistTrackSelectArtistAction(onSelectArtist, track) },
            onSelectAlbum = remember(track, onSelectAlbum) { ArtistTrackSelectAlbumAction(track, onSelectAlbum) },
            onDelete = remember(haptic, onDeleteTrack, track) { ArtistTrackDeleteAction(haptic, onDeleteTrack, track) },
        )
    }
}

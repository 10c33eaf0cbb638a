/*
 * Renders one row of the downloaded-songs lazy list as a composable function object. It looks up
 * the track at the given index, decides whether that track is the one now playing, and hands it to
 * DownloadedTrackCard along with per-row action objects. Each action pairs one constructor
 * callback with the row's track. Each is remembered, keyed on those inputs, so recomposition
 * reuses the same instance until the track, callback or haptic handle changes.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.playback.PlaybackChromeState
import com.garvinor.app.ui.common.groupPositionFor

/**
 * Implements the composable item-block function type, so an instance can be passed wherever a
 * LazyItemScope block taking an index is expected; the receiver arrives as the scope parameter.
 */
class DownloadedSongsListItemContent(
    private val items: List<DownloadedTrackEntity>,
    private val playbackState: PlaybackChromeState,
    private val tracks: List<DownloadedTrackEntity>,
    private val haptic: HapticFeedback,
    private val onPlayTrack: (DownloadedTrackEntity) -> Unit,
    private val onPlayNext: (DownloadedTrackEntity) -> Unit,
    private val onAddToQueue: (DownloadedTrackEntity) -> Unit,
    private val onSelectArtist: (DownloadedTrackEntity) -> Unit,
    private val onSelectAlbum: (String, String) -> Unit,
    private val onDeleteTrack: (DownloadedTrackEntity) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val isPlaying = playbackState.isPlaying
        // A row counts as now playing only while playback is active and both title and artist
        // match case-insensitively; a null current track makes both comparisons false.
        val isNowPlaying = isPlaying &&
            playbackState.current?.title.equals(item.title, ignoreCase = true) &&
            playbackState.current?.artist.equals(item.artist, ignoreCase = true)
        // animateItem is only available on LazyItemScope, hence the with(scope) block.
        Box(modifier = with(scope) { Modifier.animateItem() }, contentAlignment = Alignment.TopStart) {
            com.garvinor.app.ui.settings.DownloadedTrackCard(
                track = item,
                isNowPlaying = isNowPlaying,
                groupPosition = groupPositionFor(index, tracks.size),
                onPlay = androidx.compose.runtime.remember(haptic, onPlayTrack, item) {
                    PlayTrackAction(haptic, onPlayTrack, item)
                },
                onPlayNext = androidx.compose.runtime.remember(onPlayNext, item) {
                    PlayNextAction(onPlayNext, item)
                },
                onAddToQueue = androidx.compose.runtime.remember(onAddToQueue, item) {
                    AddToQueueAction(onAddToQueue, item)
                },
                onSelectArtist = androidx.compose.runtime.remember(onSelectArtist, item) {
                    SelectArtistAction(onSelectArtist, item)
                },
                onSelectAlbum = androidx.compose.runtime.remember(item, onSelectAlbum) {
                    SelectAlbumAction(item, onSelectAlbum)
                },
                onDelete = androidx.compose.runtime.remember(haptic, onDeleteTrack, item) {
                    DeleteTrackAction(haptic, onDeleteTrack, item)
                }
            )
        }
    }
}

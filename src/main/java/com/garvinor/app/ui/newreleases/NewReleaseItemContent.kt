/*
 * Draws one row of the new-release track list from its index. It looks up the track, checks the
 * shared playback state to mark the row as playing, and builds a subtitle line. A tap opens the
 * track through the view model by index. A long press stores the track in the shared menu state,
 * so the caller can show a menu for it.
 */
package com.garvinor.app.ui.newreleases

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.groupPositionFor

internal class NewReleaseItemContent(
    private val items: List<YouTubeMusicTrack>,
    private val viewModel: NewReleasesViewModel,
    private val playbackState: State<PlaybackState>,
    private val screenState: State<NewReleasesState>,
    private val menuTrack: MutableState<YouTubeMusicTrack?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val track = items[index]
        val current = playbackState.value
        // Playing track matches by video id, or by title and artist ignoring case
        val isPlayingThisTrack = current.isPlaying &&
            (current.current?.videoId == track.videoId ||
                current.current?.title.equals(track.title, ignoreCase = true) &&
                current.current?.artist.equals(track.artist, ignoreCase = true))
        // Keeps only the non-blank artist and album and joins them with a middle dot. For example,
        // artist "A" with a blank album gives "A". When both are blank, the text falls back to
        // "New release".
        val supporting = listOfNotNull(
            track.artist.takeIf { it.isNotBlank() },
            track.album?.takeIf { it.isNotBlank() },
        ).joinToString(" · ").ifBlank { "New release" }
        ExpressiveGroupTrackRow(
            title = track.title,
            supporting = supporting,
            position = groupPositionFor(
                index = index,
                size = screenState.value.tracks.size,
            ),
            onClick = remember(viewModel, index) { { viewModel.openTrack(index) } },
            modifier = Modifier.padding(horizontal = 16.dp),
            selected = isPlayingThisTrack,
            onLongClick = remember(track) { { menuTrack.value = track } },
            leading = { trackArtistSlot(track, isPlayingThisTrack) },
            trailing = { trackMenuSlot(track, menuTrack) },
        )
    }
}

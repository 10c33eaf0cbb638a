/*
 * Fills an open dropdown with actions for one saved playlist. Which items appear depends on
 * whether the playlist is remote and whether its id is "liked". Every item first sets menuExpanded
 * to false, which closes the menu, and then runs its callback.
 */
package app.playlist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ColumnScope.TrackActionsMenu(
    onPlay: () -> Unit,
    trackInfo: SavedPlaylist,
    onAddToQueue: () -> Unit,
    liked: Boolean,
    onLike: () -> Unit,
    onShare: () -> Unit,
    onRemove: () -> Unit,
    onDownload: () -> Unit,
    onOpenArtist: () -> Unit,
    menuExpanded: MutableState<Boolean>
) {
    // Play is offered for every playlist, with its label built by PlayLabel from the playlist.
    DropdownMenuItem(
        text = { PlayLabel(trackInfo) },
        onClick = { menuExpanded.value = false; onPlay() },
        leadingIcon = playIcon
    )
    // Remote playlists get only play and add-to-queue.
    if (trackInfo.isRemote) {
        DropdownMenuItem(
            text = addToQueueLabel,
            onClick = { menuExpanded.value = false; onAddToQueue() },
            leadingIcon = addToQueueIcon
        )
    } else {
        // Like and remove are not offered for the "liked" playlist itself.
        val isLikedPlaylist = trackInfo.id == "liked"
        // The like item stays visible but is disabled once liked is true.
        if (!isLikedPlaylist) {
            DropdownMenuItem(
                text = { LikeLabel(liked) },
                onClick = { menuExpanded.value = false; onLike() },
                leadingIcon = likeIcon,
                enabled = !liked
            )
        }
        DropdownMenuItem(
            text = shareLabel,
            onClick = { menuExpanded.value = false; onShare() },
            leadingIcon = shareIcon
        )
        if (!isLikedPlaylist) {
            DropdownMenuItem(
                text = removeLabel,
                onClick = { menuExpanded.value = false; onRemove() },
                leadingIcon = removeIcon
            )
        }
    }
    // Download and open-artist come after share and remove, and only local playlists get them.
    if (!trackInfo.isRemote) {
        DropdownMenuItem(
            text = downloadLabel,
            onClick = { menuExpanded.value = false; onDownload() },
            leadingIcon = downloadIcon
        )
    }
    if (!trackInfo.isRemote) {
        DropdownMenuItem(
            text = openArtistLabel,
            onClick = { menuExpanded.value = false; onOpenArtist() },
            leadingIcon = openArtistIcon
        )
    }
}

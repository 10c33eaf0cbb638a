/*
 * Draws one entry of a mixed home list by taking the row at rowIndex and choosing the composable
 * for its HomeRow subtype: a date header, a track, an album or an artist. Track rows get three
 * remembered callbacks. One plays the shared queue from the position mapped for this row, one
 * toggles this row in the shared mini-tray state, and one publishes the row's track to menuTrack.
 * Album and artist rows pass their ids, as strings, to the navigator. The caller owns both
 * MutableState holders, the queue and the row-to-queue index map, and the index map must line up
 * with items.
 */
package com.garvinor.app.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.garvinor.app.data.repository.HomeTrack
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator

@Composable
fun HomeRowItemContent(
    items: List<HomeRow>,
    rowIndex: Int,
    musicPlayer: MusicPlayer,
    playbackQueue: List<HomeTrack>,
    playbackIndexByRow: IntArray,
    artistAlbumNavigator: ArtistAlbumNavigator,
    miniTrayRowIndex: MutableState<Int>,
    menuTrack: MutableState<HomeTrack?>
) {
    // Indexing throws if rowIndex is outside items, so the caller must pass a valid position.
    val row = items[rowIndex]
    Box {
        when (row) {
            is HomeRow.DateHeader -> DateHeaderRow(label = row.label)

            is HomeRow.Track -> {
                // The keys include the queue and the index array, so a new queue or a new mapping
                // rebuilds the lambda. The array is read when the lambda is called, so in-place
                // edits to the same array are still seen.
                val play: () -> Unit = remember(musicPlayer, playbackQueue, playbackIndexByRow, rowIndex) {
                    {
                        val qi = playbackIndexByRow[rowIndex]
                        // A mapped index outside the queue, such as a negative value, turns the
                        // tap into a no-op instead of an exception.
                        if (qi in playbackQueue.indices) {
                            musicPlayer.playQueue(playbackQueue, qi)
                        }
                    }
                }
                // This is a toggle on one shared Int. Tapping row 3 while it holds 3 sets it to
                // -1; any other value becomes 3. So at most one row is selected at a time.
                val selectRow = remember(rowIndex) {
                    {
                        if (miniTrayRowIndex.value == rowIndex) {
                            miniTrayRowIndex.value = -1
                        } else {
                            miniTrayRowIndex.value = rowIndex
                        }
                    }
                }
                // The lambda is keyed on row, so a replaced row publishes its own track rather
                // than a stale one.
                val openMenu = remember(row) {
                    {
                        menuTrack.value = row.track
                    }
                }
                TrackRow(
                    track = row.track,
                    badge = row.badge,
                    onPlay = play,
                    onToggleMiniTray = selectRow,
                    onOpenMenu = openMenu
                )
            }

            is HomeRow.Album -> {
                // The album id is converted with toString because the navigator takes a String id.
                val openAlbum: () -> Unit = remember(artistAlbumNavigator, row) {
                    {
                        artistAlbumNavigator.openAlbum(
                            row.album.albumHint,
                            row.album.artistId,
                            row.album.id.toString()
                        )
                    }
                }
                AlbumRow(album = row.album, badge = row.badge, onClick = openAlbum)
            }

            is HomeRow.Artist -> {
                val openArtist: () -> Unit = remember(artistAlbumNavigator, row) {
                    { artistAlbumNavigator.openArtistId(row.artist.authorId.toString()) }
                }
                ArtistRow(artist = row.artist, badge = row.badge, onClick = openArtist)
            }
        }
    }
}

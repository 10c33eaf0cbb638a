/*
 * Builds the contents of a scrollable bottom sheet of actions for a track, artist or album target.
 * For a track, item composables are collected in a fixed order, and optional entries are included
 * only when their data or callback is present. The list is then handed to SheetItemList as a count
 * plus an index callback. Nearly every item receives onDismiss so it can close the sheet. Any
 * other target kind renders an empty column.
 */
package app.trackstats

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import app.metadata.ArtistNames
import app.player.PlayerController
import app.ui.components.TrackSheetHeader
import app.ui.components.navigationBarHeight
import com.garvinor.app.playback.PlayableTrack

/**
 * The MutableState fields are passed whole to the items rather than as read values, so items can
 * observe later changes to them.
 */
class TrackMenuSheet(
    private val target: MenuTarget,
    private val onHeaderClick: (TrackTarget, TrackSheetController) -> Unit,
    private val controller: TrackSheetController,
    private val onDismiss: () -> Unit,
    private val track: PlayableTrack?,
    private val onExtraAction: (() -> Unit)?,
    private val features: SheetFeatures,
    private val onTrailingAction: (() -> Unit)?,
    private val isLoadingInfo: MutableState<Boolean>,
    private val infoText: MutableState<String?>,
    private val onInfoAction: (String) -> Unit,
    private val infoHandler: InfoHandler,
    private val onPlay: () -> Unit,
    private val player: PlayerController,
    private val source: String,
    private val onAddToPlaylist: (PlayableTrack) -> Unit,
    private val navigation: PlaybackNavigationViewModel,
    private val likeHandler: TrackLikeHandler,
    private val context: Context,
    private val clipboard: ClipboardManager,
    private val showDetails: MutableState<Boolean>,
    private val detailsHandler: TrackDetailsHandler
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The bottom padding adds 24 dp to the navigation bar height, so the last item clears the
        // system bar when scrolled to the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .verticalScroll(rememberScrollState())
                .padding(bottom = navigationBarHeight() + 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each kind of target gets its own list of options.
            when (val current = target) {
                is TrackTarget -> {
                    // A header click passes the target and controller to onHeaderClick first, and
                    // only then dismisses the sheet.
                    TrackSheetHeader(onClick = {
                        onHeaderClick(current, controller)
                        onDismiss()
                    })

                    val items = buildList<@Composable () -> Unit> {
                        // The info item appears while loading or once non-blank text exists; if
                        // loading is false and the text is null, empty or whitespace-only, it is
                        // omitted.
                        if (isLoadingInfo.value || !infoText.value.isNullOrBlank()) {
                            add { InfoTextItem(isLoadingInfo, infoText, onDismiss, onInfoAction, infoHandler) }
                        }

                        // Without a supplied track, a PlayableTrack is built from the target's
                        // title and artist so that play, queue and playlist actions still have an
                        // object to act on; the album check below then depends on what that object
                        // holds.
                        val playableTrack = track ?: PlayableTrack(current.title, current.artist)

                        add { PlayItem(onPlay, player, playableTrack, source, onDismiss) }
                        add { AddToPlaylistItem(onAddToPlaylist, playableTrack, onDismiss) }

                        // One artist item is added per name returned by ArtistNames.split, in that
                        // order, and an empty result adds none; the same list is also passed to
                        // the album item.
                        val artists = ArtistNames.split(current.artist)
                        for (name in artists) {
                            add { ArtistItem(name, navigation, onDismiss) }
                        }

                        val album = playableTrack.album
                        if (!album.isNullOrBlank()) {
                            add { AlbumItem(artists, current, playableTrack, navigation, onDismiss) }
                        }

                        add { LikeItem(likeHandler, current, playableTrack, onDismiss) }
                        add { PlayNextItem(player, playableTrack, onDismiss) }
                        add { AddToQueueItem(player, playableTrack, onDismiss) }
                        add { ShareItem(context, current, onDismiss) }

                        // Copying the nullable property into a local lets the lambda capture a
                        // non-null value.
                        val extraAction = onExtraAction
                        if (extraAction != null) {
                            add { ExtraActionItem(extraAction, onDismiss) }
                        }

                        add { CopyItem(clipboard, current, onDismiss) }
                        add { DetailsToggleItem(showDetails) }
                        add { DetailsItem(detailsHandler, current, onDismiss) }

                        val trailingAction = onTrailingAction
                        if (trailingAction != null) {
                            add { TrailingActionItem(trailingAction, onDismiss) }
                        }
                    }
                    // SheetItemList receives only the count and calls back by index, so each index
                    // maps to the item added at that position above.
                    SheetItemList(itemCount = items.size) { index -> items[index]() }
                }
                is ArtistTarget -> {
                    val items = buildList<@Composable () -> Unit> {
                        add { OpenArtistItem(navigation, current, onDismiss) }
                        add { ShareItem(context, current, onDismiss) }
                    }
                    SheetItemList(itemCount = items.size) { index -> items[index]() }
                }
                is AlbumTarget -> {
                    val items = buildList<@Composable () -> Unit> {
                        add { OpenAlbumItem(navigation, current, onDismiss) }
                        // The album-artist entry is skipped for a blank artist, such as "" or "
                        // ".
                        if (current.artist.isNotBlank()) {
                            add { AlbumArtistItem(current, navigation, onDismiss) }
                        }
                        add { ShareItem(context, current, onDismiss) }
                    }
                    SheetItemList(itemCount = items.size) { index -> items[index]() }
                }
                else -> {}
            }
        }
    }
}

package com.garvinor.app.ui.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab
import com.garvinor.app.playback.PlayableTrack
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

/**
 * Renders one search result row and wires its open, play and menu actions to the shared state
 * holders.
 */
class ResultItemSlot(
    private val items: List<SearchResultItem>,
    private val stateDelegate: State<SearchUiState>,
    private val onOpenArtist: Function2<String?, String?, Unit>,
    private val onOpenAlbum: Function3<String?, String?, String?, Unit>,
    private val onOpenPlaylist: Function1<Any?, Unit>,
    private val viewModel: SearchViewModel,
    private val playbackStateDelegate: State<PlaybackUiState>,
    private val miniTrayItemDelegate: MutableState<PlayableTrack?>,
    private val menuTargetDelegate: MutableState<SearchResultItem?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty: Int = changed
        sourceInformation(
            composer,
            "CN(it)178@8834L22:LazyDsl.kt#428nma"
        )
        // Unset scope bits are filled here: 4 means the scope changed, 2 means it did not.
        if ((changed and 6) == 0) {
            dirty =
                dirty or (if (composer.changed(scope)) 4 else 2)
        }
        // Unset index bits are filled here: 32 means the index changed, 16 means it did not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the row when neither the scope nor the index changed
        if (composer.shouldExecute(
                (dirty and 0x93) != 146,
                dirty and 1,
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The index must lie within items; an index past the end throws.
            val item: SearchResultItem = items[index]
            composer.startReplaceGroup(-1141661997)
            sourceInformation(
                composer,
                "CN(item)*533@28945L606,541@29611L254,546@29920L667,529@28685L1945:SearchScreen.kt#corsyl"
            )
            // A track row counts as playing when title and (if known) artist match the current track
            val isPlayingItem =
                searchUiState(stateDelegate).tab == SearchTab.TRACKS &&
                    playbackUiState(playbackStateDelegate).isPlaying &&
                    playbackUiState(playbackStateDelegate).current?.title
                        .equals(item.name, ignoreCase = true) &&
                    (
                        item.artist.isNullOrBlank() ||
                            playbackUiState(playbackStateDelegate).current?.artist
                                .equals(item.artist, ignoreCase = true)
                        )
            // Reads the tab again after the playing check; both reads come from the same state
            // during this composition.
            val tab: SearchTab = searchUiState(stateDelegate).tab
            sourceInformationMarkerStart(composer, -1699377031, "CC(remember):SearchScreen.kt#9igjgp")
            // The open action reads the tab at click time through stateDelegate, so the delegate,
            // the item, every open callback and the view model are checked before it is reused.
            val openChanged = composer.changed(stateDelegate) or composer.changed(onOpenArtist) or
                composer.changed(item) or composer.changed(onOpenAlbum) or
                composer.changed(onOpenPlaylist) or composer.changedInstance(viewModel)
            var openAction = composer.rememberedValue()
            // Composer.Empty means the first composition, so the action is always built then.
            if (openChanged || openAction === Composer.Empty) {
                openAction =
                    ResultOpenAction(
                        onOpenArtist,
                        item,
                        onOpenAlbum,
                        onOpenPlaylist,
                        viewModel,
                        stateDelegate
                    )
                composer.updateRememberedValue(openAction)
            }
            val onOpen: () -> Unit = openAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, -1699356071, "CC(remember):SearchScreen.kt#9igjgp")
            // Play and menu actions depend only on the state delegate and the item; their
            // MutableState targets are not compared.
            val playChanged = composer.changed(stateDelegate) or composer.changed(item)
            var playAction = composer.rememberedValue()
            if (playChanged || playAction === Composer.Empty) {
                playAction = ResultPlayAction(item, stateDelegate, miniTrayItemDelegate)
                composer.updateRememberedValue(playAction)
            }
            val onPlay: () -> Unit = playAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, -1699345770, "CC(remember):SearchScreen.kt#9igjgp")
            val menuChanged = composer.changed(stateDelegate) or composer.changed(item)
            var menuAction = composer.rememberedValue()
            if (menuChanged || menuAction === Composer.Empty) {
                menuAction = ResultMenuAction(item, stateDelegate, menuTargetDelegate)
                composer.updateRememberedValue(menuAction)
            }
            val onMenu: () -> Unit = menuAction as () -> Unit
            sourceInformationMarkerEnd(composer)
            // The trailing null and 64 go to SearchResultRow as its last argument and default
            // mask; 0 leaves all change checks to the row.
            SearchResultRow(
                item,
                tab,
                isPlayingItem,
                onOpen,
                onPlay,
                onMenu,
                null,
                composer,
                0,
                64
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

package com.garvinor.app.ui.playlist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.zIndex

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlaybackState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Composes one playlist row per index: it marks the playing track, lifts the dragged row, and
 * wires up click, menu and an optional drag handle.
 */
class PlaylistItemContent(
    private val items: List<Any?>,
    private val reorderEnabled: Boolean,
    private val displayKeys: List<Any?>,
    private val dragOffsetY: MutableFloatState,
    private val playbackState: State<PlaybackState>,
    private val draggingIndex: MutableIntState,
    private val haptic: HapticFeedback,
    private val displayTracks: List<Any?>,
    private val musicPlayer: MusicPlayer,
    private val playlist: SavedPlaylist,
    private val menuTarget: MutableState<GeneratedTrack?>,
    private val edgeScrollJob: MutableState<Job?>,
    private val listState: LazyListState,
    private val viewModel: PlaylistViewModel,
    private val playlistId: Long,
    private val dragScope: CoroutineScope,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, itemField: Int) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        var itemField: Int = itemField
        with(scope) {
            // If the caller has not already reported whether scope changed, ask the composer and
            // record the answer in bits 1–2.
            if (itemField and 0b0110 == 0) {
                itemField = itemField or if (composer.changed(scope)) 0b0100 else 0b0010
            }
            // The same for index, using bits 4–5.
            if (itemField and 0b110000 == 0) {
                itemField = itemField or if (composer.changed(index)) 0b100000 else 0b010000
            }
            // The body runs only when the flags do not show every input unchanged; otherwise the
            // group keeps its previous output.
            if (composer.shouldExecute(itemField and 0b10010011 != 0b10010010, itemField and 0b0001)) {
                if (isTraceInProgress()) {
                    traceEventStart(2039820996, itemField, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
                }
                // Throws ClassCastException if the item at this index is not a GeneratedTrack.
                val track = items[index] as GeneratedTrack
                composer.startReplaceGroup(444346581)
                sourceInformation(composer, "CN(index,track)*753@39691L419,749@39492L10247:PlaylistDetailScreen.kt#um1qer")
                // The track counts as current only while playing and when both title and artist
                // match, ignoring case; another track with the same title and artist is also
                // highlighted.
                val isCurrent = playbackStateOf(playbackState).isPlaying &&
                    playbackStateOf(playbackState).current?.title.equals(track.name, ignoreCase = true) &&
                    playbackStateOf(playbackState).current?.artist.equals(track.artist, ignoreCase = true)
                // Always false when reordering is off, whatever draggingIndex holds.
                val isDragging = reorderEnabled && index == draggingIndexOf(draggingIndex)
                // Falls back to a position-based key when no display key exists for this row
                val stableKey = (displayKeys.getOrNull(index) as String?)
                    ?: ("pos_" + track.url.ifBlank { "${track.name}_${track.artist}" } + "_$index")

                sourceInformationMarkerStart(composer, 1538365710, "CC(remember):PlaylistDetailScreen.kt#9igjgp")
                // The layer block is rebuilt only when isDragging or dragOffsetY changes;
                // Composer.Empty means nothing has been remembered yet.
                val layerInvalid = composer.changed(isDragging) or composer.changed(dragOffsetY)
                var layerBlock = composer.rememberedValue()
                if (layerInvalid || layerBlock === Composer.Empty) {
                    layerBlock = PlaylistDragLayerBlock(isDragging, dragOffsetY)
                    composer.updateRememberedValue(layerBlock)
                }
                sourceInformationMarkerEnd(composer)
                val itemModifier = Modifier
                    .animateItem()
                    .zIndex(if (isDragging) 1f else 0f)
                    .graphicsLayer(layerBlock as GraphicsLayerScope.() -> Unit)

                // Box layout node wrapping the track row
                sourceInformationMarkerStart(composer, 1042775818, "CC(Box)N(modifier,contentAlignment,propagateMinConstraints,content)71@3424L131:Box.kt#2w3rfo")
                val measurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                sourceInformationMarkerStart(composer, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh")
                val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(itemModifier)
                val constructor = ComposeUiNode.Constructor
                sourceInformationMarkerStart(composer, -553112988, "CC(ReusableComposeNode)N(factory,update,content)410@16187L9:Composables.kt#9igjgp")
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                // A layout node is created on first insertion; on recomposition the existing node
                // is reused.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                updater.set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                updater.set(materialized, ComposeUiNode.SetModifier)
                sourceInformationMarkerStart(composer, 1833054614, "C72@3469L9:Box.kt#2w3rfo")
                val boxScope: BoxScope = BoxScopeInstance
                sourceInformationMarkerStart(composer, -1495365719, "C766@40363L1022,782@41424L173,762@40160L9557:PlaylistDetailScreen.kt#um1qer")

                sourceInformationMarkerStart(composer, 2029970339, "CC(remember):PlaylistDetailScreen.kt#9igjgp")
                // The click handler is rebuilt when any captured value changes. Index counts as
                // changed when its flag bits say so, or when they are uncertain and the composer
                // reports a change.
                val clickInvalid = composer.changedInstance(haptic) or composer.changedInstance(displayTracks) or
                    (((itemField and 0x70) xor 0x30 > 32 && composer.changed(index)) || itemField and 0x30 == 32) or
                    composer.changedInstance(musicPlayer) or composer.changed(playlist) or
                    composer.changed(playbackState)
                var clickBlock = composer.rememberedValue()
                if (clickInvalid || clickBlock === Composer.Empty) {
                    clickBlock = PlaylistTrackClickBlock(haptic, displayTracks, index, boxScope, musicPlayer, playlist, playbackState)
                    composer.updateRememberedValue(clickBlock)
                }
                val onClick = clickBlock as () -> Unit
                sourceInformationMarkerEnd(composer)

                sourceInformationMarkerStart(composer, 2030003442, "CC(remember):PlaylistDetailScreen.kt#9igjgp")
                val menuInvalid = composer.changedInstance(haptic) or composer.changed(track)
                var menuBlock = composer.rememberedValue()
                if (menuInvalid || menuBlock === Composer.Empty) {
                    menuBlock = PlaylistTrackMenuBlock(haptic, track, menuTarget)
                    composer.updateRememberedValue(menuBlock)
                }
                val onMoreClick = menuBlock as () -> Unit
                sourceInformationMarkerEnd(composer)

                // The handle exists only when reordering is on. Separate replace groups keep each
                // branch's slots apart.
                val dragHandle: ((Composer, Int) -> Any?)? = if (reorderEnabled) {
                    composer.startReplaceGroup(-1493852982)
                    sourceInformation(composer, "789@41769L7891")
                    val handle = rememberComposableLambda(
                        -1322537143,
                        true,
                        PlaylistTrackDragHandleBlock(
                            isDragging, stableKey, draggingIndex, index, dragOffsetY, haptic,
                            edgeScrollJob, displayTracks, listState, viewModel, playlistId, dragScope,
                        ),
                        composer,
                        54,
                    )
                    composer.endReplaceGroup()
                    handle
                } else {
                    composer.startReplaceGroup(-1494170887)
                    composer.endReplaceGroup()
                    null
                }
                // Row numbers shown start at 1: index 0 is displayed as 1.
                NativeTrackRow(index + 1, track, isCurrent, onClick, onMoreClick, dragHandle, composer, 0, 0)
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerEnd(composer)
                // Closes the node opened by startReusableNode. Each marker start above needs its
                // matching end, in reverse order.
                composer.endNode()
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerEnd(composer)
                sourceInformationMarkerEnd(composer)
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}

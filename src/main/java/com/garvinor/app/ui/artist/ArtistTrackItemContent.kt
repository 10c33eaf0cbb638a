package com.garvinor.app.ui.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.unit.dp

import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.PlaybackState
import com.garvinor.app.ui.common.adaptiveContentWidth

/**
 * Draws one top-song row of the artist page, highlighting the track that is playing now.
 */
class ArtistTrackItemContent(private val items: MutableList<PlayableTrack>, private val haptic: HapticFeedback, private val data: ArtistPageData, private val viewModel: ArtistViewModel, private val playbackState: State<PlaybackState>, private val selectedTrackMenu: MutableState<PlayableTrack?>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var ret = changed
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Bits 1-2 of changed hold the scope's stability; when they are zero the composer is asked
        // whether the scope changed.
        if (changed and 6 == 0) {
                ret = changed or if (composer.changed(scope)) 4 else 2
            }
            
            // Bits 4-5 hold the index state in the same way: 32 means changed, 16 means unchanged.
            if (changed and 48 == 0) {
                ret = ret or if (composer.changed(index)) 32 else 16
            }
            
            // A masked value of 146 means the scope and index are both unchanged and the slot is
            // unforced, so the row may skip recomposition.
            if (composer.shouldExecute(ret and 147 != 146, ret and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(2039820996, ret, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
                }
                
                // A stale index past the end of items throws here.
                var track = items[index]
                composer.startReplaceGroup(-1471215187)
                sourceInformation(composer, "CN(index,track)*584@32846L39,586@32998L333,591@33363L4281,578@32423L5221:ArtistDetailScreen.kt#l03pvi")
                // A row counts as current only while playback is running and both title and artist
                // match, ignoring case; a paused track is not highlighted.
                var isCurrent = playbackState.value.isPlaying
                        && playbackState.value.current
                            ?.title.equals(track.title, ignoreCase = true)
                        && playbackState.value.current
                            ?.artist.equals(track.artist, ignoreCase = true)

                val rowShape = RoundedCornerShape(16.dp)
                // Each colour branch sits in its own replace group so the slot table stays
                // consistent when the highlight toggles.
                val rowBg = if (isCurrent) {
                    composer.startReplaceGroup(506739979)
                    sourceInformation(composer, "580@32572L11")
                    val color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
                    composer.endReplaceGroup()
                    color
                } else {
                    composer.startReplaceGroup(506742635)
                    sourceInformation(composer, "581@32672L11")
                    val color = MaterialTheme.colorScheme.surfaceContainerLow
                    composer.endReplaceGroup()
                    color
                }

                sourceInformationMarkerStart(composer, 506752997, "CC(remember):ArtistDetailScreen.kt#9igjgp")
                // The click lambda is rebuilt only when haptic, data, track, index or viewModel
                // changes, so an unchanged row keeps the same instance.
                val onClick: Function0<Unit> = (composer.changedInstance(haptic)
                    .or(composer.changed(data))
                    .or(composer.changedInstance(track))
                    // The index only needs a composer check when its dirty bits are not conclusive
                    .or((ret and 112 xor 48) > 32 && composer.changed(index)
                        || (ret and 48) == 32)
                    .or(composer.changedInstance(viewModel))
                    .let { invalid ->
                    var value = composer.rememberedValue()
                    // Composer.Empty means no value is stored yet, as on first composition, so an
                    // action must be made then even when nothing was invalid.
                    var result = if (invalid || value === Composer.Empty) {
                        var action : Function0<Unit> = ArtistTrackClickAction(haptic, data, track, index, viewModel)
                        composer.updateRememberedValue(action)
                        action
                    } else {
                        value
                    } as Function0<Unit>
                    sourceInformationMarkerEnd(composer)
                    result
                })

                // Width is capped at 860 dp before the horizontal padding, so the click area
                // covers the padded, centred row.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .adaptiveContentWidth(860.dp)
                        .padding(horizontal = 20.dp)
                        .clickable(onClick = onClick),
                    shape = rowShape,
                    color = rowBg,
                    content = rememberComposableLambda(1419036509, true, ArtistTrackMenuContent(haptic, track, isCurrent, data, selectedTrackMenu), composer, 54)
                )
                
                // This must close the group opened before the colour choice on every path that
                // composed the row.
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return 
                }
                
                return 
            } else {
                // A skipped row leaves its earlier UI and remembered click action in place.
                composer.skipToGroupEnd()
                return 
            }
            
    }
}

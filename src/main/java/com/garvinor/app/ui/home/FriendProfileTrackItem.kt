package com.garvinor.app.ui.home

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garvinor.app.R
import com.garvinor.app.data.repository.HomeTrack
import kotlin.jvm.functions.Function4

/**
 * Item content for an indexed lazy list of tracks: one row per entry of items, numbered from 1.
 */
class FriendProfileTrackItem(
    private val items: List<HomeTrack>,
    private val context: Context,
    private val viewModel: FriendProfileViewModel,
    private val tracks: List<HomeTrack>,
    private val addToPlaylist: (HomeTrack) -> Unit,
    private val menuTrackState: MutableState<HomeTrack?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        i: Int,
        composer: Composer,
        i1: Int
    ) {
        sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma")
        // Change flags for the item scope and the index
        var i2: Int
        if (i1 and 6 == 0) {
            i2 = (i1 or if (composer.changed(scope)) 4 else 2)
        } else {
            i2 = i1
        }
        if (i1 and 48 == 0) {
            i2 = i2 or if (composer.changed(i)) 32 else 16
        }
        // Bits 146 mean both params are known unchanged and no forced recompose, so the row can be
        // skipped.
        if (!composer.shouldExecute(i2 and 147 != 146, i2 and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                2039820996,
                i2,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
            )
        }
        // Throws if i is outside items; the lazy list must be built from the same list.
        val track = items[i]
        composer.startReplaceGroup(587047823)
        sourceInformation(
            composer,
            "CN(index,track)*333@17116L38,334@17214L605,344@17879L21,329@16777L1166:FriendProfileScreen.kt#8vyycm"
        )
        // A badge appears only for a positive play count; zero or negative gives no body text.
        val bodyText: String? = if (track.playCount > 0) {
            context.getString(R.string.fr_badge_plays, track.playCount)
        } else {
            null
        }
        // Display position is one-based: index 0 shows as 1.
        val index = i + 1
        sourceInformationMarkerStart(
            composer,
            1681514732,
            "CC(remember):FriendProfileScreen.kt#9igjgp"
        )
        // The index bits are re-checked so a moved item rebuilds its play callback with the new
        // position.
        val playChanged = composer.changedInstance(viewModel) or composer.changedInstance(tracks) or
            ((i2 and 112 xor 48) > 32 && composer.changed(i) || i2 and 48 == 32)
        var onPlay = composer.rememberedValue()
        if (playChanged || onPlay === Composer.Companion.Empty) {
            // Play gets the full tracks list and this index, so tracks and items should share
            // ordering.
            onPlay = FriendProfileTrackPlay(viewModel, tracks, i)
            composer.updateRememberedValue(onPlay)
        }
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(
            composer,
            1681518435,
            "CC(remember):FriendProfileScreen.kt#9igjgp"
        )
        // Rebuilt when the callback or the track changes, so it never adds a stale track.
        val addChanged = composer.changed(addToPlaylist) or composer.changed(track)
        var onAddToPlaylist = composer.rememberedValue()
        if (addChanged || onAddToPlaylist === Composer.Companion.Empty) {
            onAddToPlaylist = FriendProfileTrackAddToPlaylist(addToPlaylist, track)
            composer.updateRememberedValue(onAddToPlaylist)
        }
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerStart(
            composer,
            1681539131,
            "CC(remember):FriendProfileScreen.kt#9igjgp"
        )
        val menuChanged = composer.changed(track)
        var menuCallback = composer.rememberedValue()
        if (menuChanged || menuCallback === Composer.Companion.Empty) {
            // Recreated per track so opening the menu stores this row's track in menuTrackState.
            menuCallback = FriendProfileTrackMenu(track, menuTrackState)
            composer.updateRememberedValue(menuCallback)
        }
        sourceInformationMarkerEnd(composer)
        @Suppress("UNCHECKED_CAST")
        FriendTrackRow(
            track,
            bodyText,
            index,
            onPlay as () -> Unit,
            onAddToPlaylist as () -> Unit,
            menuCallback as () -> Unit,
            composer,
            0,
            0
        )
        // Must pair with startReplaceGroup above; the early skip returns before either is opened.
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

package com.garvinor.app.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garvinor.app.data.repository.HomeArtistItem
import kotlin.jvm.functions.Function4

/**
 * Item content for an indexed lazy list of artists, ranked from 1 by position.
 */
class FriendProfileArtistItem(
    private val items: List<HomeArtistItem>,
    private val onOpenArtist: (HomeArtistItem) -> Unit,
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
        // Skips the row when neither scope nor index changed and no recompose is forced.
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
        // Throws if i is outside items; the list must match the one the lazy list counts.
        val artist = items[i]
        composer.startReplaceGroup(-958888685)
        sourceInformation(composer, "CN(index,artist)*363@18924L29,360@18730L266:FriendProfileScreen.kt#8vyycm")
        // Rank is one-based: the first artist gets 1.
        val rank = i + 1
        sourceInformationMarkerStart(composer, 1216000067, "CC(remember):FriendProfileScreen.kt#9igjgp")
        // The open callback is rebuilt when either the handler or the artist changes, so a reused
        // slot never opens the previous artist.
        val openChanged = composer.changed(onOpenArtist) or composer.changed(artist)
        var onOpen = composer.rememberedValue()
        if (openChanged || onOpen === Composer.Companion.Empty) {
            onOpen = FriendArtistOpen(onOpenArtist, artist)
            composer.updateRememberedValue(onOpen)
        }
        sourceInformationMarkerEnd(composer)
        @Suppress("UNCHECKED_CAST")
        FriendArtistRow(artist, rank, onOpen as () -> Unit, composer, 0)
        // Pairs with startReplaceGroup; the early skip returns before opening the group.
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

package com.garvinor.app.ui.artist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData

/**
 * Draws one album card and remembers its open action per album.
 */
class AlbumItemContent(private val items: MutableList<ArtistAlbumItem>, private val onOpenAlbum: (String, String, String) -> Unit, private val data: ArtistPageData) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var ret = changed
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // The scope and index are checked only when the caller left their change bits unknown.
        if (changed and 6 == 0) {
                ret = changed or if (composer.changed(scope)) 4 else 2
            }
            
            if (changed and 48 == 0) {
                ret = ret or if (composer.changed(index)) 32 else 16
            }
            
            // Both inputs unchanged and not forced gives 146 under mask 147, so the card is
            // skipped.
            if (composer.shouldExecute(ret and 147 != 146, ret and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(802480018, ret, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                }
                
                var album = items[index]
                composer.startReplaceGroup(1340024933)
                sourceInformation(composer, "CN(album)*727@41815L189,725@41694L349:ArtistDetailScreen.kt#l03pvi")
                sourceInformationMarkerStart(composer, -649506338, "CC(remember):ArtistDetailScreen.kt#9igjgp")
                // The action is recreated when the callback, album or page data changes, so it
                // never opens an outdated album.
                val onClick: Function0<Unit> = (composer.changed(onOpenAlbum)
                    .or(composer.changed(album))
                    .or(composer.changed(data))
                    .let { invalid ->
                    var value = composer.rememberedValue()
                    // Composer.Empty means no value is stored yet, so the action is made on first
                    // composition.
                    var result = if (invalid || value === Composer.Empty) {
                        var action : Function0<Unit> = ArtistAlbumOpenAction(onOpenAlbum, album, data)
                        composer.updateRememberedValue(action)
                        action
                    } else {
                        value
                    } as Function0<Unit>
                    sourceInformationMarkerEnd(composer)
                    result
                })
                ArtistAlbumCard(album, onClick, composer, 0)
                // The replace group opened before the remember must close before the trace ends.
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return 
                }
                
                return 
            } else {
                // Skipping reuses the card from the last composition.
                composer.skipToGroupEnd()
                return 
            }
            
    }
}

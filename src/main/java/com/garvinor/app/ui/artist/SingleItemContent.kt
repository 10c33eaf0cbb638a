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
 * Like the album row, but for singles; both open through ArtistAlbumOpenAction.
 */
class SingleItemContent(private val items: MutableList<ArtistAlbumItem>, private val onOpenAlbum: (String, String, String) -> Unit, private val data: ArtistPageData) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var ret = changed
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Scope and index are compared only when their change bits are zero, meaning the caller
        // did not know.
        if (changed and 6 == 0) {
                ret = changed or if (composer.changed(scope)) 4 else 2
            }
            
            if (changed and 48 == 0) {
                ret = ret or if (composer.changed(index)) 32 else 16
            }
            
            // 146 under mask 147 means the inputs are unchanged and the slot is unforced, so the
            // card is skipped.
            if (composer.shouldExecute(ret and 147 != 146, ret and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(802480018, ret, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                }
                
                var single = items[index]
                composer.startReplaceGroup(-1277917951)
                sourceInformation(composer, "CN(single)*761@43606L191,759@43484L352:ArtistDetailScreen.kt#l03pvi")
                sourceInformationMarkerStart(composer, 1898443233, "CC(remember):ArtistDetailScreen.kt#9igjgp")
                // The action is rebuilt on a new callback, single or data, so a recycled slot
                // never opens the previous single.
                val onClick: Function0<Unit> = (composer.changed(onOpenAlbum)
                    .or(composer.changed(single))
                    .or(composer.changed(data))
                    .let { invalid ->
                    var value = composer.rememberedValue()
                    // On first composition the slot holds Composer.Empty, so the action is created
                    // even when nothing was invalid.
                    var result = if (invalid || value === Composer.Empty) {
                        var action : Function0<Unit> = ArtistAlbumOpenAction(onOpenAlbum, single, data)
                        composer.updateRememberedValue(action)
                        action
                    } else {
                        value
                    } as Function0<Unit>
                    sourceInformationMarkerEnd(composer)
                    result
                })
                ArtistAlbumCard(single, onClick, composer, 0)
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                    return 
                }
                
                return 
            } else {
                // The card from the last composition stays as it was.
                composer.skipToGroupEnd()
                return 
            }
            
        }
    }

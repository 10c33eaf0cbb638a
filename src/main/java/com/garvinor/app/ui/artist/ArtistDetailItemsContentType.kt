/*
 * Adapts a per-item content-type function into an index-based (Int) -> Any? lookup over the same
 * list.
 */
package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistSummaryItem

class ArtistDetailItemsContentType(
    private val contentType: (ArtistSummaryItem) -> Any?,
    private val items: List<ArtistSummaryItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

/*
 * Renders one artist row in a lazy list. It takes the artist at the index and derives a grouped
 * card shape from the index and the size of artists. It then wraps ArtistCardContent in a
 * full-width clickable card whose click selects that artist.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.common.groupShape

class ArtistItemContent(
    private val items: List<DownloadedArtist>,
    private val artists: List<DownloadedArtist>,
    private val onSelectArtist: (DownloadedArtist) -> Unit,
    private val haptic: HapticFeedback,
    private val onPlayArtist: (DownloadedArtist) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Reads from items, so an index outside items throws IndexOutOfBoundsException.
    val artist = this.items[index]
    val position = groupPositionFor(index = index, size = this.artists.size)
    val cardShape = groupShape(position = position)
    val colors = CardDefaults.cardColors(containerColor =
        MaterialTheme.colorScheme.surfaceContainerHigh)
    val modifier = Modifier.fillMaxWidth()
    // Remembered against the callback and the artist, so recomposition reuses the click action
    // until one of them changes.
    val onClick = remember(this.onSelectArtist, artist) {
          SelectArtistAction(onSelectArtist = this.onSelectArtist, artist = artist)
        }

    Card(modifier = modifier.clickable(onClick = onClick), shape = cardShape, colors = colors) {
      // Inside the Card content lambda, this is the card's ColumnScope, which is passed on to
      // ArtistCardContent; the labelled this picks this class's fields.
      ArtistCardContent(haptic = this@ArtistItemContent.haptic, onPlayArtist = this@ArtistItemContent.onPlayArtist, artist = artist).invoke(this)
    }
  }
}

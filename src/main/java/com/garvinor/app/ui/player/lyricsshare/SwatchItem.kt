/*
 * Draws one circular swatch of the colour picker row, taking it from the list by index. A solid
 * swatch paints its colour, and the cover-art swatch paints the cover bitmap cropped to the
 * circle. Selection is decided by comparing the swatch colour with selectedSwatchColor. A tap
 * reports the swatch colour through onSwatchChange for the caller to store.
 */
package com.garvinor.app.ui.player.lyricsshare

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.SwatchItem(
    items: List<ColorSwatch>,
    index: Int,
    selectedSwatchColor: Int,
    onSwatchChange: (Int) -> Unit,
    artworkResolution: ArtworkResolution
) {
    val swatch = items[index]
    // Two swatches with the same colour would both show as selected.
    val isSelected = swatch.color == selectedSwatchColor
    val swatchName = stringResource(swatch.nameRes)

    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .then(
                if (swatch.isCoverArt) {
                    // The cover-art swatch gets no fill; the cover image drawn inside supplies its
                    // look.
                    Modifier
                } else {
                    Modifier.background(Color(swatch.color))
                }
            )
            .then(
                if (isSelected) {
                    // A selected swatch gets a 3dp solid white ring; all others get a 1dp ring at
                    // 25% white.
                    Modifier.border(
                        BorderStroke(3.dp, Color.White),
                        CircleShape
                    )
                } else {
                    Modifier.border(
                        BorderStroke(1.dp, Color.White.copy(alpha = 0.25f)),
                        CircleShape
                    )
                }
            )
            .clickable { onSwatchChange(swatch.color) }
            .semantics {
                // Exposed to accessibility as a radio button with its selected state and its
                // localized name, since the circle shows no text.
                role = Role.RadioButton
                selected = isSelected
                contentDescription = swatchName
            },
        contentAlignment = Alignment.Center
    ) {
        // With no cover bitmap, the cover-art swatch is an empty circle with only its border.
        if (swatch.isCoverArt && artworkResolution.coverBitmap != null) {
            Image(
                bitmap = artworkResolution.coverBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // The dot is drawn after the image, so it also shows on top of the cover.
        if (isSelected) {
            Box(modifier = Modifier.size(10.dp).background(Color.White, CircleShape))
        }
    }
}

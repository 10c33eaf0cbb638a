/*
 * Describes what one lyrics share card needs: lines, title and artist, optional cover and blurred
 * background, and colors. Text colors are derived from swatchColor unless passed in.
 */
package com.garvinor.app.ui.player.lyricsshare

import android.graphics.Bitmap

data class ShareCardSpec(
    val mode: CardMode = CardMode.Song,
    val lines: List<ShareLine>,
    val title: String,
    val artist: String,
    val coverBitmap: Bitmap? = null,
    val blurredBackgroundBitmap: Bitmap? = null,
    val swatchColor: Int = 0xFFC9FB00.toInt(),
    val derivedColors: DerivedCardColors = ColorContrastHelper.deriveTextColors(swatchColor),
    val isCoverBackground: Boolean = false,
    val isRtl: Boolean = false,
    val targetWidth: Int = 1080,
    val scaleFactor: Float = 1f
)

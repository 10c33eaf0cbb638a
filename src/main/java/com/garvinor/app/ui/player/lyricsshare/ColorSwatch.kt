package com.garvinor.app.ui.player.lyricsshare

/**
 * The id string identifies the swatch; nameRes is its display label.
 */
data class ColorSwatch(
    val id: String,
    val nameRes: Int,
    val color: Int,
    /** True for the Cover Art swatch. */
    val isCoverArt: Boolean = false,
)

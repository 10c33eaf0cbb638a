/*
 * Holds packed integer colors for a lyrics share card; divider color and dark flag have defaults.
 */
package com.garvinor.app.ui.player.lyricsshare

data class DerivedCardColors(
    val backgroundColor: Int,
    val lyricsTextColor: Int,
    val secondaryTextColor: Int,
    val brandTextColor: Int,
    val dividerColor: Int = 0x33FFFFFF,
    val isDarkBackground: Boolean = true
)

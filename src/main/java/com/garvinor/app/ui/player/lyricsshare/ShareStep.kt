package com.garvinor.app.ui.player.lyricsshare

/**
 * The two stages of the share flow.
 */
internal enum class ShareStep { Select, Preview }

package com.garvinor.app.ui.player

/**
 * A null override falls back, but an override of zero is kept.
 */
private suspend fun liveLyricsOffsetMs(overrideOffsetMs: Long?, fallbackOffsetMs: Long): Long =
    overrideOffsetMs ?: fallbackOffsetMs

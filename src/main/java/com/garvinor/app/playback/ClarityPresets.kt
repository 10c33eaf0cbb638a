package com.garvinor.app.playback

/**
 * The Studio Master Clarity presets are numbered 0..3, the number stored in the settings and
 * handed to the native engine. An out-of-range number falls back to the nearest preset.
 */
object ClarityPresets {
    const val COUNT = 4
    const val DEFAULT = 0

    fun fromIndex(index: Int): Int = index.coerceIn(0, COUNT - 1)
}

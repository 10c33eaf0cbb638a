/*
 * Loudness modes, parsed from stored string ids.
 */
package com.garvinor.app.playback

enum class LoudnessMode(val id: String) {
    OFF("off"), TRACK("track"), ALBUM("album");

    companion object {
        fun fromId(id: String?): LoudnessMode {
            // So " Album " gives ALBUM; null or unknown ids fall back to OFF.
            val normalized = id?.trim()?.lowercase()
            return entries.firstOrNull { it.id == normalized } ?: OFF
        }
    }
}

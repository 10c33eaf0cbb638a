/*
 * Names the two backends a session reports; sessions default to MMAP.
 */
package com.garvinor.app.playback

enum class InternalBackend {
    DIRECT_TRACK,
    MMAP,
}

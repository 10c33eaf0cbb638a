/*
 * Records an open session's source format against the device format, with flags for resampling and
 * format conversion; defaults assume MMAP and a verified direct path.
 */
package com.garvinor.app.playback

data class InternalDirectSession(
    val route: InternalRoute,
    val routeName: String,
    val sourceRateHz: Int,
    val sourceEncoding: Int,
    val sourceBits: Int,
    val deviceRateHz: Int,
    val deviceEncoding: Int,
    val deviceChannels: Int,
    val resampled: Boolean,
    val formatConverted: Boolean,
    val formatLossless: Boolean,
    val mmap: Boolean,
    val deviceBufferFrames: Int,
    val backend: InternalBackend = InternalBackend.MMAP,
    val directVerified: Boolean = true,
)

/*
 * Pairs a nullable bit depth with a nullable sample rate in hertz.
 */
package com.garvinor.app.playback

data class FlacStreamInfo(
    val bitDepth: Int?,
    val sampleRateHz: Int?,
)

/*
 * Records which Ogg pages and segment hold an Opus tags packet.
 */
package com.garvinor.app.data.download

data class OpusTagsLocation(
    val startPage: Int,
    val endPage: Int,
    val endSegment: Int,
    val serialNumber: Int,
    val sequenceNumber: Int,
    val packet: ByteArray
)

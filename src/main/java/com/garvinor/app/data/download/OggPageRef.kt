/*
 * Describes one Ogg page in a file: header fields, lacing table and byte offsets.
 */
package com.garvinor.app.data.download

data class OggPageRef(
    val offset: Long,
    val headerType: Int,
    val granulePosition: Long,
    val serialNumber: Int,
    val sequenceNumber: Int,
    val lacing: ByteArray,
    val dataStart: Long,
    val dataLength: Int,
    val totalLength: Int
)

/*
 * Position and size data for one parsed EBML element header.
 */
package com.garvinor.app.data.download

data class EbmlElementHeader(
    val id: Long,
    val sizeStart: Long,
    val sizeLength: Int,
    val dataStart: Long,
    val dataSize: Long?
)

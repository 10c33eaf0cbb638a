/*
 * Decodes a protobuf response into nested serializable classes; each ProtoNumber ties a property
 * to its wire field number, and defaults leave absent fields null or empty.
 */
package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CanvasResponse(
    @ProtoNumber(1)
    val canvases: List<CanvasItem> = emptyList(),
) {
    /**
     * Field numbers skip values, and each must match the encoded message whatever the declaration
     * order.
     */
    @Serializable
    data class CanvasItem(
        @ProtoNumber(1)
        val id: String? = null,
        @ProtoNumber(2)
        val canvasUrl: String? = null,
        @ProtoNumber(5)
        val trackUri: String? = null,
        @ProtoNumber(8)
        val artist: ArtistItem? = null,
    ) {
        @Serializable
        data class ArtistItem(
            @ProtoNumber(1)
            val artistUri: String? = null,
            @ProtoNumber(2)
            val artistName: String? = null,
        )
    }
}

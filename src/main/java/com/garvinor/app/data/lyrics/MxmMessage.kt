/*
 * Generic serializable wrapper pairing a header with an optional, nullable body of type T.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

@Serializable
internal data class MxmMessage<T>(
    val header: MxmHeader,
    val body: T? = null,
)

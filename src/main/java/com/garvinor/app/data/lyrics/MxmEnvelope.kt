/*
 * Serializable outer wrapper holding one message with a generic payload.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

@Serializable
internal data class MxmEnvelope<T>(val message: MxmMessage<T>)

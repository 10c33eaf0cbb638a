/*
 * Serializable header reading status_code from JSON, defaulting to 0 when absent.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MxmHeader(@SerialName("status_code") val statusCode: Int = 0)

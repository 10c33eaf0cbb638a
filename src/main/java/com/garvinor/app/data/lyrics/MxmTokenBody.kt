/*
 * Maps the serialized user_token key to userToken, null when absent.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MxmTokenBody(
    @SerialName("user_token") val userToken: String? = null
)

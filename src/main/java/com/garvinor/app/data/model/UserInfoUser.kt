/*
 * Holds a user's playcount string and image list; missing fields default to "0" and an empty list.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserInfoUser(
    val playcount: String = "0", // "playcount" (số scrobble tổng)
    val image: List<ImageDto> = emptyList()
)

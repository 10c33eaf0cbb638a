/*
 * Requests the user's top tracks with period "overall" and a limit of 50, returning the provider's
 * JSON reply directly.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject

suspend fun fetchTopTracks(
    provider: TasteProfileProvider,
    username: String,
): JsonObject = provider.call(
    mapOf(
        "method" to "user.gettoptracks",
        "user" to username,
        "period" to "overall",
        "limit" to "50",
    ),
)

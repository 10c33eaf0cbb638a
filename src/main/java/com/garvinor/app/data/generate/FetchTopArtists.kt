/*
 * Requests the user's top artists with period "overall" and a limit of 30, returning the
 * provider's JSON reply directly.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.json.JsonObject

suspend fun fetchTopArtists(
    provider: TasteProfileProvider,
    username: String,
): JsonObject = provider.call(
    mapOf(
        "method" to "user.gettopartists",
        "user" to username,
        "period" to "overall",
        "limit" to "30",
    ),
)

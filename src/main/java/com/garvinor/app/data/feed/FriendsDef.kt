package com.garvinor.app.data.feed

import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.repository.HomeRepository

/**
 * "What your friends listen to" — limit 20, empty without a username.
 */
internal suspend fun friendsDef(homeRepository: HomeRepository, username: String?): List<FriendEntry> {
    // A blank username is treated like null, so no network call is made.
    if (username.isNullOrBlank()) return emptyList()
    // A failed fetch becomes an empty list rather than an error.
    return homeRepository.fetchFriends(limit = 20).getOrNull().orEmpty()
}

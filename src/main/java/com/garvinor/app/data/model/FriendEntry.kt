package com.garvinor.app.data.model

/**
 * A Last.fm friend: name is the username (used for selection and profile lookups), displayName
 * what the list shows.
 */
data class FriendEntry(
    val name: String,
    val displayName: String,
    val avatarUrl: String,
)

/*
 * Builds a callback that passes the friend's name, display name and avatar URL, in that order, to
 * onOpenFriendProfile.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.model.FriendEntry

internal fun OpenFriendProfileAction(
    onOpenFriendProfile: (String, String, String) -> Unit,
    friend: FriendEntry,
): () -> Unit = {
    onOpenFriendProfile(friend.name, friend.displayName, friend.avatarUrl)
}

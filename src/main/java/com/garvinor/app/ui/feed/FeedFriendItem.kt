/*
 * Renders the friend at a given index as an avatar card whose click handler opens that friend's
 * profile through the supplied callback.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.model.FriendEntry

internal class FeedFriendItem(
    private val items: List<FriendEntry>,
    private val onOpenFriendProfile: (String, String, String?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val friend = items[index]
        FriendAvatarCard(
            entry = friend,
            onClick = remember(onOpenFriendProfile, friend) {
                // Keyed on callback and entry, so recomposition reuses this click action until
                // either of them changes.
                OpenFriendProfileAction(
                    onOpenFriendProfile = onOpenFriendProfile,
                    friend = friend,
                )
            },
        )
    }
}

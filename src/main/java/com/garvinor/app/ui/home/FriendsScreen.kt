package com.garvinor.app.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garvinor.app.R
import com.garvinor.app.ui.common.ArtworkImage
import com.garvinor.app.ui.common.ExpressiveGroupTrackRow
import com.garvinor.app.ui.common.ExpressiveHeader
import com.garvinor.app.ui.common.ExpressiveLoadingIndicator
import com.garvinor.app.ui.common.groupPositionFor
import com.garvinor.app.ui.player.LocalMiniPlayerScrollClearance

/**
 * The signed-in user's Last.fm friends (route Screen.Friends), pinned ones first; a tap opens the
 * friend's profile with [onFriendClick] (username, display name, avatar).
 */
@Composable
fun FriendsScreen(
    homeViewModel: HomeViewModel,
    onBack: () -> Unit,
    onFriendClick: (username: String, displayName: String?, avatarUrl: String?) -> Unit,
) {
    val state by homeViewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(homeViewModel) { homeViewModel.loadFriends() }
    val friends = state.sortedFriends
    Column(Modifier.fillMaxSize()) {
        ExpressiveHeader(title = stringResource(R.string.friends_title), subtitle = state.username.ifBlank { null }, onBack = onBack)
        val error = state.friendsError
        when {
            friends.isEmpty() && state.isLoadingFriends -> ExpressiveLoadingIndicator(Modifier.fillMaxWidth().padding(32.dp))
            friends.isEmpty() && error != null -> ErrorRow(error, onRetry = homeViewModel::loadFriends)
            friends.isEmpty() -> Box(Modifier.fillMaxWidth().padding(48.dp), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.friends_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            else -> LazyColumn(contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = LocalMiniPlayerScrollClearance.current + 16.dp)) {
                items(friends.size, key = { friends[it].name }) { i ->
                    val friend = friends[i]
                    val pinned = friend.name in state.pinnedFriends
                    ExpressiveGroupTrackRow(
                        title = friend.displayName,
                        supporting = if (pinned) "${friend.name} · ${stringResource(R.string.friends_pinned)}" else friend.name,
                        position = groupPositionFor(i, friends.size),
                        onClick = { onFriendClick(friend.name, friend.displayName, friend.avatarUrl.ifBlank { null }) },
                        modifier = Modifier.padding(vertical = 1.dp),
                        leading = { ArtworkImage("", friend.name, friend.avatarUrl, Icons.Filled.Person, Modifier.fillMaxSize()) },
                        trailing = if (pinned) {
                            { Icon(Icons.Filled.PushPin, stringResource(R.string.friends_pinned)) }
                        } else {
                            null
                        },
                    )
                }
            }
        }
    }
}

/*
 * Immutable snapshot of the home screen, replaced through copy on each update, holding the
 * signed-in username, the profile being viewed, its tracks and paging, and friends data.
 */
package app.home

import app.feed2.HomeStats
import com.garvinor.app.data.repository.HomeTrack
import app.feed2.ProfileKind
import com.garvinor.app.data.model.FriendEntry

data class HomeUiState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val username: String,
    val viewingUsername: String,
    val stats: HomeStats?,
    val nowPlaying: HomeTrack?,
    val sortMode: ProfileKind,
    val allTracks: List<HomeTrack>,
    val topTracksOverall: List<HomeTrack>,
    val topTracks7Days: List<HomeTrack>,
    val topTracks30Days: List<HomeTrack>,
    val page: Int,
    val totalPages: Int,
    val error: String?,
    val friends: List<FriendEntry>,
    val isLoadingFriends: Boolean,
    val showFriendsSheet: Boolean,
    val pinnedFriends: Set<String>,
) {
    /**
     * True only when a non-blank viewed name differs from username; for example, username "ann"
     * with viewingUsername "" or "ann" gives false, and "bo" gives true.
     */
    val isViewingOtherUser: Boolean
        get() = viewingUsername.isNotBlank() && viewingUsername != username
}

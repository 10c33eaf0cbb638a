package com.garvinor.app.ui.home

import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.repository.HomeAlbum
import com.garvinor.app.data.repository.HomeArtistItem
import com.garvinor.app.data.repository.HomeSortMode
import com.garvinor.app.data.repository.HomeStats
import com.garvinor.app.data.repository.HomeTrack
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The stats tab: whose profile is shown ([viewingUsername]; [username] is the signed-in one), its
 * numbers, the track playing now, the recent scrobbles ([allTracks], paged) and the top lists per
 * period. [isLocalProfile]: the profile has no Last.fm account and shows the device's library.
 */
data class HomeUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val username: String = "",
    val viewingUsername: String = "",
    val isViewingFriend: Boolean = false,
    val isLocalProfile: Boolean = false,
    val stats: HomeStats? = null,
    val nowPlaying: HomeTrack? = null,
    val sortMode: HomeSortMode = HomeSortMode.RECENT,
    val allTracks: List<HomeTrack> = emptyList(),
    val topTracksOverall: List<HomeTrack> = emptyList(),
    val topTracks7Days: List<HomeTrack> = emptyList(),
    val topTracks30Days: List<HomeTrack> = emptyList(),
    val topArtists: List<HomeArtistItem> = emptyList(),
    val topAlbums: List<HomeAlbum> = emptyList(),
    val page: Int = 1,
    val totalPages: Int = 1,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val friends: List<FriendEntry> = emptyList(),
    val isLoadingFriends: Boolean = false,
    val friendsError: String? = null,
    val pinnedFriends: Set<String> = emptySet(),
) {
    /** Pinned friends first, each group in Last.fm's order. */
    val sortedFriends: List<FriendEntry>
        get() = friends.sortedByDescending { it.name in pinnedFriends }
}

/** One row of the stats list; [badge] is a play count shown beside it (null: none). */
sealed interface HomeRow {
    data class DateHeader(val label: String) : HomeRow
    data class Track(val track: HomeTrack, val badge: Int?) : HomeRow
    data class Album(val album: HomeAlbum, val badge: Int?) : HomeRow
    data class Artist(val artist: HomeArtistItem, val badge: Int?) : HomeRow
}

/** The fields the rows are computed from; the rows are recomputed only when one of them changes. */
data class RowsKey(
    val allTracks: List<HomeTrack>,
    val sortMode: HomeSortMode,
    val nowPlaying: HomeTrack?,
    val topTracksOverall: List<HomeTrack>,
    val topTracks7Days: List<HomeTrack>,
    val topTracks30Days: List<HomeTrack>,
    val topArtists: List<HomeArtistItem>,
    val topAlbums: List<HomeAlbum>,
)

/**
 * The list for the chosen sort mode: recent scrobbles under a header per day (the track playing
 * now is shown above the list, not in it), or one of the top lists with its play counts.
 */
fun HomeUiState.visibleRows(now: Long = System.currentTimeMillis()): List<HomeRow> = when (sortMode) {
    HomeSortMode.RECENT -> buildList {
        var lastLabel: String? = null
        for (track in allTracks) {
            val label = dayLabel(track.timestampMillis, now)
            if (label != lastLabel) {
                add(HomeRow.DateHeader(label))
                lastLabel = label
            }
            add(HomeRow.Track(track, track.playCount.takeIf { it > 0 }))
        }
    }
    HomeSortMode.MOST_PLAYED -> topTracksOverall.map { HomeRow.Track(it, it.playCount.takeIf { c -> c > 0 }) }
    HomeSortMode.LAST_7_DAYS -> topTracks7Days.map { HomeRow.Track(it, it.playCount.takeIf { c -> c > 0 }) }
    HomeSortMode.LAST_30_DAYS -> topTracks30Days.map { HomeRow.Track(it, it.playCount.takeIf { c -> c > 0 }) }
    HomeSortMode.TOP_ALBUMS -> topAlbums.map { HomeRow.Album(it, it.playCount.toInt().takeIf { c -> c > 0 }) }
    HomeSortMode.TOP_ARTISTS -> topArtists.map { HomeRow.Artist(it, it.playCount.toInt().takeIf { c -> c > 0 }) }
}

/** "Today", "Yesterday", or the date; a scrobble without a time counts as today. */
internal fun dayLabel(timestampMillis: Long?, now: Long): String {
    val day = Calendar.getInstance().apply { timeInMillis = timestampMillis ?: now }
    val today = Calendar.getInstance().apply { timeInMillis = now }
    fun Calendar.dayNumber() = get(Calendar.YEAR) * 400 + get(Calendar.DAY_OF_YEAR)
    val yesterday = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
    return when (day.dayNumber()) {
        today.dayNumber() -> "Today"
        yesterday.dayNumber() -> "Yesterday"
        else -> SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(Date(day.timeInMillis))
    }
}

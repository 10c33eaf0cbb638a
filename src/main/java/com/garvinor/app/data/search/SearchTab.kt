package com.garvinor.app.data.search

/** Result kinds the search screen offers, one tab each. */
enum class SearchTab {
    TRACKS,
    ARTISTS,
    ALBUMS,
    PLAYLISTS,
    USERS,
}

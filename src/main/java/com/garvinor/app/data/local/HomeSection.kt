package com.garvinor.app.data.local

/**
 * Home feed sections the user can hide. The [id] is what the hidden-sections setting stores, so it
 * must stay stable; stored ids that match no entry are dropped when the settings are read.
 */
enum class HomeSection(val id: String) {
    QUICK_PICKS("quick_picks"),
    MIXES("mixes"),
    CHARTS("charts"),
    FRESH_FINDS("fresh_finds"),
    NEW_RELEASES("new_releases"),
    TOP_ALBUMS("top_albums"),
    FRIENDS("friends"),
    PODCASTS("podcasts"),
    LOCAL_LIBRARY("local_library");

    companion object {
        fun fromId(id: String?): HomeSection? = entries.firstOrNull { it.id == id }
    }
}

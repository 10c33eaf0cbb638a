package com.garvinor.app.ui.playlist

import android.content.Context

/**
 * Persists a playlist's remembered track order per playlist:
 *   • Save        → store the active (sort, ascending).
 *   • Load        → return the remembered pair (default CUSTOM, ascending).
 *   • Reset: saving CUSTOM + asc deletes the entry (back to default).
 */
object PlaylistSortMemory {

    private const val PREFS = "playlist_track_sort"

    fun load(context: Context, playlistId: Long): Pair<PlaylistTrackSort, Boolean> {
        val sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing entry means the default: CUSTOM, ascending.
        val raw = sp.getString(playlistId.toString(), null) ?: return PlaylistTrackSort.CUSTOM to true
        // An unknown sort name also falls back to the default. For example, a stored enum name
        // that no longer exists.
        val sort = PlaylistTrackSort.entries.firstOrNull { it.name == raw.substringBefore(':') }
            ?: return PlaylistTrackSort.CUSTOM to true
        // Anything but "desc" reads as ascending, including text with no colon. For example,
        // "NAME:desc" gives NAME to false.
        val asc = raw.substringAfter(':', "asc") != "desc"
        return sort to asc
    }

    fun save(context: Context, playlistId: Long, sort: PlaylistTrackSort, ascending: Boolean) {
        val sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val edit = sp.edit()
        // The default is never stored, so clearing the key reads back identically.
        if (sort == PlaylistTrackSort.CUSTOM && ascending) {
            edit.remove(playlistId.toString())
        } else {
            edit.putString(playlistId.toString(), "${sort.name}:${if (ascending) "asc" else "desc"}")
        }
        edit.apply()
    }
}

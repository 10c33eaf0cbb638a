/*
 * Lists four playlist ordering modes; only date has both directions.
 */
package com.garvinor.app.ui.playlist

enum class PlaylistSortMode { DATE_DESC, DATE_ASC, NAME, TRACK_COUNT }

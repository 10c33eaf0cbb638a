package com.garvinor.app.data.playlist

/** An external track row; [album] is optional. */
data class ExternalTrackRow(val title: String, val artist: String, val album: String? = null)

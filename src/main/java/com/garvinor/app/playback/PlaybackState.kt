package com.garvinor.app.playback

/**
 * The list screens (artist, playlist, new releases, discover) read the playback chrome (current
 * track, playing flag, shuffle) under this name; it is the same state.
 */
typealias PlaybackState = PlaybackChromeState

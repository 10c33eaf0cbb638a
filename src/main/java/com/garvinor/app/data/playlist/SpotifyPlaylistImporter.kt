package com.garvinor.app.data.playlist

/**
 * Log tag for Spotify import messages.
 */
private const val TAG = "SpotifyImport"

package com.garvinor.app.playback

/**
 * Log tag for this file.
 */
private const val TAG = "LinkPlaybackResolver"

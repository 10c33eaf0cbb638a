package com.garvinor.app.data.generate

import kotlin.text.Regex

/** Minimum size of a taste mix. */
const val MIN_TASTE_MIX_SIZE = 20

/** Number of tracks in a recommendation set. */
const val RECOMMENDATION_TRACK_COUNT = 35

private const val TAG = "GenerateRepository"

// A YouTube video id is exactly 11 chars of [A-Za-z0-9_-].
internal val YOUTUBE_VIDEO_ID_REGEX = Regex("[A-Za-z0-9_-]{11}")

// Timeout for a generate request.
private const val GENERATE_REQUEST_TIMEOUT_MS = 20_000L

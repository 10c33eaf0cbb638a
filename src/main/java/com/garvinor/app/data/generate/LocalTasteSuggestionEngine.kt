package com.garvinor.app.data.generate

// Tuning constants — one place to adjust the suggestion bias.
private const val PLAY_WEIGHT = 2.0f
/**
 * Bonuses and penalties are added or multiplied against play-based scores.
 */
private const val LIKED_BONUS = 5.0f
private const val SKIP_PENALTY = 3.0f
private const val RECENCY_BONUS = 1.5f
private const val TIME_OF_DAY_BONUS = 1.3f
private const val MAX_SUGGESTIONS = 50

// Time-of-day windows by hour.
private val MORNING = 6..11
/**
 * Ranges are inclusive; hours 22 to 5 fall in no window.
 */
private val AFTERNOON = 12..17
private val EVENING = 18..21

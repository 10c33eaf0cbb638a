/*
 * Predicate accepting any Media3 PlaybackException or subclass; null and other values fail.
 */
package com.garvinor.app.playback

import androidx.media3.common.PlaybackException

internal val PlaybackFailureFilter: (Any?) -> Boolean = { it is PlaybackException }

/*
 * Predicate that accepts any IOException or subclass; null and other values fail.
 */
package com.garvinor.app.playback

import java.io.IOException

internal val IoFailureFilter: (Any?) -> Boolean = { it is IOException }

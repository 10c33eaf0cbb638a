/*
 * Predicate that accepts a value only when it is Media3's invalid-response-code HTTP exception.
 */
package com.garvinor.app.playback

import androidx.media3.datasource.HttpDataSource

internal val HttpFailureFilter: (Any?) -> Boolean = { it is HttpDataSource.InvalidResponseCodeException }

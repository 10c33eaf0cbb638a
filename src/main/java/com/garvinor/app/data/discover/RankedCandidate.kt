/*
 * Track with a mutable strongest weight and an editable set of source labels.
 */
package com.garvinor.app.data.discover

import com.garvinor.app.data.generate.GeneratedTrack

internal data class RankedCandidate(
    var track: GeneratedTrack,
    var strongestWeight: Int,
    val sources: MutableSet<String> = mutableSetOf(),
)

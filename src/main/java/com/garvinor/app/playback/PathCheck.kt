package com.garvinor.app.playback

/** A single diagnostic check row.
 *
 *  Strings are referenced by resource id plus format args. */
data class PathCheck(
    val labelRes: Int,
    val detailRes: Int,
    val detailArgs: List<Any> = emptyList(),
    val passed: Boolean,
)

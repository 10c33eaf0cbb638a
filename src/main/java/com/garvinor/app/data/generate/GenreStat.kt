package com.garvinor.app.data.generate

/** One bucket of the user's genre footprint. */
data class GenreStat(
    val name: String,
    val count: Long,
    val percentOfTop: Float,
)

package com.garvinor.app.data.repository

/**
 * Trimming and lowercasing make "Song |Artist" and "song|artist " the same key.
 */
internal fun trackKeyOf(title: String, artist: String): String =
    "${title.trim()}|${artist.trim()}".lowercase()

/*
 * Pairs a start time in startMs with one run of text.
 */
package com.garvinor.app.data.lyrics

private data class WordRun(val startMs: Long, val text: String)

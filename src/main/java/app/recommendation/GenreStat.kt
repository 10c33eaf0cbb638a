/*
 * Plain value holding a genre name with a count and a percentage figure.
 */
package app.recommendation

data class GenreStat(val name: String, val count: Long, val percentOfTop: Float)

/*
 * Pairs a generated track with a mutable weight, tags and a primary-genre flag.
 */
package app.recommendation

import com.garvinor.app.data.generate.GeneratedTrack

private data class Candidate(val track: GeneratedTrack, var weight: Int, val tags: Set<String>, val isPrimaryGenre: Boolean) {


}

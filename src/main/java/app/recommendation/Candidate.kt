package app.recommendation

/**
 * weight is mutable so repeated sightings of a track can adjust it in place.
 */
private data class Candidate(val track: GeneratedTrack, var weight: Int, val tags: Set<String>, val isPrimaryGenre: Boolean) {


}

/*
 * Collects one run's candidates keyed by track key, so a track reached by several sources merges
 * into one entry. It also exposes the mutable exploredArtists, exploredTags and pendingArtists
 * collections, which this class itself never reads or writes.
 */
package com.garvinor.app.data.generate

/**
 * Shared mutable state for one recommendation run. Additions to the candidate
 * [pool] are guarded by [lock].
 */
class RecoContext(
    val total: Int,
    val profile: TasteProfile,
    val blacklist: Set<String>,
) {
    val pool = LinkedHashMap<String, Candidate>()
    private val lock = Any()

    val exploredArtists = mutableSetOf<String>()
    val exploredTags = mutableSetOf<String>()
    val pendingArtists = mutableListOf<String>()

    fun addAll(tracks: List<GeneratedTrack>, weight: Int, tag: String, isPrimaryGenre: Boolean = false) {
        synchronized(lock) {
            for (track in tracks) {
                if (track.name.isBlank() || track.artist.isBlank()) continue
                if (track.key in blacklist) continue
                val existing = pool[track.key]
                // A repeat keeps the higher weight and gains the new tag, but its isPrimaryGenre
                // flag stays as first set.
                if (existing != null) {
                    if (weight > existing.weight) existing.weight = weight
                    existing.tags.add(tag)
                } else {
                    pool[track.key] = Candidate(track, weight, mutableSetOf(tag), isPrimaryGenre)
                }
            }
        }
    }
}

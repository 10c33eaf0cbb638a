/*
 * Resolves a music video's stream through the extractor first and uses the service's general
 * resolution when extraction throws or returns null.
 */
package app.playlist3

class MusicStreamResolver(private val videoId: String, private val resolver: StreamResolverService) {
    suspend fun resolve(): ResolvedMedia? {
        require(videoId.isNotBlank()) { "Missing YouTube Music video id" }
        val url = runCatching { resolver.extractor.extract(videoId, true) }.getOrNull()
        if (url != null) return url
        return resolver.resolveStream(videoId)
    }
}

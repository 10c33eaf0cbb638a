package com.garvinor.app.data.generate

/**
 * Audio file formats: the supported extensions with their MIME types, and the
 * extensions that are not supported.
 */
object LocalAudioFormats {
    /** Directory name the imported audio files live under. */
    const val IMPORT_DIR = "local_music"

    /**
     * Extension keys must stay lowercase, since lookups use the lowercased result of extensionOf.
     */
    private val MIME_BY_EXTENSION: Map<String, String> = mapOf(
        "mp3" to "audio/mpeg",
        "flac" to "audio/flac",
        "wav" to "audio/wav",
        "wave" to "audio/wav",
        "ogg" to "audio/ogg",
        "oga" to "audio/ogg",
        "opus" to "audio/ogg",
        "m4a" to "audio/mp4",
        "m4b" to "audio/mp4",
        "mp4" to "audio/mp4",
        "alac" to "audio/mp4",
        "aac" to "audio/aac",
        "mka" to "audio/x-matroska",
        "webm" to "audio/webm",
        "amr" to "audio/amr",
        "ac3" to "audio/ac3",
    )

    /** Audio extensions that are not supported. */
    val UNSUPPORTED_AUDIO = setOf(
        "aif", "aiff", "aifc", "ape", "wma", "dsf", "dff",
        "wv", "mpc", "tta", "mid", "midi",
    )

    val supportedExtensions: Set<String> get() = MIME_BY_EXTENSION.keys

    /**
     * Only the last path segment is inspected, so a dot in a directory name is ignored; no dot
     * gives "" (e.g. "a.b/song" → "").
     */
    fun extensionOf(name: String): String =
        name.substringAfterLast('/').substringAfterLast('.', "").lowercase()

    fun isSupported(name: String): Boolean = MIME_BY_EXTENSION.containsKey(extensionOf(name))

    fun mimeFor(name: String): String? = MIME_BY_EXTENSION[extensionOf(name)]

    /**
     * The local file path behind a track's stored URL when it points into the
     * import directory, or null otherwise.
     */
    fun importedPathOrNull(url: String?): String? {
        val path = url?.removePrefix("file://") ?: return null
        // Requires the import directory as a whole path segment, so "xlocal_music" does not match.
        return if (isLocalAudioPath(path) && "/$IMPORT_DIR/" in path) path else null
    }

    /**
     * Companion-lyrics convention: a `.lrc` file sitting next to the audio file
     * with the same base name (`album/Song.flac` → `album/Song.lrc`).
     */
    fun lrcPathFor(audioPath: String): String = audioPath.substringBeforeLast('.') + ".lrc"
}

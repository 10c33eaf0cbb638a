/*
 * Carries a fetched lyrics result: the plain text, its source, the lines and three flags for sync
 * and instrumental state.
 */
package app.player.ui

data class LyricsSuccess(
    val plainLyrics: String?,
    val source: String?,
    val lines: List<*>,
    val isSynced: Boolean,
    val isWordSynced: Boolean,
    val isInstrumental: Boolean,
) : LyricsResult {

    /**
     * Mixes fields with multiplier 31 in an order unlike the constructor's, and null strings count
     * as 0.
     */
    override fun hashCode(): Int {
        var result = lines.hashCode()
        result = result * 31 + isSynced.hashCode()
        result = result * 31 + isWordSynced.hashCode()
        result = result * 31 + (plainLyrics?.hashCode() ?: 0)
        result = result * 31 + isInstrumental.hashCode()
        return result * 31 + (source?.hashCode() ?: 0)
    }

    /**
     * Labels the output "Success" instead of the class name.
     */
    override fun toString(): String =
        "Success(lines=$lines, isSynced=$isSynced, isWordSynced=$isWordSynced, plainLyrics=$plainLyrics, " +
            "isInstrumental=$isInstrumental, source=$source)"
}

/*
 * Normalizes track metadata for lyric searches: the strip functions remove bracketed or trailing
 * tags with case-insensitive regexes, and isSimilarTitle compares titles by word overlap.
 */
package com.garvinor.app.data.lyrics

object TrackTextCleaner {
    fun stripFeaturing(raw: String): String = raw
        .replace(Regex("""(?i)\s*[\(\[](?:feat\.?|ft\.?)[^\)\]]*[\)\]]"""), "")
        .replace(Regex("""(?i)\s*\b(?:feat\.?|ft\.?)\s+.*$"""), "")
        .trim()

    fun stripVersionTags(raw: String): String = raw
        .replace(Regex("""(?i)\s*[\(\[](?:feat\.?|ft\.?|official|music video|audio|remaster(?:ed)?|live|version|edit|extended|deluxe|explicit|hd|hq|4k|lyric video)[^\)\]]*[\)\]]"""), "")
        .replace(Regex("""(?i)\s*-\s*(?:extended|remix|radio edit|remaster(?:ed)?|bonus track|instrumental).*$"""), "")
        .trim()

    fun isSimilarTitle(s1: String, s2: String): Boolean {
        val t1 = s1.trim().lowercase()
        val t2 = s2.trim().lowercase()
        if (t1 == t2) return true
        if (t1.isEmpty() || t2.isEmpty()) return false
        
        // Split into words
        val w1 = t1.split(Regex("\\s+")).toSet()
        val w2 = t2.split(Regex("\\s+")).toSet()
        
        // Similar when the shared words make up at least half of all distinct words
        val common = w1.intersect(w2).size
        val union = w1.union(w2).size
        // This is the Jaccard ratio of the word sets: "hello world" and "hello there" share 1 of 3
        // distinct words, which gives 0.33, so they are not similar.
        return union > 0 && common.toDouble() / union >= 0.5
    }
}

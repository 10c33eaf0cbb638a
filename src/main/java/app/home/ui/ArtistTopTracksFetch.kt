/*
 * Turns one integer kind into a single callback for list rendering, mapping an index argument to a
 * key or content type, or an index-free scope argument to placement calls. Index kinds read the
 * element at that index and cast it to the type their branch expects, so a wrong index or element
 * type throws. Branches that yield null still read the element.
 */
package app.home.ui

import D0.T_2
import D0.U_2
import app.home.ComposableLambdas
import app.home.DateSection
import app.home.SectionKey
import app.home.TrackSection
import app.importer.SavedPlaylist
import com.garvinor.app.data.generate.GeneratedTrack
import app.recommendation.GenreStat
import app.util.KeyJoiner
import com.garvinor.app.data.lyrics.LyricLine
import com.garvinor.app.playback.PlayableTrack

/**
 * Item key, content type and placement callbacks for lists, picked by [kind].
 * Most kinds take an item index; kinds 14 and the default take a placement scope.
 */
class ArtistTopTracksFetch(
    val kind: Int,
    val items: List<Any?>,
) : (Any?) -> Any? {
    /**
     * The argument is a Number index for most kinds, but kind 14 and the default branch take a T_2
     * instead.
     */
    override fun invoke(index: Any?): Any? =
        when (kind) {
            0 -> (index as Number).toInt().let { (items[it] as GeneratedTrack).lookupKey() }
            // The cast only checks the element's type; every GeneratedTrack gets the same content
            // type.
            1 -> (items[(index as Number).toInt()] as GeneratedTrack).let { "discover_track" }
            2 -> (items[(index as Number).toInt()] as Pair<*, *>).first
            3 -> {
                // Reading the element makes an out-of-range index throw before null is returned.
                items[(index as Number).toInt()]
                null
            }
            4 -> items[(index as Number).toInt()] as String
            5 -> {
                items[(index as Number).toInt()]
                null
            }
            6 -> (items[(index as Number).toInt()] as GeneratedTrack).lookupKey()
            7 -> {
                items[(index as Number).toInt()]
                null
            }
            8 -> items[(index as Number).toInt()] as String
            9 -> {
                items[(index as Number).toInt()]
                null
            }
            10 -> (items[(index as Number).toInt()] as GeneratedTrack).lookupKey()
            11 -> {
                items[(index as Number).toInt()]
                null
            }
            12 -> (items[(index as Number).toInt()] as GenreStat).name
            13 -> {
                items[(index as Number).toInt()]
                null
            }
            // Ignores any index and walks the whole list in order, passing each item to T_2.h with
            // two zero arguments.
            14 -> {
                val scope = index as T_2
                for (i in 0 until items.size) {
                    T_2.h(scope, items[i] as U_2, 0, 0)
                }
                Unit
            }
            // Delegates key building to ComposableLambdas.itemKey with both the index and the
            // item.
            15 -> (index as Number).toInt().let { ComposableLambdas.itemKey.invoke(it, items[it]) }
            // Because the when has no else branch, each SectionKey must be a DateSection or
            // TrackSection, and each maps to its own content type.
            16 ->
                when (items[(index as Number).toInt()] as SectionKey) {
                    is DateSection -> "date"
                    is TrackSection -> "track"
                }
            // Index 3 with timeMs 1500 gives "3:1500", so lines sharing a timestamp still get
            // distinct keys.
            17 ->
                (items[(index as Number).toInt()] as LyricLine).let { line ->
                    "${index.toInt()}:${line.timeMs}"
                }
            18 -> {
                items[(index as Number).toInt()]
                null
            }
            19 -> (items[(index as Number).toInt()] as SavedPlaylist).id
            20 -> {
                items[(index as Number).toInt()]
                null
            }
            21 -> (items[(index as Number).toInt()] as SavedPlaylist).id
            22 -> {
                items[(index as Number).toInt()]
                null
            }
            // With a null videoId the key falls back to KeyJoiner.lookupKey(artist, title); index
            // 2 with videoId "abc" gives "2:abc".
            23 -> (items[(index as Number).toInt()] as PlayableTrack).let { track ->
                "${index.toInt()}:${track.videoId ?: KeyJoiner.lookupKey(track.artist, track.title)}"
            }
            24 -> {
                items[(index as Number).toInt()]
                null
            }
            // Name "Song", artist "Band" at index 4 gives "Song|Band|4".
            25 -> (items[(index as Number).toInt()] as GeneratedTrack).let { track ->
                "${track.name}|${track.artist}|${index.toInt()}"
            }
            26 -> (items[(index as Number).toInt()] as GeneratedTrack).let { "playlist_track" }
            27 -> (items[(index as Number).toInt()] as SavedPlaylist).id
            28 -> {
                items[(index as Number).toInt()]
                null
            }
            else -> {
                // Any kind not matched above lands here and places every item through T_2.f
                // instead of T_2.h.
                val scope = index as T_2
                for (i in 0 until items.size) {
                    T_2.f(scope, items[i] as U_2, 0, 0)
                }
                Unit
            }
        } as Any?
}

/*
 * Turns an argument into a value for one of many lists, chosen by kind. Most kinds read the
 * element at the given index of p and return a key for it, some with a text prefix. Kinds 26, 27,
 * 28 and any value outside 0 to 28 walk the whole list instead. The secondary constructor fixes
 * kind at 12, which passes the element to TrackKeyAccessor.
 */
package app.search2

import D0.T_2
import D0.U_2
import app.importer.SavedPlaylist
import com.garvinor.app.data.download.DownloadProgress
import app.playlist3.MusicTrack
import com.garvinor.app.data.music.YouTubePlaylistSummary
import app.search3.SearchRequest
import app.ui.settings.InstalledAppEntry
import app.ui.settings.TrackKeyAccessor
import com.garvinor.app.data.artwork.ArtworkResolver
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.model.ImageDto

class ListKeyMapper(
    private val kind: Int,
    private val p: List<Any?>,
) : Function1<Any?, Any?> {

    constructor(p: List<Any?>) : this(12, p)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // The prefixes keep keys from different lists apart. For an entry "rock", kind 0 gives
            // "recent_match_rock", kind 2 gives "sugg_rock" and kind 4 gives "hist_rock".
            0 -> "recent_match_" + (p[(arg as Number).toInt()] as String)
            1 -> {
                p[(arg as Number).toInt()]
                null
            }
            2 -> "sugg_" + (p[(arg as Number).toInt()] as String)
            3 -> {
                p[(arg as Number).toInt()]
                null
            }
            4 -> "hist_" + (p[(arg as Number).toInt()] as String)
            5 -> {
                p[(arg as Number).toInt()]
                null
            }
            6 -> {
                // When mbid is set, url is never read. When name and artist are used, a null
                // artist counts as an empty string.
                val item = p[(arg as Number).toInt()] as SearchRequest
                // Prefer the mbid, then the url, then name + artist when the url is blank
                var key = item.mbid
                if (key == null) {
                    key = item.url
                    if (h7.v_2.s0(key)) {
                        val artist = item.artist ?: ""
                        key = a2.H_2.m(StringBuilder(), item.name, artist)
                    }
                }
                key
            }
            7 -> {
                // The cast still checks the element's type, but every element in this list shares
                // the one key "search_result".
                p[(arg as Number).toInt()] as SearchRequest
                "search_result"
            }
            8 -> (p[(arg as Number).toInt()] as DownloadProgress).id
            9 -> {
                p[(arg as Number).toInt()]
                null
            }
            10 -> (p[(arg as Number).toInt()] as DownloadedTrackEntity).id
            11 -> {
                p[(arg as Number).toInt()]
                null
            }
            12 -> TrackKeyAccessor.invoke(p[(arg as Number).toInt()])
            13 -> {
                p[(arg as Number).toInt()]
                null
            }
            14 -> (p[(arg as Number).toInt()] as InstalledAppEntry).packageName
            15 -> {
                p[(arg as Number).toInt()]
                null
            }
            16 -> (p[(arg as Number).toInt()] as SavedPlaylist).id
            17 -> (p[(arg as Number).toInt()] as YouTubePlaylistSummary).id
            18 -> (p[(arg as Number).toInt()] as MusicTrack).id
            19 -> {
                p[(arg as Number).toInt()]
                null
            }
            20 -> {
                p[(arg as Number).toInt()]
                null
            }
            21 -> {
                p[(arg as Number).toInt()]
                null
            }
            // Kinds 22 and 24 both use a YouTubePlaylistSummary id, but only 22 adds "lib_". The
            // same playlist therefore gets different keys in the two lists.
            22 -> "lib_" + (p[(arg as Number).toInt()] as YouTubePlaylistSummary).id
            23 -> {
                p[(arg as Number).toInt()]
                null
            }
            24 -> (p[(arg as Number).toInt()] as YouTubePlaylistSummary).id
            25 -> {
                p[(arg as Number).toInt()]
                null
            }
            26 -> {
                val scope = arg as T_2
                val count = p.size
                for (i in 0 until count) {
                    T_2.d(scope, p[i] as U_2, 0, 0)
                }
                Unit
            }
            27 -> {
                // Returns the url of the first ImageDto whose size equals arg and whose url passes
                // ArtworkResolver.isValidUrl. For sizes "small" then "large" with arg "large",
                // only the second entry is tried. The result is null when nothing matches, even if
                // an entry of another size is valid.
                val size = arg as String
                var match: Any? = null
                for (candidate in p) {
                    val dto = candidate as ImageDto
                    if (dto.size != size) {
                        continue
                    }
                    if (ArtworkResolver.isValidUrl(dto.url)) {
                        match = candidate
                        break
                    }
                }
                (match as ImageDto?)?.url
            }
            28 -> {
                // Calls every function in p with the same arg, in list order. An element that is
                // not a Function1 throws at its cast after the earlier functions have already run.
                val count = p.size
                for (i in 0 until count) {
                    (p[i] as Function1<Any?, Any?>).invoke(arg)
                }
                Unit
            }
            else -> {
                val scope = arg as T_2
                val count = p.size
                for (i in 0 until count) {
                    T_2.f(scope, p[i] as U_2, 0, 0)
                }
                Unit
            }
        }
    }
}

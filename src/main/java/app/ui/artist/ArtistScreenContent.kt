/*
 * Builds the artist page as a lazy list by adding items to whatever LazyListScope it is invoked
 * with. It always adds a hero item first. It then adds the tags/bio, top songs, albums, singles
 * and similar-artists sections in that fixed order, and each section appears only when its data is
 * non-empty. Every outer item gets a fixed string key, so each section keeps its identity across
 * recompositions. Album and single cards get click handlers built from onItemClick, the track and
 * the artist, and these are remembered so they are rebuilt only when one of those inputs changes.
 */
package app.ui.artist

import com.garvinor.app.data.model.ArtistPageData
import app.core.AppContext
import app.home.EffectsPanelContent
import app.lists.IndexedListLambda
import app.settings.ui.ComposeLambdaContent
import app.ui.library.ScreenComposable
import app.ui.settings.DownloadedTrackCardContent
import app.widgets.AnimationStateReader
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * It implements (LazyListScope) -> Unit, so an instance can be passed directly wherever a lazy
 * list's content lambda is expected. Each invoke re-reads the section lists from artist.
 */
class ArtistScreenContent(
    private val artist: ArtistPageData,
    private val flag: Boolean,
    private val scrollState: AppContext,
    private val viewModel: ArtistViewModel,
    private val sectionCallbacks: GenreExplorerViewModel,
    private val headerState: State<*>,
    private val listState: MutableState<*>,
    private val onItemClick: (Any?, Any?, Any?) -> Unit,
    private val onSimilarArtistClick: (Any?, Any?) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The hero is added unconditionally, so the page shows at least this item even when every
        // other list is empty.
        scope.item(
            key = "artist_hero",
            content = DownloadedTrackCardContent(
                artist,
                flag,
                scrollState,
                viewModel,
                4
            )
        )
        // The tags/bio section is shown when there are tags or a non-blank bio.
        val str = artist.bio
        if (artist.tags.isNotEmpty() || (str != null && !str.isBlank())) {
            scope.item(
                key = "artist_tags_bio",
                content = ArtistChips(
                    artist,
                    sectionCallbacks,
                    1
                )
            )
        }
        // Top songs are added as one outer list item per song rather than inside a nested row, so
        // they scroll vertically with the rest of the page.
        val list = artist.topSongs
        if (list.isNotEmpty()) {
            scope.item(
                key = "top_songs_header",
                content = ScreenComposable(
                    11,
                    artist
                )
            )
            // This uses the standard items(count, key, contentType, itemContent) order. The two
            // IndexedListLambda objects therefore fill the key and contentType slots, and
            // EffectsPanelContent renders each song. For example, five songs produce five items
            // after the header.
            scope.items(
                list.size,
                IndexedListLambda(
                    12,
                    list
                ),
                IndexedListLambda(
                    13,
                    list
                ),
                EffectsPanelContent(
                    list,
                    headerState,
                    scrollState,
                    viewModel,
                    artist,
                    listState,
                    5
                )
            )
        }
        val list2 = artist.albums
        if (list2.isNotEmpty()) {
            scope.item(
                key = "albums_header",
                content = ArtistSectionHeaders.albumsHeader
            )
            // All albums sit inside this single outer item as a horizontal LazyRow with 14dp gaps,
            // so the outer list sees one item no matter how many albums there are.
            scope.item(key = "albums_row") {
                LazyRow(
                    contentPadding = androidx.compose.foundation.layout.a_2.a(2, 4),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    items(
                        list2.size,
                        IndexedListLambda(
                            6,
                            list2
                        ),
                        IndexedListLambda(
                            7,
                            list2
                        )
                    ) { i ->
                        val track = list2[i]
                        // Keying remember on onItemClick, track and artist reuses the same handler
                        // across recompositions and only rebuilds it when one of those changes.
                        // Albums pass 0 as the last argument.
                        val callback = remember(onItemClick, track, artist) {
                            AlbumClickHandler(onItemClick, track, artist, 0)
                        }
                        AnimationStateReader.AlbumCard(track, callback)
                    }
                }
            }
        }
        val list3 = artist.singles
        if (list3.isNotEmpty()) {
            scope.item(
                key = "singles_header",
                content = ArtistSectionHeaders.singlesHeader
            )
            scope.item(key = "singles_row") {
                LazyRow(
                    contentPadding = androidx.compose.foundation.layout.a_2.a(2, 4),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    items(
                        list3.size,
                        IndexedListLambda(
                            8,
                            list3
                        ),
                        IndexedListLambda(
                            9,
                            list3
                        )
                    ) { i ->
                        val track = list3[i]
                        // This matches the album row except that singles pass 1 as the last
                        // argument to AlbumClickHandler.
                        val callback = remember(onItemClick, track, artist) {
                            AlbumClickHandler(onItemClick, track, artist, 1)
                        }
                        AnimationStateReader.AlbumCard(track, callback)
                    }
                }
            }
        }
        // The similar-artists row is wired to onSimilarArtistClick instead of onItemClick.
        if (artist.similarArtists.isNotEmpty()) {
            scope.item(
                key = "similar_artists_header",
                content = ArtistSectionHeaders.similarArtistsHeader
            )
            scope.item(
                key = "similar_artists_row",
                content = ComposeLambdaContent(
                    artist,
                    19,
                    onSimilarArtistClick
                )
            )
        }
    }
}

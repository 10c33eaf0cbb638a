/*
 * Fills a lazy list for one album in a fixed order: the hero item, the tracklist header (section
 * kind 0), one row per track, the description card (kind 2) when a description exists, and finally
 * the other-albums header (kind 3) and row when there are other albums. Single items get fixed
 * string keys, and the track rows get key and content-type lambdas built over the same track list.
 */
package app.albumdetail

import U.Z_2
import albumhero.AlbumHeroContent
import albums.AlbumRowContent
import lists.ListItemLambdas
import app.artist.model.AlbumDetails
import tracklist.TrackItemContent

class AlbumLazyListBuilder(
    private val album: AlbumDetails,
    private val isLoading: Boolean,
    private val playerState: v0.a_2,
    private val onTrackClick: Function2<Any?, Any?, Any?>,
    private val viewModel: AlbumDetailViewModel,
    private val listState: Z_2,
    private val selectedTrackState: Z_2,
    private val onAlbumClick: Z6.d_2,
) : Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? {
        val lazyListScope = scope as B.i_2
        val heroContent = AlbumHeroContent(album, isLoading, playerState, onTrackClick, viewModel)
        B.i_2.m(lazyListScope, "album_hero", c0.a_2(-1496830201, true, heroContent), 2)
        val headerContent = AlbumDetailSections(album, 0)
        B.i_2.m(lazyListScope, "tracklist_header", c0.a_2(1586764656, true, headerContent), 2)
        val tracks = album.tracks
        val size = tracks.size
        // key and content type lambdas for the track rows
        val keyLambda = ListItemLambdas(4, tracks)
        val contentTypeLambda = ListItemLambdas(5, tracks)
        val trackContent = TrackItemContent(tracks, listState, playerState, viewModel, album, selectedTrackState, 4)
        // The count equals tracks.size, so the key lambda, the content-type lambda and
        // trackContent all index the same list. An empty list adds no rows.
        lazyListScope.n(size, keyLambda, contentTypeLambda, c0.a_2(-1091073711, true, trackContent))
        val description = album.description
        // Skipped when description is null or when h7.v_2.s0 returns true for it.
        if (description != null && !h7.v_2.s0(description)) {
            val descriptionContent = AlbumDetailSections(album, 2)
            B.i_2.m(lazyListScope, "album_description", c0.a_2(271872716, true, descriptionContent), 2)
        }
        // The header and the row are added together, and only when otherAlbums is non-empty.
        if (!album.otherAlbums.isEmpty()) {
            val otherAlbumsHeader = AlbumDetailSections(album, 3)
            B.i_2.m(lazyListScope, "other_albums_header", c0.a_2(503218677, true, otherAlbumsHeader), 2)
            val rowContent = AlbumRowContent(album, 15, onAlbumClick)
            B.i_2.m(lazyListScope, "other_albums_row", c0.a_2(453384414, true, rowContent), 2)
        }
        return Unit
    }
}

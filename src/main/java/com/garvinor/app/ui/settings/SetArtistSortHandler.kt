package com.garvinor.app.ui.settings

/**
 * Callable that forwards each chosen artist sort option to DownloadsViewModel.setArtistSort.
 */
internal class SetArtistSortHandler(
    private val viewModel: DownloadsViewModel
) : (ArtistSortOption) -> Unit {
    override fun invoke(option: ArtistSortOption) { viewModel.setArtistSort(option) }
}

package com.garvinor.app.ui.settings

/**
 * Callable that forwards each chosen album sort option to DownloadsViewModel.setAlbumSort.
 */
internal class SetAlbumSortHandler(
    private val viewModel: DownloadsViewModel
) : (AlbumSortOption) -> Unit {
    override fun invoke(option: AlbumSortOption) { viewModel.setAlbumSort(option) }
}

package com.garvinor.app.ui.settings

/**
 * Callable that forwards each chosen song sort option to DownloadsViewModel.setSongSort.
 */
internal class SetSongSortHandler(
    private val viewModel: DownloadsViewModel
) : (SongSortOption) -> Unit {
    override fun invoke(option: SongSortOption) { viewModel.setSongSort(option) }
}

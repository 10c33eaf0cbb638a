package app.ui.settings

/**
 * Adds the packages of all flagged apps to the saved package set.
 * Does nothing when no app is flagged.
 */
class SelectionSyncAction2(
    private val viewModel: ScrobblerViewModel,
) {
    /**
     * Appending into a set means packages already saved stay once; only apps flagged as known
     * music players are added.
     */
    suspend operator fun invoke() {
        val current = viewModel.tracksState.value
        val deviceApps = current.filter { it.isKnownMusicPlayer }
        val visiblePkgs = deviceApps.mapTo(mutableSetOf()) { it.packageName }
        // Nothing is written when no flagged app exists.
        if (visiblePkgs.isEmpty()) return

        val updated = viewModel.scrobblerSettings.combinedTracks.value + visiblePkgs
        viewModel.scrobblerPreferences.writePackages(updated)
    }
}

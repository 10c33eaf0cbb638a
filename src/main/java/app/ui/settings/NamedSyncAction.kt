package app.ui.settings

/**
 * Writes a single key to the scrobbler preferences.
 */
class NamedSyncAction(
    private val viewModel: ScrobblerViewModel,
    private val syncKey: String,
) {
    /**
     * Only the key is passed; no value is written with it.
     */
    suspend operator fun invoke() {
        viewModel.scrobblerPreferences.writeKey(syncKey)
    }
}

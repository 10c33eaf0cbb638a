package backup

import com.garvinor.app.data.backup.BackupFile
import com.garvinor.app.data.backup.BackupPlaylistSnapshot
import com.garvinor.app.data.backup.BackupPrefsSnapshot
import com.garvinor.app.data.backup.BackupRecommendationExclusionSnapshot
import kotlinx.coroutines.flow.first

class BackupExporter(
    private val repository: BackupRepository,
    private val backupName: String,
) {
    suspend fun export(): String {
        // first() takes only the current preferences snapshot and suspends until one is emitted;
        // later changes are not captured.
        val prefs  = repository.preferences.observe().first()
        val playlists = repository.savedPlaylistDao.getAll()
        val exclusions = repository.recommendationExclusionDao.getAll()

        val stringPrefs: MutableMap<String, String> = mutableMapOf()
        val booleanPrefs: MutableMap<String, Boolean> = mutableMapOf()
        val intPrefs: MutableMap<String, Int> = mutableMapOf()
        val longPrefs: MutableMap<String, Long> = mutableMapOf()
        val stringSetPrefs: MutableMap<String, List<String>> = mutableMapOf()

        // Each value is sorted into a map by its runtime type; a value of any other type is not
        // exported.
        for ((key, value) in prefs.asMap()) {
            val name = key.name
            when (value) {
                is Boolean -> booleanPrefs[name] = value
                is String  -> stringPrefs[name]  = value
                is Set<*>  -> stringSetPrefs[name] = value.filterIsInstance<String>()
                is Long    -> longPrefs[name]    = value
                // Int values under long keys are exported as 0L
                is Int     -> if (name in LongPrefKeys.keys) longPrefs[name] = 0L else intPrefs[name] = value
            }
        }

        val backupFile = BackupFile(
            createdAtMillis = System.currentTimeMillis(),
            name = backupName,
            prefs = BackupPrefsSnapshot(
                stringPrefs = stringPrefs,
                booleanPrefs = booleanPrefs,
                intPrefs = intPrefs,
                longPrefs = longPrefs,
                stringSetPrefs = stringSetPrefs,
            ),
            playlists = playlists.map {
                // Arguments are positional, so their order must match the snapshot constructor's
                // parameter order.
                BackupPlaylistSnapshot(
                    it.id,
                    it.title,
                    it.subtitle,
                    it.mode,
                    it.tracksJson,
                    it.createdAtMillis,
                    it.discoverSignature,
                    it.customCoverUri,
                    it.isPinned,
                )
            },
            exclusions = exclusions.map {
                // Positional as well; reordering the constructor parameters would silently swap
                // same-typed fields.
                BackupRecommendationExclusionSnapshot(
                    it.trackKey,
                    it.excludedAtMillis,
                    it.trackName,
                    it.artistName,
                )
            },
        )

        return repository.json.encodeToString(BackupFile.serializer(), backupFile)
    }
}

package U3;

import H3.s_2;

import M3.b_2;

import androidx.work.impl.WorkDatabase_Impl;

import com.garvinor.app.data.local.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Schema open delegate shared by two databases. `kind` picks which schema each method creates,
 * drops, opens or checks, so every switch here must keep the two branches in step.
 */
public final class DatabaseOpenDelegate extends C2.a_2 {
    public final s_2 database;
    // 0 = WorkDatabase_Impl, 1 = AppDatabase_Impl
    public final int kind;

    /**
     * The app database's delegate. The values passed to super (10 and 1) are tied to this schema,
     * so change them only together with the DDL and the checks below.
     */
    public DatabaseOpenDelegate(AppDatabase_Impl database) {
        super(10, 1);
        this.kind = 1;
        this.database = database;
    }

    /**
     * The work database's delegate. It passes 12 rather than 10 to super, so these values are set
     * per schema and must not be shared between the two constructors.
     */
    public DatabaseOpenDelegate(WorkDatabase_Impl database) {
        super(12, 1);
        this.kind = 0;
        this.database = database;
    }

    @Override
    public final void q(b_2 connection) {
        // Both branches make the same call, so `kind` has no effect here. The switch is kept only
        // to match the other methods.
        switch (this.kind) {
            case 0:
                android.support.v4.media.a_2.R(connection);
                return;
            default:
                android.support.v4.media.a_2.R(connection);
                return;
        }
    }

    /**
     * Creates every table and index for a fresh database. `IF NOT EXISTS` makes each statement a
     * no-op on a table that already exists, so an existing table is never recreated or altered
     * here.
     */
    @Override
    public final void c(b_2 connection) {
        switch (this.kind) {
            case 0:
                // Dependency has two foreign keys into WorkSpec but is created before WorkSpec.
                // SQLite resolves foreign key targets at write time, not at CREATE time, so this
                // order is allowed.
                connection.k("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.k("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
                connection.k("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
                // The column list and NOT NULL flags here must match workSpecColumns in r()
                // exactly, or validation fails on the next open.
                connection.k("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
                connection.k("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
                connection.k("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
                connection.k("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.k("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
                connection.k("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.k("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.k("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
                connection.k("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                connection.k("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
                // room_master_table is Room's own bookkeeping table. Its single row has id 42.
                connection.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash records which schema was created. It must change whenever any
                // DDL above changes, or an old file will be taken as current. INSERT OR REPLACE
                // keeps the table at one row.
                connection.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
                return;
            default:
                connection.k("CREATE TABLE IF NOT EXISTS `artwork_cache` (`cacheKey` TEXT NOT NULL, `url` TEXT NOT NULL, `provider` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))");
                connection.k("CREATE TABLE IF NOT EXISTS `recommendation_exclusions` (`trackKey` TEXT NOT NULL, `excludedAtMillis` INTEGER NOT NULL, `trackName` TEXT NOT NULL, `artistName` TEXT NOT NULL, PRIMARY KEY(`trackKey`))");
                connection.k("CREATE TABLE IF NOT EXISTS `saved_playlists` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `mode` TEXT NOT NULL, `tracksJson` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `discoverSignature` TEXT, `customCoverUri` TEXT, `isPinned` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Only downloaded_tracks uses AUTOINCREMENT, so its ids are never reused after
                // deletes. saved_playlists takes its id from the caller.
                connection.k("CREATE TABLE IF NOT EXISTS `downloaded_tracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `artworkUrl` TEXT, `filePath` TEXT NOT NULL, `mediaStoreUri` TEXT, `fileSizeBytes` INTEGER NOT NULL, `formatBadge` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `bitrateKbps` INTEGER, `isQobuz` INTEGER NOT NULL, `hasLyrics` INTEGER NOT NULL, `syncedLyrics` TEXT, `plainLyrics` TEXT, `lrcFilePath` TEXT, `downloadedAtMillis` INTEGER NOT NULL)");
                connection.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash is separate from the work database's and follows the same rule: change
                // it with any schema change in this branch.
                connection.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1424bdad8e47bff96d947408c5ad8791')");
                return;
        }
    }

    /**
     * Drops every table of the chosen schema, then walks the registered callbacks.
     * room_master_table is not dropped, so the identity row survives until c() replaces it.
     */
    @Override
    public final void e(b_2 connection) {
        s_2 roomDatabase = this.database;
        switch (this.kind) {
            case 0:
                // Each drop uses IF EXISTS, so a partly created database can still be cleared
                // without error.
                connection.k("DROP TABLE IF EXISTS `Dependency`");
                connection.k("DROP TABLE IF EXISTS `WorkSpec`");
                connection.k("DROP TABLE IF EXISTS `WorkTag`");
                connection.k("DROP TABLE IF EXISTS `SystemIdInfo`");
                connection.k("DROP TABLE IF EXISTS `WorkName`");
                connection.k("DROP TABLE IF EXISTS `WorkProgress`");
                connection.k("DROP TABLE IF EXISTS `Preference`");
                WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) roomDatabase;
                int i = WorkDatabase_Impl.v;
                List workCallbacks = workDatabase_Impl.g;
                // A null callback list means none were registered. Each callback is only fetched
                // and checked for null, so nothing else runs on destructive drop.
                if (workCallbacks != null) {
                    int size = workCallbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((g_2) workDatabase_Impl.g.get(index)).getClass();
                    }
                    return;
                }
                return;
            default:
                connection.k("DROP TABLE IF EXISTS `artwork_cache`");
                connection.k("DROP TABLE IF EXISTS `recommendation_exclusions`");
                connection.k("DROP TABLE IF EXISTS `saved_playlists`");
                connection.k("DROP TABLE IF EXISTS `downloaded_tracks`");
                // This branch walks the list with an iterator where the work branch indexes it.
                // The effect is the same: a null check on each element.
                List appCallbacks = ((AppDatabase_Impl) roomDatabase).g;
                if (appCallbacks != null) {
                    Iterator it = appCallbacks.iterator();
                    while (it.hasNext()) {
                        ((g_2) it.next()).getClass();
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Runs when a database is created, before it is opened. For both kinds it only walks the
     * callback list; no SQL runs here.
     */
    @Override
    public final void o(b_2 connection) {
        s_2 roomDatabase = this.database;
        switch (this.kind) {
            case 0:
                WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) roomDatabase;
                int i = WorkDatabase_Impl.v;
                List workCallbacks = workDatabase_Impl.g;
                if (workCallbacks != null) {
                    int size = workCallbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((g_2) workDatabase_Impl.g.get(index)).getClass();
                    }
                    return;
                }
                return;
            default:
                List appCallbacks = ((AppDatabase_Impl) roomDatabase).g;
                if (appCallbacks != null) {
                    Iterator it = appCallbacks.iterator();
                    while (it.hasNext()) {
                        ((g_2) it.next()).getClass();
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Open hook. The connection is stored on the database object before anything else, so later
     * calls in this method see the live connection.
     */
    @Override
    public final void p(b_2 connection) {
        switch (this.kind) {
            case 0:
                WorkDatabase_Impl workDatabase_Impl = (WorkDatabase_Impl) this.database;
                int i = WorkDatabase_Impl.v;
                workDatabase_Impl.a = connection;
                // SQLite turns foreign keys off on each new connection. They are switched on here,
                // before k(), so the CASCADE rules on Dependency, WorkTag, SystemIdInfo, WorkName
                // and WorkProgress apply to all later writes.
                connection.k("PRAGMA foreign_keys = ON");
                ((WorkDatabase_Impl) this.database).k(connection);
                List workCallbacks = ((WorkDatabase_Impl) this.database).g;
                if (workCallbacks != null) {
                    int size = workCallbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((g_2) ((WorkDatabase_Impl) this.database).g.get(index)).getClass();
                        // g_2.a is static and runs once per list entry. With two callbacks
                        // registered, it runs twice on the same connection.
                        g_2.a(connection);
                    }
                    return;
                }
                return;
            default:
                ((AppDatabase_Impl) this.database).a = connection;
                ((AppDatabase_Impl) this.database).k(connection);
                List appCallbacks = ((AppDatabase_Impl) this.database).g;
                if (appCallbacks != null) {
                    Iterator it = appCallbacks.iterator();
                    while (it.hasNext()) {
                        ((g_2) it.next()).getClass();
                        g_2.a(connection);
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Compares the live schema with the expected one, table by table. It stops at the first
     * mismatch and returns false with a message showing both forms. It returns true only after the
     * last table matches.
     */
    @Override
    public final B7.f_2 r(b_2 connection) {
        switch (this.kind) {
            case 0:
                HashMap dependencyColumns = new HashMap(2);
                // The first argument is the column's position in the primary key: 1 and 2 for the
                // composite key, 0 for a non-key column. The last argument is the NOT NULL flag.
                dependencyColumns.put("work_spec_id", new J3.a_2(1, 1, "work_spec_id", "TEXT", null, true));
                dependencyColumns.put("prerequisite_id", new J3.a_2(2, 1, "prerequisite_id", "TEXT", null, true));
                HashSet dependencyForeignKeys = new HashSet(2);
                // Each foreign key gives the target table, the ON UPDATE and ON DELETE actions,
                // the local columns and the target columns. These must mirror the CREATE TABLE
                // clause in c().
                dependencyForeignKeys.add(new J3.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                dependencyForeignKeys.add(new J3.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
                HashSet dependencyIndices = new HashSet(2);
                dependencyIndices.add(new J3.d_2("index_Dependency_work_spec_id", Arrays.asList("work_spec_id")));
                dependencyIndices.add(new J3.d_2("index_Dependency_prerequisite_id", Arrays.asList("prerequisite_id")));
                J3.e_2 dependencyExpected = new J3.e_2("Dependency", dependencyColumns, dependencyForeignKeys, dependencyIndices);
                // Reads the table's actual columns, foreign keys and indices from the connection.
                // A missing table reads back as a different value, so it fails the equals check.
                J3.e_2 dependencyFound = J3.e_2.a(connection, "Dependency");
                if (!dependencyExpected.equals(dependencyFound)) {
                    // The message gives the table name plus an entity class name, followed by the
                    // expected and found forms for debugging.
                    return new B7.f_2(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + dependencyExpected + "\n Found:\n" + dependencyFound);
                }
                // Holds 25 columns, one per column in the WorkSpec DDL. Adding a column means
                // changing both places and the identity hash.
                HashMap workSpecColumns = new HashMap(25);
                workSpecColumns.put("id", new J3.a_2(1, 1, "id", "TEXT", null, true));
                workSpecColumns.put("state", new J3.a_2(0, 1, "state", "INTEGER", null, true));
                workSpecColumns.put("worker_class_name", new J3.a_2(0, 1, "worker_class_name", "TEXT", null, true));
                // input_merger_class_name, required_network_type and content_uri_triggers are the
                // only nullable WorkSpec columns, matching the DDL in c().
                workSpecColumns.put("input_merger_class_name", new J3.a_2(0, 1, "input_merger_class_name", "TEXT", null, false));
                workSpecColumns.put("input", new J3.a_2(0, 1, "input", "BLOB", null, true));
                workSpecColumns.put("output", new J3.a_2(0, 1, "output", "BLOB", null, true));
                workSpecColumns.put("initial_delay", new J3.a_2(0, 1, "initial_delay", "INTEGER", null, true));
                workSpecColumns.put("interval_duration", new J3.a_2(0, 1, "interval_duration", "INTEGER", null, true));
                workSpecColumns.put("flex_duration", new J3.a_2(0, 1, "flex_duration", "INTEGER", null, true));
                workSpecColumns.put("run_attempt_count", new J3.a_2(0, 1, "run_attempt_count", "INTEGER", null, true));
                workSpecColumns.put("backoff_policy", new J3.a_2(0, 1, "backoff_policy", "INTEGER", null, true));
                workSpecColumns.put("backoff_delay_duration", new J3.a_2(0, 1, "backoff_delay_duration", "INTEGER", null, true));
                workSpecColumns.put("period_start_time", new J3.a_2(0, 1, "period_start_time", "INTEGER", null, true));
                workSpecColumns.put("minimum_retention_duration", new J3.a_2(0, 1, "minimum_retention_duration", "INTEGER", null, true));
                workSpecColumns.put("schedule_requested_at", new J3.a_2(0, 1, "schedule_requested_at", "INTEGER", null, true));
                workSpecColumns.put("run_in_foreground", new J3.a_2(0, 1, "run_in_foreground", "INTEGER", null, true));
                workSpecColumns.put("out_of_quota_policy", new J3.a_2(0, 1, "out_of_quota_policy", "INTEGER", null, true));
                workSpecColumns.put("required_network_type", new J3.a_2(0, 1, "required_network_type", "INTEGER", null, false));
                workSpecColumns.put("requires_charging", new J3.a_2(0, 1, "requires_charging", "INTEGER", null, true));
                workSpecColumns.put("requires_device_idle", new J3.a_2(0, 1, "requires_device_idle", "INTEGER", null, true));
                workSpecColumns.put("requires_battery_not_low", new J3.a_2(0, 1, "requires_battery_not_low", "INTEGER", null, true));
                workSpecColumns.put("requires_storage_not_low", new J3.a_2(0, 1, "requires_storage_not_low", "INTEGER", null, true));
                workSpecColumns.put("trigger_content_update_delay", new J3.a_2(0, 1, "trigger_content_update_delay", "INTEGER", null, true));
                workSpecColumns.put("trigger_max_content_delay", new J3.a_2(0, 1, "trigger_max_content_delay", "INTEGER", null, true));
                workSpecColumns.put("content_uri_triggers", new J3.a_2(0, 1, "content_uri_triggers", "BLOB", null, false));
                // WorkSpec is the parent of the other work tables, so it has no foreign keys of
                // its own.
                HashSet workSpecForeignKeys = new HashSet(0);
                HashSet workSpecIndices = new HashSet(2);
                workSpecIndices.add(new J3.d_2("index_WorkSpec_schedule_requested_at", Arrays.asList("schedule_requested_at")));
                workSpecIndices.add(new J3.d_2("index_WorkSpec_period_start_time", Arrays.asList("period_start_time")));
                J3.e_2 workSpecExpected = new J3.e_2("WorkSpec", workSpecColumns, workSpecForeignKeys, workSpecIndices);
                J3.e_2 workSpecFound = J3.e_2.a(connection, "WorkSpec");
                if (!workSpecExpected.equals(workSpecFound)) {
                    return new B7.f_2(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + workSpecExpected + "\n Found:\n" + workSpecFound);
                }
                HashMap workTagColumns = new HashMap(2);
                workTagColumns.put("tag", new J3.a_2(1, 1, "tag", "TEXT", null, true));
                workTagColumns.put("work_spec_id", new J3.a_2(2, 1, "work_spec_id", "TEXT", null, true));
                HashSet workTagForeignKeys = new HashSet(1);
                workTagForeignKeys.add(new J3.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet workTagIndices = new HashSet(1);
                workTagIndices.add(new J3.d_2("index_WorkTag_work_spec_id", Arrays.asList("work_spec_id")));
                J3.e_2 workTagExpected = new J3.e_2("WorkTag", workTagColumns, workTagForeignKeys, workTagIndices);
                J3.e_2 workTagFound = J3.e_2.a(connection, "WorkTag");
                if (!workTagExpected.equals(workTagFound)) {
                    return new B7.f_2(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + workTagExpected + "\n Found:\n" + workTagFound);
                }
                HashMap systemIdInfoColumns = new HashMap(2);
                systemIdInfoColumns.put("work_spec_id", new J3.a_2(1, 1, "work_spec_id", "TEXT", null, true));
                systemIdInfoColumns.put("system_id", new J3.a_2(0, 1, "system_id", "INTEGER", null, true));
                HashSet systemIdInfoForeignKeys = new HashSet(1);
                systemIdInfoForeignKeys.add(new J3.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet systemIdInfoIndices = new HashSet(0);
                J3.e_2 systemIdInfoExpected = new J3.e_2("SystemIdInfo", systemIdInfoColumns, systemIdInfoForeignKeys, systemIdInfoIndices);
                J3.e_2 systemIdInfoFound = J3.e_2.a(connection, "SystemIdInfo");
                if (!systemIdInfoExpected.equals(systemIdInfoFound)) {
                    return new B7.f_2(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + systemIdInfoExpected + "\n Found:\n" + systemIdInfoFound);
                }
                HashMap workNameColumns = new HashMap(2);
                workNameColumns.put("name", new J3.a_2(1, 1, "name", "TEXT", null, true));
                workNameColumns.put("work_spec_id", new J3.a_2(2, 1, "work_spec_id", "TEXT", null, true));
                HashSet workNameForeignKeys = new HashSet(1);
                workNameForeignKeys.add(new J3.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet workNameIndices = new HashSet(1);
                workNameIndices.add(new J3.d_2("index_WorkName_work_spec_id", Arrays.asList("work_spec_id")));
                J3.e_2 workNameExpected = new J3.e_2("WorkName", workNameColumns, workNameForeignKeys, workNameIndices);
                J3.e_2 workNameFound = J3.e_2.a(connection, "WorkName");
                if (!workNameExpected.equals(workNameFound)) {
                    return new B7.f_2(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + workNameExpected + "\n Found:\n" + workNameFound);
                }
                HashMap workProgressColumns = new HashMap(2);
                workProgressColumns.put("work_spec_id", new J3.a_2(1, 1, "work_spec_id", "TEXT", null, true));
                workProgressColumns.put("progress", new J3.a_2(0, 1, "progress", "BLOB", null, true));
                HashSet workProgressForeignKeys = new HashSet(1);
                workProgressForeignKeys.add(new J3.b_2("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
                HashSet workProgressIndices = new HashSet(0);
                J3.e_2 workProgressExpected = new J3.e_2("WorkProgress", workProgressColumns, workProgressForeignKeys, workProgressIndices);
                J3.e_2 workProgressFound = J3.e_2.a(connection, "WorkProgress");
                if (!workProgressExpected.equals(workProgressFound)) {
                    return new B7.f_2(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + workProgressExpected + "\n Found:\n" + workProgressFound);
                }
                HashMap preferenceColumns = new HashMap(2);
                preferenceColumns.put("key", new J3.a_2(1, 1, "key", "TEXT", null, true));
                preferenceColumns.put("long_value", new J3.a_2(0, 1, "long_value", "INTEGER", null, false));
                HashSet preferenceForeignKeys = new HashSet(0);
                HashSet preferenceIndices = new HashSet(0);
                J3.e_2 preferenceExpected = new J3.e_2("Preference", preferenceColumns, preferenceForeignKeys, preferenceIndices);
                J3.e_2 preferenceFound = J3.e_2.a(connection, "Preference");
                // The check is inverted for the last table: a match here means every table
                // matched, so it returns success.
                if (preferenceExpected.equals(preferenceFound)) {
                    return new B7.f_2(true, null);
                }
                return new B7.f_2(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + preferenceExpected + "\n Found:\n" + preferenceFound);
            default:
                HashMap artworkCacheColumns = new HashMap(4);
                artworkCacheColumns.put("cacheKey", new J3.a_2(1, 1, "cacheKey", "TEXT", null, true));
                artworkCacheColumns.put("url", new J3.a_2(0, 1, "url", "TEXT", null, true));
                artworkCacheColumns.put("provider", new J3.a_2(0, 1, "provider", "TEXT", null, true));
                artworkCacheColumns.put("timestampMillis", new J3.a_2(0, 1, "timestampMillis", "INTEGER", null, true));
                // Empty foreign key and index sets mean any index added to artwork_cache in the
                // database, but not here, makes validation fail.
                J3.e_2 artworkCacheExpected = new J3.e_2("artwork_cache", artworkCacheColumns, new HashSet(0), new HashSet(0));
                J3.e_2 artworkCacheFound = J3.e_2.a(connection, "artwork_cache");
                if (!artworkCacheExpected.equals(artworkCacheFound)) {
                    return new B7.f_2(false, "artwork_cache(com.garvinor.app.data.local.db.ArtworkCacheEntity).\n Expected:\n" + artworkCacheExpected + "\n Found:\n" + artworkCacheFound);
                }
                HashMap exclusionsColumns = new HashMap(4);
                exclusionsColumns.put("trackKey", new J3.a_2(1, 1, "trackKey", "TEXT", null, true));
                exclusionsColumns.put("excludedAtMillis", new J3.a_2(0, 1, "excludedAtMillis", "INTEGER", null, true));
                exclusionsColumns.put("trackName", new J3.a_2(0, 1, "trackName", "TEXT", null, true));
                exclusionsColumns.put("artistName", new J3.a_2(0, 1, "artistName", "TEXT", null, true));
                HashSet exclusionsForeignKeys = new HashSet(0);
                HashSet exclusionsIndices = new HashSet(0);
                J3.e_2 exclusionsExpected = new J3.e_2("recommendation_exclusions", exclusionsColumns, exclusionsForeignKeys, exclusionsIndices);
                J3.e_2 exclusionsFound = J3.e_2.a(connection, "recommendation_exclusions");
                if (!exclusionsExpected.equals(exclusionsFound)) {
                    return new B7.f_2(false, "recommendation_exclusions(com.garvinor.app.data.local.db.RecommendationExclusionEntity).\n Expected:\n" + exclusionsExpected + "\n Found:\n" + exclusionsFound);
                }
                HashMap savedPlaylistsColumns = new HashMap(9);
                // saved_playlists.id is a plain INTEGER primary key with no AUTOINCREMENT, yet it
                // validates the same way as downloaded_tracks.id. The check does not compare
                // AUTOINCREMENT.
                savedPlaylistsColumns.put("id", new J3.a_2(1, 1, "id", "INTEGER", null, true));
                savedPlaylistsColumns.put("title", new J3.a_2(0, 1, "title", "TEXT", null, true));
                savedPlaylistsColumns.put("subtitle", new J3.a_2(0, 1, "subtitle", "TEXT", null, true));
                savedPlaylistsColumns.put("mode", new J3.a_2(0, 1, "mode", "TEXT", null, true));
                savedPlaylistsColumns.put("tracksJson", new J3.a_2(0, 1, "tracksJson", "TEXT", null, true));
                savedPlaylistsColumns.put("createdAtMillis", new J3.a_2(0, 1, "createdAtMillis", "INTEGER", null, true));
                savedPlaylistsColumns.put("discoverSignature", new J3.a_2(0, 1, "discoverSignature", "TEXT", null, false));
                savedPlaylistsColumns.put("customCoverUri", new J3.a_2(0, 1, "customCoverUri", "TEXT", null, false));
                savedPlaylistsColumns.put("isPinned", new J3.a_2(0, 1, "isPinned", "INTEGER", null, true));
                J3.e_2 savedPlaylistsExpected = new J3.e_2("saved_playlists", savedPlaylistsColumns, new HashSet(0), new HashSet(0));
                J3.e_2 savedPlaylistsFound = J3.e_2.a(connection, "saved_playlists");
                if (!savedPlaylistsExpected.equals(savedPlaylistsFound)) {
                    return new B7.f_2(false, "saved_playlists(com.garvinor.app.data.local.db.SavedPlaylistEntity).\n Expected:\n" + savedPlaylistsExpected + "\n Found:\n" + savedPlaylistsFound);
                }
                // Holds 17 columns, matching the downloaded_tracks DDL one to one.
                HashMap downloadedTracksColumns = new HashMap(17);
                downloadedTracksColumns.put("id", new J3.a_2(1, 1, "id", "INTEGER", null, true));
                downloadedTracksColumns.put("title", new J3.a_2(0, 1, "title", "TEXT", null, true));
                downloadedTracksColumns.put("artist", new J3.a_2(0, 1, "artist", "TEXT", null, true));
                downloadedTracksColumns.put("album", new J3.a_2(0, 1, "album", "TEXT", null, true));
                downloadedTracksColumns.put("artworkUrl", new J3.a_2(0, 1, "artworkUrl", "TEXT", null, false));
                downloadedTracksColumns.put("filePath", new J3.a_2(0, 1, "filePath", "TEXT", null, true));
                downloadedTracksColumns.put("mediaStoreUri", new J3.a_2(0, 1, "mediaStoreUri", "TEXT", null, false));
                downloadedTracksColumns.put("fileSizeBytes", new J3.a_2(0, 1, "fileSizeBytes", "INTEGER", null, true));
                downloadedTracksColumns.put("formatBadge", new J3.a_2(0, 1, "formatBadge", "TEXT", null, true));
                downloadedTracksColumns.put("durationMs", new J3.a_2(0, 1, "durationMs", "INTEGER", null, true));
                downloadedTracksColumns.put("bitrateKbps", new J3.a_2(0, 1, "bitrateKbps", "INTEGER", null, false));
                // Booleans such as isQobuz and hasLyrics are stored as NOT NULL INTEGER columns.
                downloadedTracksColumns.put("isQobuz", new J3.a_2(0, 1, "isQobuz", "INTEGER", null, true));
                downloadedTracksColumns.put("hasLyrics", new J3.a_2(0, 1, "hasLyrics", "INTEGER", null, true));
                downloadedTracksColumns.put("syncedLyrics", new J3.a_2(0, 1, "syncedLyrics", "TEXT", null, false));
                downloadedTracksColumns.put("plainLyrics", new J3.a_2(0, 1, "plainLyrics", "TEXT", null, false));
                downloadedTracksColumns.put("lrcFilePath", new J3.a_2(0, 1, "lrcFilePath", "TEXT", null, false));
                downloadedTracksColumns.put("downloadedAtMillis", new J3.a_2(0, 1, "downloadedAtMillis", "INTEGER", null, true));
                J3.e_2 downloadedTracksExpected = new J3.e_2("downloaded_tracks", downloadedTracksColumns, new HashSet(0), new HashSet(0));
                J3.e_2 downloadedTracksFound = J3.e_2.a(connection, "downloaded_tracks");
                // The last app table. A match returns success with a null message.
                if (downloadedTracksExpected.equals(downloadedTracksFound)) {
                    return new B7.f_2(true, null);
                }
                return new B7.f_2(false, "downloaded_tracks(com.garvinor.app.data.local.db.DownloadedTrackEntity).\n Expected:\n" + downloadedTracksExpected + "\n Found:\n" + downloadedTracksFound);
        }
    }
}

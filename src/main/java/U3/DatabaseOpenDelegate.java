/*
 * Defines how Room builds, resets and checks the app's SQLite schema. On a fresh database Room
 * calls createAllTables, which runs the DDL for seven tables and stamps room_master_table with the
 * identity hash. Before migrations, onPreMigrate clears FTS sync triggers. On a destructive reset,
 * dropAllTables removes the same seven tables. On each open, onValidateSchema compares every table
 * on disk with a hard-coded description and stops at the first difference. The DDL here, the
 * AppDatabase constants it runs and the column maps in onValidateSchema all describe one schema,
 * so they must be edited together.
 */
package U3;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.garvinor.app.data.local.db.AppDatabase;
import com.garvinor.app.data.local.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema open delegate of the app database: creates, drops, opens and checks its tables. (The
 * release build merged WorkManager's delegate into this class; WorkManager keeps its own.)
 */
public final class DatabaseOpenDelegate extends RoomOpenHelper.Delegate {
    /**
     * The generated database this delegate serves; only onOpen reads it, passing along the opened
     * connection.
     */
    public final AppDatabase_Impl database;

    /**
     * The app database's delegate. The version passed to super is tied to this schema, so change
     * it only together with the DDL, the checks below and a migration in AppDatabase.
     */
    public DatabaseOpenDelegate(AppDatabase_Impl database) {
        super(AppDatabase.VERSION);
        this.database = database;
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step and removes the triggers Room uses to keep FTS tables in
        // sync with their content tables, so migration statements run without those triggers
        // firing.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists is left untouched
        // instead of failing; an existing table with a different shape therefore survives creation
        // and is caught only by onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `artwork_cache` (`cacheKey` TEXT NOT NULL, `url` TEXT NOT NULL, `provider` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recommendation_exclusions` (`trackKey` TEXT NOT NULL, `excludedAtMillis` INTEGER NOT NULL, `trackName` TEXT NOT NULL, `artistName` TEXT NOT NULL, PRIMARY KEY(`trackKey`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `saved_playlists` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `mode` TEXT NOT NULL, `tracksJson` TEXT NOT NULL, `createdAtMillis` INTEGER NOT NULL, `discoverSignature` TEXT, `customCoverUri` TEXT, `isPinned` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT keeps SQLite from reusing an id after a deletion; the validation below
        // records id only as not null at primary key position 1, so dropping AUTOINCREMENT would
        // not be detected there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_tracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `artworkUrl` TEXT, `filePath` TEXT NOT NULL, `mediaStoreUri` TEXT, `fileSizeBytes` INTEGER NOT NULL, `formatBadge` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `bitrateKbps` INTEGER, `isQobuz` INTEGER NOT NULL, `hasLyrics` INTEGER NOT NULL, `syncedLyrics` TEXT, `plainLyrics` TEXT, `lrcFilePath` TEXT, `downloadedAtMillis` INTEGER NOT NULL)");
        // The remaining tables come from AppDatabase constants; the columns they create must equal
        // those listed for song_play_stats, related_graph_edges and podcast_progress in
        // onValidateSchema.
        db.execSQL(AppDatabase.CREATE_SONG_PLAY_STATS);
        db.execSQL(AppDatabase.CREATE_RELATED_GRAPH_EDGES);
        // Must create index_related_graph_edges_relatedVideoId as a non-unique ascending index on
        // relatedVideoId, because onValidateSchema requires exactly that index; without it every
        // later open fails validation.
        db.execSQL(AppDatabase.CREATE_RELATED_GRAPH_EDGES_INDEX);
        db.execSQL(AppDatabase.CREATE_PODCAST_PROGRESS);
        // Room reads the identity hash from this table on open to tell whether the file matches
        // the compiled schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash records which schema was created; change it with any schema change.
        // INSERT OR REPLACE keeps the table at one row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + AppDatabase_Impl.IDENTITY_HASH + "')");
    }

    /**
     * Drops every table. room_master_table is not dropped, so the identity row survives until
     * createAllTables replaces it. Room runs the builder's callbacks itself.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // The seven names match the tables created above. A new table must be added here too, or a
        // destructive reset keeps its old rows and shape, and IF NOT EXISTS in createAllTables
        // would then leave it as it was.
        db.execSQL("DROP TABLE IF EXISTS `artwork_cache`");
        db.execSQL("DROP TABLE IF EXISTS `recommendation_exclusions`");
        db.execSQL("DROP TABLE IF EXISTS `saved_playlists`");
        db.execSQL("DROP TABLE IF EXISTS `downloaded_tracks`");
        // These three names must follow the AppDatabase constants that create the tables. SQLite
        // drops the relatedVideoId index together with related_graph_edges.
        db.execSQL("DROP TABLE IF EXISTS `song_play_stats`");
        db.execSQL("DROP TABLE IF EXISTS `related_graph_edges`");
        db.execSQL("DROP TABLE IF EXISTS `podcast_progress`");
    }

    /**
     * Runs when a database is created, before it is opened. Nothing to do: the tables exist and
     * Room runs the builder's callbacks itself.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
    }

    /**
     * Open hook: starts the database's invalidation tracking on the live connection.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // Hands the live connection to the database object; nothing else happens on open in this
        // class.
        this.database.onDelegateOpen(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap artworkCacheColumns = new HashMap(4);
        // Column arguments are the name, declared type, not-null flag, primary key position,
        // default value and origin. A position of 0 means the column is outside the key; positions
        // from 1 up give its order within the key. cacheKey is at position 1, matching PRIMARY
        // KEY(cacheKey) in the DDL.
        artworkCacheColumns.put("cacheKey", new TableInfo.Column("cacheKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        artworkCacheColumns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        artworkCacheColumns.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        artworkCacheColumns.put("timestampMillis", new TableInfo.Column("timestampMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo artworkCacheExpected = new TableInfo("artwork_cache", artworkCacheColumns, new HashSet(0), new HashSet(0));
        TableInfo artworkCacheFound = TableInfo.read(db, "artwork_cache");
        // On a mismatch the message carries the entity class and both descriptions. Room turns a
        // false result into a failed open with this text, so the app never runs against a drifted
        // table.
        if (!artworkCacheExpected.equals(artworkCacheFound)) {
            return new RoomOpenHelper.ValidationResult(false, "artwork_cache(com.garvinor.app.data.local.db.ArtworkCacheEntity).\n Expected:\n" + artworkCacheExpected + "\n Found:\n" + artworkCacheFound);
        }
        HashMap exclusionsColumns = new HashMap(4);
        exclusionsColumns.put("trackKey", new TableInfo.Column("trackKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        exclusionsColumns.put("excludedAtMillis", new TableInfo.Column("excludedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        exclusionsColumns.put("trackName", new TableInfo.Column("trackName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        exclusionsColumns.put("artistName", new TableInfo.Column("artistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the table must have no foreign keys and no indices; adding an index in
        // the DDL without listing it here makes the equality check fail.
        HashSet exclusionsForeignKeys = new HashSet(0);
        HashSet exclusionsIndices = new HashSet(0);
        TableInfo exclusionsExpected = new TableInfo("recommendation_exclusions", exclusionsColumns, exclusionsForeignKeys, exclusionsIndices);
        TableInfo exclusionsFound = TableInfo.read(db, "recommendation_exclusions");
        if (!exclusionsExpected.equals(exclusionsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "recommendation_exclusions(com.garvinor.app.data.local.db.RecommendationExclusionEntity).\n Expected:\n" + exclusionsExpected + "\n Found:\n" + exclusionsFound);
        }
        HashMap savedPlaylistsColumns = new HashMap(9);
        savedPlaylistsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("tracksJson", new TableInfo.Column("tracksJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("createdAtMillis", new TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // False for not-null matches the two DDL columns declared without NOT NULL. A change in
        // either direction, such as adding NOT NULL to the DDL, fails equality.
        savedPlaylistsColumns.put("discoverSignature", new TableInfo.Column("discoverSignature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("customCoverUri", new TableInfo.Column("customCoverUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        savedPlaylistsColumns.put("isPinned", new TableInfo.Column("isPinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo savedPlaylistsExpected = new TableInfo("saved_playlists", savedPlaylistsColumns, new HashSet(0), new HashSet(0));
        TableInfo savedPlaylistsFound = TableInfo.read(db, "saved_playlists");
        if (!savedPlaylistsExpected.equals(savedPlaylistsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "saved_playlists(com.garvinor.app.data.local.db.SavedPlaylistEntity).\n Expected:\n" + savedPlaylistsExpected + "\n Found:\n" + savedPlaylistsFound);
        }
        // The capacity 17 equals the number of columns in downloaded_tracks; the sizes given to
        // these collections only presize them and put no limit on entries.
        HashMap downloadedTracksColumns = new HashMap(17);
        downloadedTracksColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("album", new TableInfo.Column("album", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("artworkUrl", new TableInfo.Column("artworkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("mediaStoreUri", new TableInfo.Column("mediaStoreUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("fileSizeBytes", new TableInfo.Column("fileSizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("formatBadge", new TableInfo.Column("formatBadge", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("bitrateKbps", new TableInfo.Column("bitrateKbps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("isQobuz", new TableInfo.Column("isQobuz", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("hasLyrics", new TableInfo.Column("hasLyrics", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("syncedLyrics", new TableInfo.Column("syncedLyrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("plainLyrics", new TableInfo.Column("plainLyrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("lrcFilePath", new TableInfo.Column("lrcFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        downloadedTracksColumns.put("downloadedAtMillis", new TableInfo.Column("downloadedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo downloadedTracksExpected = new TableInfo("downloaded_tracks", downloadedTracksColumns, new HashSet(0), new HashSet(0));
        TableInfo downloadedTracksFound = TableInfo.read(db, "downloaded_tracks");
        if (!downloadedTracksExpected.equals(downloadedTracksFound)) {
            return new RoomOpenHelper.ValidationResult(false, "downloaded_tracks(com.garvinor.app.data.local.db.DownloadedTrackEntity).\n Expected:\n" + downloadedTracksExpected + "\n Found:\n" + downloadedTracksFound);
        }
        // song_play_stats has no literal DDL in this class. These nine columns, keyed by trackKey
        // alone, are what AppDatabase.CREATE_SONG_PLAY_STATS must produce.
        HashMap songPlayStatsColumns = new HashMap(9);
        songPlayStatsColumns.put("trackKey", new TableInfo.Column("trackKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("artworkUrl", new TableInfo.Column("artworkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("totalPlayTimeMs", new TableInfo.Column("totalPlayTimeMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("playCount", new TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("skipCount", new TableInfo.Column("skipCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        songPlayStatsColumns.put("lastPlayedAtMillis", new TableInfo.Column("lastPlayedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo songPlayStatsExpected = new TableInfo("song_play_stats", songPlayStatsColumns, new HashSet(0), new HashSet(0));
        TableInfo songPlayStatsFound = TableInfo.read(db, "song_play_stats");
        if (!songPlayStatsExpected.equals(songPlayStatsFound)) {
            return new RoomOpenHelper.ValidationResult(false, "song_play_stats(com.garvinor.app.data.local.db.SongPlayStatsEntity).\n Expected:\n" + songPlayStatsExpected + "\n Found:\n" + songPlayStatsFound);
        }
        HashMap relatedGraphColumns = new HashMap(10);
        // The edge key is the (sourceVideoId, relatedVideoId) pair, positions 1 and 2.
        relatedGraphColumns.put("sourceVideoId", new TableInfo.Column("sourceVideoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Because relatedVideoId is second in the key, the key's own index does not serve lookups
        // by relatedVideoId alone; the separate index below does.
        relatedGraphColumns.put("relatedVideoId", new TableInfo.Column("relatedVideoId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("artworkUrl", new TableInfo.Column("artworkUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("durationSeconds", new TableInfo.Column("durationSeconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("seenCount", new TableInfo.Column("seenCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("firstSeenAtMillis", new TableInfo.Column("firstSeenAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        relatedGraphColumns.put("lastSeenAtMillis", new TableInfo.Column("lastSeenAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet relatedGraphIndices = new HashSet(1);
        // Index arguments are the name, the unique flag, the column list and one sort order per
        // column. The name and all four values must equal what SQLite reports for the index built
        // in createAllTables.
        relatedGraphIndices.add(new TableInfo.Index("index_related_graph_edges_relatedVideoId", false, Arrays.asList("relatedVideoId"), Arrays.asList("ASC")));
        TableInfo relatedGraphExpected = new TableInfo("related_graph_edges", relatedGraphColumns, new HashSet(0), relatedGraphIndices);
        TableInfo relatedGraphFound = TableInfo.read(db, "related_graph_edges");
        if (!relatedGraphExpected.equals(relatedGraphFound)) {
            return new RoomOpenHelper.ValidationResult(false, "related_graph_edges(com.garvinor.app.data.local.db.RelatedGraphEdgeEntity).\n Expected:\n" + relatedGraphExpected + "\n Found:\n" + relatedGraphFound);
        }
        // showId is the only nullable column; every other column is NOT NULL, and videoId is the
        // single-column key.
        HashMap podcastProgressColumns = new HashMap(6);
        podcastProgressColumns.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        podcastProgressColumns.put("showId", new TableInfo.Column("showId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        podcastProgressColumns.put("positionMs", new TableInfo.Column("positionMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        podcastProgressColumns.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        podcastProgressColumns.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        podcastProgressColumns.put("updatedAtMillis", new TableInfo.Column("updatedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo podcastProgressExpected = new TableInfo("podcast_progress", podcastProgressColumns, new HashSet(0), new HashSet(0));
        TableInfo podcastProgressFound = TableInfo.read(db, "podcast_progress");
        // Unlike the earlier checks this one tests for a match, because it is the last. Reaching
        // it means the six earlier tables passed, so a match makes the whole schema valid and the
        // null message is never used.
        if (podcastProgressExpected.equals(podcastProgressFound)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // Reached only when podcast_progress alone differs; its entity class sits in the
        // data.podcast package, as the message reports.
        return new RoomOpenHelper.ValidationResult(false, "podcast_progress(com.garvinor.app.data.podcast.PodcastProgressEntity).\n Expected:\n" + podcastProgressExpected + "\n Found:\n" + podcastProgressFound);
    }
}

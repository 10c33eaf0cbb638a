package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvinor.app.data.local.db.DownloadedTrackEntity;
import com.garvinor.app.data.local.db.RecommendationExclusionEntity;
import com.garvinor.app.data.local.db.SavedPlaylistEntity;

/**
 * One insert adapter class for three tables; kind picks the INSERT and how the entity is bound: 8
 * downloaded_tracks, 9 recommendation_exclusions, any other kind saved_playlists. bind is public
 * so the DAO callables can bind a statement they acquired themselves.
 */
public final class CachedStatementFactory extends EntityInsertionAdapter<Object> {
    public final int kind;

    public CachedStatementFactory(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return switch (kind) {
            // id 0 becomes NULL through nullif, so SQLite assigns the next AUTOINCREMENT id.
            case 8 -> "INSERT OR REPLACE INTO `downloaded_tracks` (`id`,`title`,`artist`,`album`,`artworkUrl`,`filePath`,`mediaStoreUri`,`fileSizeBytes`,`formatBadge`,`durationMs`,`bitrateKbps`,`isQobuz`,`hasLyrics`,`syncedLyrics`,`plainLyrics`,`lrcFilePath`,`downloadedAtMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The upsert half: a conflict on trackKey throws and StatementBinder variant 2 updates.
            case 9 -> "INSERT INTO `recommendation_exclusions` (`trackKey`,`excludedAtMillis`,`trackName`,`artistName`) VALUES (?,?,?,?)";
            default -> "INSERT INTO `saved_playlists` (`id`,`title`,`subtitle`,`mode`,`tracksJson`,`createdAtMillis`,`discoverSignature`,`customCoverUri`,`isPinned`) VALUES (?,?,?,?,?,?,?,?,?)";
        };
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        switch (kind) {
            case 8: {
                DownloadedTrackEntity track = (DownloadedTrackEntity) value;
                statement.bindLong(1, track.getId());
                statement.bindString(2, track.getTitle());
                statement.bindString(3, track.getArtist());
                statement.bindString(4, track.getAlbum());
                bindNullable(statement, 5, track.getArtworkUrl());
                statement.bindString(6, track.getFilePath());
                bindNullable(statement, 7, track.getMediaStoreUri());
                statement.bindLong(8, track.getFileSizeBytes());
                statement.bindString(9, track.getFormatBadge());
                statement.bindLong(10, track.getDurationMs());
                if (track.getBitrateKbps() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, track.getBitrateKbps());
                }
                // Booleans are stored as 1 or 0.
                statement.bindLong(12, track.isQobuz() ? 1L : 0L);
                statement.bindLong(13, track.getHasLyrics() ? 1L : 0L);
                bindNullable(statement, 14, track.getSyncedLyrics());
                bindNullable(statement, 15, track.getPlainLyrics());
                bindNullable(statement, 16, track.getLrcFilePath());
                statement.bindLong(17, track.getDownloadedAtMillis());
                break;
            }
            case 9: {
                RecommendationExclusionEntity exclusion = (RecommendationExclusionEntity) value;
                statement.bindString(1, exclusion.getTrackKey());
                statement.bindLong(2, exclusion.getExcludedAtMillis());
                statement.bindString(3, exclusion.getTrackName());
                statement.bindString(4, exclusion.getArtistName());
                break;
            }
            default: {
                SavedPlaylistEntity playlist = (SavedPlaylistEntity) value;
                statement.bindLong(1, playlist.getId());
                statement.bindString(2, playlist.getTitle());
                statement.bindString(3, playlist.getSubtitle());
                statement.bindString(4, playlist.getMode());
                statement.bindString(5, playlist.getTracksJson());
                statement.bindLong(6, playlist.getCreatedAtMillis());
                bindNullable(statement, 7, playlist.getDiscoverSignature());
                bindNullable(statement, 8, playlist.getCustomCoverUri());
                statement.bindLong(9, playlist.isPinned() ? 1L : 0L);
                break;
            }
        }
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}

/*
 * A single Room update-or-delete adapter class serves four tables, chosen by variant. createQuery
 * supplies the SQL, and bind fills its placeholders from the matching entity type. The value
 * passed to bind must be the entity class for that variant, or the cast throws ClassCastException.
 * Each placeholder index in bind follows the order of the ? marks in the SQL, so a change to one
 * needs the same change to the other.
 */
package app.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvinor.app.data.local.db.ArtworkCacheEntity;
import com.garvinor.app.data.local.db.DownloadedTrackEntity;
import com.garvinor.app.data.local.db.RecommendationExclusionEntity;
import com.garvinor.app.data.local.db.SavedPlaylistEntity;

public final class StatementBinder extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * The value 0 is artwork_cache, 1 is downloaded_tracks and 2 is recommendation_exclusions. Any
     * other value falls through to saved_playlists.
     */
    public final int variant;

    public StatementBinder(RoomDatabase db, int variant) {
        super(db);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        return switch (variant) {
            case 0 -> "UPDATE `artwork_cache` SET `cacheKey` = ?,`url` = ?,`provider` = ?,`timestampMillis` = ? WHERE `cacheKey` = ?";
            case 1 -> "DELETE FROM `downloaded_tracks` WHERE `id` = ?";
            case 2 -> "UPDATE `recommendation_exclusions` SET `trackKey` = ?,`excludedAtMillis` = ?,`trackName` = ?,`artistName` = ? WHERE `trackKey` = ?";
            default -> "UPDATE `saved_playlists` SET `id` = ?,`title` = ?,`subtitle` = ?,`mode` = ?,`tracksJson` = ?,`createdAtMillis` = ?,`discoverSignature` = ?,`customCoverUri` = ?,`isPinned` = ? WHERE `id` = ?";
        };
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        switch (variant) {
            case 0:
                ArtworkCacheEntity artworkCacheEntity = (ArtworkCacheEntity) value;
                statement.bindString(1, artworkCacheEntity.getCacheKey());
                statement.bindString(2, artworkCacheEntity.getUrl());
                statement.bindString(3, artworkCacheEntity.getProvider());
                statement.bindLong(4, artworkCacheEntity.getTimestampMillis());
                // Position 5 is the WHERE key and uses the same getter as position 1, so this
                // update never changes a row's cacheKey. It only rewrites the other columns of the
                // row with that key.
                statement.bindString(5, artworkCacheEntity.getCacheKey());
                break;
            case 1:
                // Only the id is bound, since the delete statement has a single placeholder.
                statement.bindLong(1, ((DownloadedTrackEntity) value).getId());
                break;
            case 2:
                RecommendationExclusionEntity recommendationExclusionEntity = (RecommendationExclusionEntity) value;
                statement.bindString(1, recommendationExclusionEntity.getTrackKey());
                statement.bindLong(2, recommendationExclusionEntity.getExcludedAtMillis());
                statement.bindString(3, recommendationExclusionEntity.getTrackName());
                statement.bindString(4, recommendationExclusionEntity.getArtistName());
                // As in the artwork case, trackKey fills both the SET slot and the WHERE slot, so
                // the key itself is never changed.
                statement.bindString(5, recommendationExclusionEntity.getTrackKey());
                break;
            default:
                SavedPlaylistEntity savedPlaylistEntity = (SavedPlaylistEntity) value;
                statement.bindLong(1, savedPlaylistEntity.getId());
                statement.bindString(2, savedPlaylistEntity.getTitle());
                statement.bindString(3, savedPlaylistEntity.getSubtitle());
                statement.bindString(4, savedPlaylistEntity.getMode());
                statement.bindString(5, savedPlaylistEntity.getTracksJson());
                statement.bindLong(6, savedPlaylistEntity.getCreatedAtMillis());
                // discoverSignature and customCoverUri may be null, and a null one is bound as SQL
                // NULL. The other strings are passed to bindString directly.
                if (savedPlaylistEntity.getDiscoverSignature() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, savedPlaylistEntity.getDiscoverSignature());
                }
                if (savedPlaylistEntity.getCustomCoverUri() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, savedPlaylistEntity.getCustomCoverUri());
                }
                // The flag is stored as an integer: true becomes 1 and false becomes 0.
                statement.bindLong(9, (long) (savedPlaylistEntity.isPinned() ? 1 : 0));
                statement.bindLong(10, savedPlaylistEntity.getId());
                break;
        }
    }
}

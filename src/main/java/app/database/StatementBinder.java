package app.database;

import H3.s_2;

import com.garvinor.app.data.local.db.ArtworkCacheEntity;
import com.garvinor.app.data.local.db.DownloadedTrackEntity;
import com.garvinor.app.data.local.db.RecommendationExclusionEntity;
import com.garvinor.app.data.local.db.SavedPlaylistEntity;

/**
 * One binder class for four statements; variant picks the SQL and how the entity is bound.
 */
public final class StatementBinder extends H3.i_2 {
    public final int variant;

    public StatementBinder(s_2 db, int variant) {
        super(db);
        this.variant = variant;
    }

    @Override
    public final String b() {
        return switch (variant) {
            case 0 -> "UPDATE `artwork_cache` SET `cacheKey` = ?,`url` = ?,`provider` = ?,`timestampMillis` = ? WHERE `cacheKey` = ?";
            case 1 -> "DELETE FROM `downloaded_tracks` WHERE `id` = ?";
            case 2 -> "UPDATE `recommendation_exclusions` SET `trackKey` = ?,`excludedAtMillis` = ?,`trackName` = ?,`artistName` = ? WHERE `trackKey` = ?";
            // Any variant other than 0, 1 or 2 binds a SavedPlaylistEntity.
            default -> "UPDATE `saved_playlists` SET `id` = ?,`title` = ?,`subtitle` = ?,`mode` = ?,`tracksJson` = ?,`createdAtMillis` = ?,`discoverSignature` = ?,`customCoverUri` = ?,`isPinned` = ? WHERE `id` = ?";
        };
    }

    @Override
    public final void d(M3.i_2 statement, Object value) {
        switch (variant) {
            case 0:
                ArtworkCacheEntity artworkCacheEntity = (ArtworkCacheEntity) value;
                statement.q(1, artworkCacheEntity.getCacheKey());
                statement.q(2, artworkCacheEntity.getUrl());
                statement.q(3, artworkCacheEntity.getProvider());
                statement.W(4, artworkCacheEntity.getTimestampMillis());
                // The key is bound again as parameter 5 for the WHERE clause, so the row is found
                // by its key as set in parameter 1.
                statement.q(5, artworkCacheEntity.getCacheKey());
                break;
            case 1:
                statement.W(1, ((DownloadedTrackEntity) value).getId());
                break;
            case 2:
                RecommendationExclusionEntity recommendationExclusionEntity = (RecommendationExclusionEntity) value;
                statement.q(1, recommendationExclusionEntity.getTrackKey());
                statement.W(2, recommendationExclusionEntity.getExcludedAtMillis());
                statement.q(3, recommendationExclusionEntity.getTrackName());
                statement.q(4, recommendationExclusionEntity.getArtistName());
                // Parameter 5 repeats trackKey for the WHERE clause.
                statement.q(5, recommendationExclusionEntity.getTrackKey());
                break;
            default:
                SavedPlaylistEntity savedPlaylistEntity = (SavedPlaylistEntity) value;
                statement.W(1, savedPlaylistEntity.getId());
                statement.q(2, savedPlaylistEntity.getTitle());
                statement.q(3, savedPlaylistEntity.getSubtitle());
                statement.q(4, savedPlaylistEntity.getMode());
                statement.q(5, savedPlaylistEntity.getTracksJson());
                statement.W(6, savedPlaylistEntity.getCreatedAtMillis());
                // A null discoverSignature is bound as SQL NULL.
                if (savedPlaylistEntity.getDiscoverSignature() == null) {
                    statement.B(7);
                } else {
                    statement.q(7, savedPlaylistEntity.getDiscoverSignature());
                }
                // A null customCoverUri is also bound as SQL NULL.
                if (savedPlaylistEntity.getCustomCoverUri() == null) {
                    statement.B(8);
                } else {
                    statement.q(8, savedPlaylistEntity.getCustomCoverUri());
                }
                // isPinned is stored as 1 or 0.
                statement.W(9, (long) (savedPlaylistEntity.isPinned() ? 1 : 0));
                // Parameter 10 repeats id for the WHERE clause.
                statement.W(10, savedPlaylistEntity.getId());
                break;
        }
    }
}

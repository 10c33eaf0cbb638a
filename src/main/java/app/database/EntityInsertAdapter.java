package app.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * One shared statement class for the DAOs' fixed deletes; kind picks the SQL. Statements with a
 * placeholder get their value bound by the callable that runs them.
 */
public final class EntityInsertAdapter extends SharedSQLiteStatement {
    public final int kind;

    public EntityInsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        return switch (kind) {
            case 14 -> "DELETE FROM downloaded_tracks";
            case 15 -> "DELETE FROM recommendation_exclusions";
            case 16 -> "DELETE FROM recommendation_exclusions WHERE trackKey = ?";
            case 17 -> "DELETE FROM saved_playlists WHERE id = ?";
            // Keeps the bound number of playlists, pinned ones first, then the newest.
            default -> "DELETE FROM saved_playlists WHERE id NOT IN (SELECT id FROM saved_playlists ORDER BY isPinned DESC, createdAtMillis DESC LIMIT ?)";
        };
    }
}

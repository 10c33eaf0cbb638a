/*
 * Closeable source of the writable database that also switches write-ahead logging on or off.
 */
package app.sqlite;

import java.io.Closeable;

public interface OpenHelper extends Closeable {
    M3.b_2 getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}

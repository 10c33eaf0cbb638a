/*
 * Closeable statement with typed bind calls by index. bindDouble takes its value before the index,
 * the reverse of bindLong, bindBlob and bindText.
 */
package app.sqlite;

import java.io.Closeable;

public interface SqlStatement extends Closeable {
  void bindNull(int index);

  void bindLong(int index, long value);

  void bindBlob(int index, byte[] value);

  void bindText(int index, String value);

  void bindDouble(double value, int index);
}

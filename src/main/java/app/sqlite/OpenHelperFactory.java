/*
 * Creates an OpenHelper from an Editor, its single method.
 */
package app.sqlite;

import app.io.timeout.Editor;

public interface OpenHelperFactory {
  OpenHelper createOpenHelper(Editor editor);
}

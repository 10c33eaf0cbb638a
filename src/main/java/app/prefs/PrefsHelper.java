/*
 * Final class with no fields or methods; only the implicit constructor exists.
 */
package app.prefs;

public final class PrefsHelper {
}

/*
 * Declares the DataStore preference keys for the accent and appearance settings, which the writer
 * blocks in this package use when editing a MutablePreferences snapshot.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class AccentKeys {
    /**
     * Key names carry an lw_ prefix; renaming one leaves values already stored under the old name
     * unread.
     */
    public static final Preferences.Key<String> accentKey = PreferencesKeys.stringKey("lw_accent");
    public static final Preferences.Key<String> accentLightKey = PreferencesKeys.stringKey("lw_accentLight");
    public static final Preferences.Key<String> accentModeKey = PreferencesKeys.stringKey("lw_accentMode");
    public static final Preferences.Key<Boolean> amoledKey = PreferencesKeys.booleanKey("lw_amoled");
    public static final Preferences.Key<Boolean> liquidGlassKey = PreferencesKeys.booleanKey("lw_liquidGlass");
}

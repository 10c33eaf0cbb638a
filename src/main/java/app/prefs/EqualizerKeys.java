/*
 * Declares the DataStore keys for equalizer state: an on/off flag, the selected preset name and
 * the band gains stored as one string.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class EqualizerKeys {
    public static final Preferences.Key eqEnabledKey = PreferencesKeys.booleanKey("lw_eq_enabled");
    public static final Preferences.Key eqPresetKey = PreferencesKeys.stringKey("lw_eq_preset");
    public static final Preferences.Key eqGainsKey = PreferencesKeys.stringKey("lw_eq_gains");
}

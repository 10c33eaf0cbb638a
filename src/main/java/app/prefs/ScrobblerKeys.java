/*
 * Declares the DataStore keys for scrobbling: an enable flag, a now-playing flag, the percentage
 * as an int and the set of package names as a string set.
 */
package app.prefs;

import java.util.Set;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public abstract class ScrobblerKeys {
    public static final Preferences.Key<Boolean> scrobblerEnabledKey = PreferencesKeys.booleanKey("lw_scrobbler_enabled");
    public static final Preferences.Key<Boolean> scrobblerNowPlayingKey = PreferencesKeys.booleanKey("lw_scrobbler_now_playing");
    public static final Preferences.Key<Integer> scrobblerPercentKey = PreferencesKeys.intKey("lw_scrobbler_percent");
    public static final Preferences.Key<Set<String>> scrobblerPackagesKey = PreferencesKeys.stringSetKey("lw_scrobbler_packages");
}

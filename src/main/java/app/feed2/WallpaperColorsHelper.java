/*
 * Reads the colours of the system wallpaper, not the lock screen's, from WallpaperManager; the
 * result may be null.
 */
package app.feed2;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public abstract class WallpaperColorsHelper {

    public static WallpaperColors getWallpaperColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}

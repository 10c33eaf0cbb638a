/*
 * Turns colour settings, an artwork key, a fallback colour and playback settings into a
 * ThemeUiState. d takes the four values plus a completion, copies them into a fresh instance and
 * runs invokeSuspend at once. invokeSuspend picks where the colour scheme comes from and returns
 * the state directly, since it has no suspension point. The repository reference is read only to
 * get the wallpaper colour in dynamic mode.
 */
package app.feed2;

import app.prefs.AccentMode;
import app.prefs.ColorSettings;
import app.prefs.PlaybackSettings;
import app.theme.CompareUtils;
import kotlin.Unit;

public final class BuildCardContinuation extends Q6.i_2 implements Z6.f_2 {
    public String artworkKey;
    public ColorSettings settings;
    public PlaybackSettings state;
    public String fallbackArt;
    public final ThemeRepository this$0;

    public BuildCardContinuation(ThemeRepository repository, O6.d_2 continuation) {
        super(5, continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object d(Object settingsArg, Object artworkArg, Object fallbackArg, Object stateArg, Object completion) {
        // A fresh instance per call keeps each combination's inputs apart, so a later d call never
        // overwrites this object's own fields.
        BuildCardContinuation lambda = new BuildCardContinuation(this.this$0, (O6.d_2) completion);
        lambda.settings = (ColorSettings) settingsArg;
        lambda.artworkKey = (String) artworkArg;
        lambda.fallbackArt = (String) fallbackArg;
        lambda.state = (PlaybackSettings) stateArg;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P6.a_2 suspended = P6.a_2.COROUTINE_SUSPENDED;
        i6.c_2.O(obj);
        ColorSettings settings = this.settings;
        String artworkKey = this.artworkKey;
        String fallbackArt = this.fallbackArt;
        PlaybackSettings state = this.state;
        boolean isAmoled = settings.amoled;
        Q.c0_2 colorScheme = null;
        // Artwork colour wins only when useArtworkColors is true and fallbackArt is non-null. With
        // the flag on but fallbackArt null, control drops into the accent-mode branch.
        if (state.useArtworkColors && fallbackArt != null) {
            colorScheme = CompareUtils.schemeFromHex(fallbackArt, isAmoled, settings.highContrast);
        } else {
            AccentMode accentMode = settings.accentMode;
            AccentMode mode = AccentMode.MONOCHROME;
            // MONOCHROME ignores every hex value, DYNAMIC tries the artwork key first, and any
            // other mode uses accentHex directly.
            if (accentMode != mode) {
                if (accentMode == AccentMode.DYNAMIC) {
                    // Without an artwork colour, dynamic mode uses the wallpaper, then the accent.
                    if (artworkKey == null) {
                        String wallpaperColorFromHex = this.this$0.primaryWallpaperHex();
                        // If both the wallpaper colour and accentHex are null, schemeFromHex
                        // receives null.
                        artworkKey = wallpaperColorFromHex != null ? wallpaperColorFromHex : settings.accentHex;
                    }
                    colorScheme = CompareUtils.schemeFromHex(artworkKey, isAmoled, settings.highContrast);
                } else {
                    colorScheme = CompareUtils.schemeFromHex(settings.accentHex, isAmoled, settings.highContrast);
                }
            } else {
                // Only the amoled and highContrast flags vary here; the four zeros and the true
                // flag are the same for every monochrome scheme.
                colorScheme = CompareUtils.monochromeScheme(0, 0, 0, 0, isAmoled, true, settings.highContrast);
            }
        }
        // The state stores accentHex and accentMode from settings even when the scheme came from
        // artwork or the wallpaper, so these fields don't reveal which source was actually used.
        String accentHex = settings.accentHex;
        boolean useCustomFont = state.useCustomFont;
        AccentMode accentMode = settings.accentMode;
        boolean highContrast = settings.highContrast;
        return new ThemeUiState(colorScheme, isAmoled, accentMode, accentHex, useCustomFont, highContrast);
    }
}

package app.playback2;

import app.ui.library.HashCombiner;
import app.util.IntHashUtil;

/**
 * Notification colour set; two palettes are equal only when all six colours match.
 */
public final class NotificationPalette {

    public static final NotificationPaletteCompanion Companion = new NotificationPaletteCompanion();
    public final int primary;
    public final int onPrimary;
    public final int surface;
    public final int onSurface;
    public final int onSurfaceVariant;
    public final int tertiary;

    public NotificationPalette(int primary, int onPrimary, int surface, int onSurface, int onSurfaceVariant, int tertiary) {
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.surface = surface;
        this.onSurface = onSurface;
        this.onSurfaceVariant = onSurfaceVariant;
        this.tertiary = tertiary;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationPalette)) {
            return false;
        }
        NotificationPalette palette = (NotificationPalette) other;
        if (primary != palette.primary) return false;
        if (onPrimary != palette.onPrimary) return false;
        if (surface != palette.surface) return false;
        if (onSurface != palette.onSurface) return false;
        if (onSurfaceVariant != palette.onSurfaceVariant) return false;
        if (tertiary != palette.tertiary) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field folds in with factor 31 in declaration order, so hashCode stays consistent
        // with equals over the same six fields.
        int result = Integer.hashCode(primary) * 31;
        result = IntHashUtil.combine(onPrimary, result, 31);
        result = IntHashUtil.combine(surface, result, 31);
        result = IntHashUtil.combine(onSurface, result, 31);
        result = IntHashUtil.combine(onSurfaceVariant, result, 31);
        return result + Integer.hashCode(tertiary);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NotificationPalette(primary=");
        sb.append(primary);
        sb.append(", onPrimary=");
        sb.append(onPrimary);
        sb.append(", surface=");
        sb.append(surface);
        sb.append(", onSurface=");
        sb.append(onSurface);
        sb.append(", onSurfaceVariant=");
        sb.append(onSurfaceVariant);
        sb.append(", tertiary=");
        // Appends the last colour and closing parenthesis to finish the same text format as the
        // lines above.
        return HashCombiner.finishString(sb, tertiary, ")");
    }
}

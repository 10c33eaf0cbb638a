package app.feed2;

import android.content.Context;

/**
 * Loads artwork using the held Android context.
 */
public final class ArtworkLoader {
    public final Context context;

    public ArtworkLoader(Context context) {
        this.context = context;

    }

    /**
     * Hands the extraction to the j7.Q_2.c dispatcher and finishes through the continuation.
     */
    public final Object loadArtwork(String url, ArtworkContinuation continuation) {
        return j7.i_2.e(j7.Q_2.c,
                new ArtworkColorExtractor(this, url, null), continuation);
    }

}

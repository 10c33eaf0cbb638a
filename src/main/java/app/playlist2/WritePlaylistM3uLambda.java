package app.playlist2;

import android.os.Build;

import j7.CoroutineScope;
import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.SuspendLambda;
import i6.c_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WritePlaylistM3uLambda extends SuspendLambda implements Function2 {

    public final PlaylistStorage manager;
    public final String fileName;
    public final List tracks;

    public WritePlaylistM3uLambda(PlaylistStorage templateStorage, String str, List list, Continuation continuation) {
        super(2, continuation);
        this.manager = templateStorage;
        this.fileName = str;
        this.tracks = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WritePlaylistM3uLambda(this.manager, this.fileName, this.tracks, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WritePlaylistM3uLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

/**
 * Serializes the given playlist name and tracks to M3U format and writes the result to a file in Downloads or MediaStore.
 *
 * @param obj the value this lambda is resumed with; rethrown if it holds a failure
 * @return a result holding Unit on success, or a failure representing the caught exception if writing fails
 */
    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.fileName;
        List list = this.tracks;
        PlaylistStorage playlistStorage = this.manager;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        c_2.O(obj);
        Object result;
        try {
            // The sanitized name is used for the file, while the raw name goes into the M3U
            // content.
            String str2 = PlaylistStorage.sanitizeFileName(str) + ".m3u";
            String m3uContent = PlaylistFormatter.toM3u(str, list);
            // API 29 and above writes through MediaStore; older versions write straight into
            // Downloads.
            if (Build.VERSION.SDK_INT >= 29) {
                PlaylistStorage.insertMediaStoreFile(playlistStorage, str2, m3uContent);
            } else {
                PlaylistStorage.writeToDownloadsFile(playlistStorage, str2, m3uContent);
            }
            result = Unit.a;
        } catch (Exception e) {
            result = c_2.w(e);
        }
        return new Result(result);
    }
}

/*
 * Reads the full text behind a content URI. It first tries to keep persistable read access to the
 * URI, then opens it through the ContentResolver, wraps it in a buffered reader and reads it with
 * MathUtils.V. Unlike the other loaders, it returns the text itself rather than a Result. It
 * returns null when the stream is missing or an Exception occurs.
 */
package app.playlist2;

import android.net.Uri;

import h7.Charsets;
import j7.CoroutineScope;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.SuspendLambda;
import i6.c_2;
import T4.OffsetFactory;
import U0.MathUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReadPlaylistUriLambda extends SuspendLambda implements Function2 {

    public Object scope;

    public final PlaylistStorage manager;
    public final Uri uri;

    public ReadPlaylistUriLambda(PlaylistStorage templateStorage, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.manager = templateStorage;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadPlaylistUriLambda readPlaylistUriLambda = new ReadPlaylistUriLambda(this.manager, this.uri, continuation);
        readPlaylistUriLambda.scope = obj;
        return readPlaylistUriLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadPlaylistUriLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Uri uri = this.uri;
        PlaylistStorage manager = this.manager;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        c_2.O(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // takePersistableUriPermission throws SecurityException when no persistable grant is on
        // offer. The error is discarded, so the read below still runs with whatever access is
        // current.
        try {
            // 1 = read access
            manager.context.getContentResolver().takePersistableUriPermission(uri, 1);
        } catch (Throwable th) {
            c_2.w(th);
        }
        try {
            InputStream stream = manager.context.getContentResolver().openInputStream(uri);
            // A null stream returns null, the same answer as a failed read.
            if (stream == null) return null;
            String text;
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(stream, Charsets.a);
                BufferedReader buf = (Object) inputStreamReader instanceof BufferedReader
                        ? (BufferedReader) (Object) inputStreamReader
                        : new BufferedReader(inputStreamReader, 8192);
                try {
                    text = MathUtils.V(buf);
                } catch (Throwable th2) {
                    OffsetFactory.z(buf, th2);
                    throw th2;
                }
                OffsetFactory.z(buf, null);
            } catch (Throwable th3) {
                OffsetFactory.z(stream, th3);
                // Helpers run on the reader and then on the stream, each given the error or null.
                // Inner throwables are rethrown, but the outer catch takes only Exception, so an
                // Error still escapes to the caller.
                throw th3;
            }
            OffsetFactory.z(stream, null);
            return text;
        } catch (Exception e) {
            return null;
        }
    }
}

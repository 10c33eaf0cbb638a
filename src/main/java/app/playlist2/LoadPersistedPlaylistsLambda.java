/*
 * Loads playlist JSON text, first from a document URI remembered in the private
 * "playlist_file_mirror" preferences, then from "lastwave-playlists.json" in shared storage if
 * that gives nothing usable. create binds a copy to the scope, invoke runs it at once, and
 * invokeSuspend does all the work without suspending. Errors on either path are caught and passed
 * through c_2.w, and both return paths wrap their value in a Result.
 */
package app.playlist2;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import h7.Charsets;
import i6.c_2;
import j7.CoroutineScope;
import K6.Failure;
import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.SuspendLambda;
import T4.OffsetFactory;
import U0.MathUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadPersistedPlaylistsLambda extends SuspendLambda implements Function2 {

    /**
     * Receives the scope object in create; invokeSuspend casts it but reads nothing from it.
     */
    public Object scope;

    public final PlaylistStorage manager;

    public LoadPersistedPlaylistsLambda(PlaylistStorage templateStorage, Continuation continuation) {
        super(2, continuation);
        this.manager = templateStorage;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadPersistedPlaylistsLambda loadPersistedPlaylistsLambda = new LoadPersistedPlaylistsLambda(this.manager, continuation);
        loadPersistedPlaylistsLambda.scope = obj;
        return loadPersistedPlaylistsLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPersistedPlaylistsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        c_2.O(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Mode 0 is Context.MODE_PRIVATE. A missing "persisted_uri" key yields null and skips
        // straight to the shared-storage read.
        SharedPreferences prefs = this.manager.context.getSharedPreferences("playlist_file_mirror", 0);
        String uriString = prefs.getString("persisted_uri", null);
        Uri persistedUri = uriString != null ? Uri.parse(uriString) : null;
        if (persistedUri != null) {
            Object content;
            try {
                ContentResolver resolver = this.manager.context.getContentResolver();
                InputStream stream = resolver.openInputStream(persistedUri);
                if (stream != null) {
                    try {
                        InputStreamReader inputStreamReader = new InputStreamReader(stream, Charsets.a);
                        // An InputStreamReader is never a BufferedReader, so this always wraps the
                        // reader in a new 8192-character buffer.
                        BufferedReader buf = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                        String text;
                        try {
                            text = MathUtils.V(buf);
                        } catch (Throwable th) {
                            OffsetFactory.z(buf, th);
                            throw th;
                        }
                        // The same helper runs on the reader on both paths: with the thrown error
                        // on failure, and with null on success. The error is rethrown, so the
                        // catch below turns it into content.
                        OffsetFactory.z(buf, null);
                        content = text;
                    } catch (Throwable e) {
                        content = c_2.w(e);
                    }
                } else {
                    // A null stream leaves content null, which sends control to the fallback just
                    // as a failure does.
                    content = null;
                }
            } catch (Throwable th3) {
                content = c_2.w(th3);
            }
            // Only treat non-null content as a successful resolution; otherwise fall back to file-based read.
            if (!(content instanceof Failure) && content != null) {
                return new Result(content);
            }
        }
        Object fallback;
        try {
            // API 29 (Android 10) and later read through readFromMediaStore; older releases use
            // readFromDownloads, both static helpers on PlaylistStorage.
            if (Build.VERSION.SDK_INT >= 29) {
                fallback = PlaylistStorage.readFromMediaStore(this.manager, "lastwave-playlists.json");
            } else {
                fallback = PlaylistStorage.readFromDownloads(this.manager, "lastwave-playlists.json");
            }
            result = fallback;
        } catch (Throwable th2) {
            result = c_2.w(th2);
        }
        return new Result(result);
    }
}

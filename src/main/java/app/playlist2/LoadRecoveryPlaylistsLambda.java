/*
 * Reads the recovery copy, "lastwave-playlists-recovery.json", from shared storage: through
 * readFromMediaStore on API 29 and later, and through readFromDownloads before that. Unlike the
 * persisted-URI loader, it tries no remembered document first. Any throwable is caught and passed
 * through c_2.w, and the value is returned wrapped in a Result without suspending.
 */
package app.playlist2;

import android.os.Build;

import j7.CoroutineScope;
import K6.Result;
import O6.Continuation;
import P6.CoroutineSingletons;
import Q6.SuspendLambda;
import i6.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadRecoveryPlaylistsLambda extends SuspendLambda implements Function2 {

    /**
     * Set by create from the first invoke argument; it is only cast, never read further.
     */
    public Object scope;

    public final PlaylistStorage manager;

    public LoadRecoveryPlaylistsLambda(PlaylistStorage templateStorage, Continuation continuation) {
        super(2, continuation);
        this.manager = templateStorage;
    }

    /**
     * Each invocation gets a fresh copy bound to the given scope and sharing the same
     * PlaylistStorage.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadRecoveryPlaylistsLambda loadRecoveryPlaylistsLambda = new LoadRecoveryPlaylistsLambda(this.manager, continuation);
        loadRecoveryPlaylistsLambda.scope = obj;
        return loadRecoveryPlaylistsLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadRecoveryPlaylistsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        Object readFromDownloads;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        c_2.O(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                readFromDownloads = PlaylistStorage.readFromMediaStore(this.manager, "lastwave-playlists-recovery.json");
            } else {
                readFromDownloads = PlaylistStorage.readFromDownloads(this.manager, "lastwave-playlists-recovery.json");
            }
            result = readFromDownloads;
        } catch (Throwable th) {
            result = c_2.w(th);
        }
        return new Result(result);
    }
}

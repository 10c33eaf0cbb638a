/*
 * Records the outcome of a playlist sync in one MutablePreferences edit: the playlist map as a
 * JSON object, the account id, the sync and continuation tokens, the current time under
 * syncedAtKey, and the sync-enabled flag set to true. All of these writes go into the same edit,
 * so they are applied together. create carries every argument into a fresh instance bound to the
 * preferences, and invoke runs the edit without suspending.
 */
package com.garvinor.app.data.ytmusic;

import java.util.Map;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.json.Json;

public final class SavePlaylistsStateAction extends SuspendLambda implements Function2 {
    public final String $accountId;
    public final String $continuationToken;
    /**
     * Raw Map, written as a string-to-string JSON object, so its keys and values are expected to
     * be strings.
     */
    public final Map $playlists;
    public final String $syncToken;
    public Object collector;
    public final YtMusicPreferences this$0;

    /**
     * The map comes before the owner in this constructor, while the three strings follow in
     * account, sync, continuation order.
     */
    public SavePlaylistsStateAction(YtMusicPreferences ytMusicPreferences, Map map, String accountId, String syncToken, String continuationToken, Continuation continuation) {
        super(2, continuation);
        this.$playlists = map;
        this.this$0 = ytMusicPreferences;
        this.$accountId = accountId;
        this.$syncToken = syncToken;
        this.$continuationToken = continuationToken;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SavePlaylistsStateAction savePlaylistsStateAction = new SavePlaylistsStateAction(this.this$0, this.$playlists, this.$accountId, this.$syncToken, this.$continuationToken, continuation);
        savePlaylistsStateAction.collector = obj;
        return savePlaylistsStateAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SavePlaylistsStateAction savePlaylistsStateAction = (SavePlaylistsStateAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        savePlaylistsStateAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        YtMusicPreferences.companion().getClass();
        Preferences.Key key = YtMusicPreferences.playlistsKey;
        Json json = this.this$0.json;
        json.getClass();
        StringSerializer serializer;
        // The same StringSerializer instance serves as both key and value serializer; a map of k1
        // to v1 is stored as {"k1":"v1"}.
        preferencesSnapshot.set(key, json.encodeToString(new LinkedHashMapSerializer<>(serializer = StringSerializer.INSTANCE, serializer), this.$playlists));
        YtMusicPreferences.companion().getClass();
        preferencesSnapshot.set(YtMusicPreferences.accountIdKey, this.$accountId);
        String syncToken = this.$syncToken;
        // A null token removes any earlier one instead of leaving it in place, so a stale token
        // does not outlive this save.
        if (syncToken != null) {
            YtMusicPreferences.companion().getClass();
            preferencesSnapshot.set(YtMusicPreferences.syncTokenKey, syncToken);
        } else {
            YtMusicPreferences.companion().getClass();
            preferencesSnapshot.remove(YtMusicPreferences.syncTokenKey);
        }
        String continuationToken = this.$continuationToken;
        // The same rule holds for the continuation token: null clears what was stored before.
        if (continuationToken != null) {
            YtMusicPreferences.companion().getClass();
            preferencesSnapshot.set(YtMusicPreferences.continuationTokenKey, continuationToken);
        } else {
            YtMusicPreferences.companion().getClass();
            preferencesSnapshot.remove(YtMusicPreferences.continuationTokenKey);
        }
        YtMusicPreferences.companion().getClass();
        Preferences.Key key7 = YtMusicPreferences.syncedAtKey;
        // The time is read when the edit runs, not when the action was built.
        long currentTimeMillis = System.currentTimeMillis();
        preferencesSnapshot.set(key7, new Long(currentTimeMillis));
        YtMusicPreferences.companion().getClass();
        // Saving this state always turns sync on, replacing the false written by
        // ClearSyncPrefsAction.
        preferencesSnapshot.set(YtMusicPreferences.syncEnabledKey, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}

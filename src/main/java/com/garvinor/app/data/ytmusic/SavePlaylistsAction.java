/*
 * Serializes the cached library playlist list to JSON and stores it under playlistListKey within a
 * MutablePreferences edit. create copies the list and YtMusicPreferences into a fresh instance
 * bound to the preferences, and invoke runs the edit at once, returning Unit.
 */
package com.garvinor.app.data.ytmusic;

import java.util.List;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.Json;

public final class SavePlaylistsAction extends SuspendLambda implements Function2 {
    public final List<YtCachedLibraryPlaylist> $playlists;
    public Object collector;
    public final YtMusicPreferences this$0;

    /**
     * The constructor takes the preferences owner first and the list second, the reverse of the
     * field order; create keeps that order.
     */
    public SavePlaylistsAction(YtMusicPreferences ytMusicPreferences, List<YtCachedLibraryPlaylist> list, Continuation continuation) {
        super(2, continuation);
        this.$playlists = list;
        this.this$0 = ytMusicPreferences;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SavePlaylistsAction savePlaylistsAction = new SavePlaylistsAction(this.this$0, this.$playlists, continuation);
        savePlaylistsAction.collector = obj;
        return savePlaylistsAction;
    }

    @Override
    public final Object invoke(Object preferences, Object continuation) {
        SavePlaylistsAction savePlaylistsAction = (SavePlaylistsAction) create((MutablePreferences) preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        savePlaylistsAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferencesSnapshot = (MutablePreferences) this.collector;
        YtMusicPreferences.companion().getClass();
        // The whole list replaces whatever was stored under this key; nothing is merged, and an
        // empty list is written as [].
        Preferences.Key key = YtMusicPreferences.playlistListKey;
        Json json = this.this$0.json;
        json.getClass();
        // Each element is written with the serializer from YtCachedLibraryPlaylist's companion, in
        // list order, so the JSON array matches the list's order.
        preferencesSnapshot.set(key, json.encodeToString(new ArrayListSerializer<>(YtCachedLibraryPlaylist.Companion.serializer()), this.$playlists));
        return Unit.INSTANCE;
    }
}

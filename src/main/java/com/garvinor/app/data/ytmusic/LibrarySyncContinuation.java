/*
 * Holds the state of a suspended LibrarySyncTask.execute call; on resume it saves the result, sets
 * the sign bit of label and calls execute again with this object as its continuation.
 */
package com.garvinor.app.data.ytmusic;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import library.LibrarySyncTask;

public final class LibrarySyncContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LibrarySyncTask this$0;

    public LibrarySyncContinuation(LibrarySyncTask librarySyncTask, Continuation continuation) {
        super(continuation);
        this.this$0 = librarySyncTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(this);
    }
}

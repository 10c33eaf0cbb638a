/*
 * Keeps the paused state of MirrorStore.readMirror (three plain objects, a String and a
 * PlaylistMirrorFile, plus its step and resume value) and re-enters readMirror when resumed.
 */
package app.importer;

import com.garvinor.app.data.playlist.PlaylistMirrorFile;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class MirrorFileContinuation extends ContinuationImpl {
    public int label;

    public Object L$0;

    public Object L$1;

    public Object L$2;

    public String L$3;

    public PlaylistMirrorFile L$4;

    public /* synthetic */ Object result;

    public final /* synthetic */ MirrorStore this$0;

    public MirrorFileContinuation(MirrorStore mirrorStore, Continuation continuation) {
        super(continuation);
        this.this$0 = mirrorStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // readMirror receives this object, so it continues from the step stored in label.
        return this.this$0.readMirror(this);
    }
}

/*
 * Keeps the paused state of PlaylistFlowSink.collect (its step, one m7.g_2 object and the resume
 * value) and re-enters collect when resumed.
 */
package app.importer;

import app.playlist.PlaylistFlowSink;
import O6.Continuation;
import Q6.ContinuationImpl;

public final class ExportPlaylistContinuation extends ContinuationImpl {
    public int label;

    public m7.g_2 L$0;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistFlowSink this$0;

    public ExportPlaylistContinuation(PlaylistFlowSink playlistFlowSink, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistFlowSink;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // Handing this object to collect lets it continue from the stored label, with the resume
        // value held in result.
        return this.this$0.collect(this);
    }
}

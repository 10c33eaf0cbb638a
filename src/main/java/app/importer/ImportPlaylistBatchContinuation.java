/*
 * Keeps the paused state of PlaylistRepository.importBatch, the largest here with seven saved
 * slots (two Strings, two Lists and three other objects), and re-enters importBatch when resumed.
 */
package app.importer;

import O6.Continuation;
import Q6.ContinuationImpl;
import java.util.List;

public final class ImportPlaylistBatchContinuation extends ContinuationImpl {
    public int label;

    public PlaylistRepository L$0;

    public String L$1;

    public Object L$2;

    public Object L$3;

    public List L$4;

    public String L$5;

    public List L$6;

    public /* synthetic */ Object result;

    public final /* synthetic */ PlaylistRepository this$0;

    public ImportPlaylistBatchContinuation(PlaylistRepository playlistRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = playlistRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit tells the suspend function it is being resumed
        this.label |= Integer.MIN_VALUE;
        // The five null arguments do not lose the batch inputs, because every value importBatch
        // needs later is kept in this object's L$ fields.
        return this.this$0.importBatch(null, null, null, null, null, this);
    }
}

/*
 * Resume holder for ScrobbleRepository.submitScrobble, carrying artist, album, title and a long
 * timestamp beside the label. On resume it calls submitScrobble with three nulls, 0L and itself
 * and returns the result unwrapped.
 */
package app.feed2;

public final class SubmitScrobbleContinuation extends Q6.c_2 {
    public ScrobbleRepository stepOwner;
    public String artist;
    public String album;
    public String title;
    public long timestamp;
    public int label;
    public Object result;
    public final ScrobbleRepository this$0;

    public SubmitScrobbleContinuation(ScrobbleRepository repository,
                                      O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.submitScrobble(null, null, null, 0L, this);
    }
}

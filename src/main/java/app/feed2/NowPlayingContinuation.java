/*
 * Resume holder for ThemeRepository.loadNowPlaying, with a stepOwner slot beside the label. It
 * sets the label's top bit and returns loadNowPlaying's result unwrapped.
 */
package app.feed2;

public final class NowPlayingContinuation extends Q6.c_2 {
    public ThemeRepository stepOwner;
    public int label;
    public Object result;
    public final ThemeRepository this$0;

    public NowPlayingContinuation(ThemeRepository repository,
                                  O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadNowPlaying(this);
    }
}

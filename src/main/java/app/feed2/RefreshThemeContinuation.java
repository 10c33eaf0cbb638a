/*
 * Resume holder for ThemeRepository.refreshTheme, with stepOwner and force slots beside the label.
 * On resume it calls refreshTheme with false and itself and returns the result unwrapped.
 */
package app.feed2;

public final class RefreshThemeContinuation extends Q6.c_2 {
    public ThemeRepository stepOwner;
    public boolean force;
    public int label;
    public Object result;
    public final ThemeRepository this$0;

    public RefreshThemeContinuation(ThemeRepository repository, O6.d_2 continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshTheme(false, this);
    }
}

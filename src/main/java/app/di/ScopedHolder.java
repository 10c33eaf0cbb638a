/*
 * Keeps a reference to an AppComponent, and its constructor wraps a new HelperFactoryProvider with
 * Z5.a_2.b, so each ScopedHolder gets its own helperProvider.
 */
package app.di;

public final class ScopedHolder implements W5.a_2,
        W5.e_2,
        Y5.a_2 {

    public final Z5.b_2 helperProvider;
    public final AppComponent host;
    public final ScopedHolder selfRef;

    public ScopedHolder(AppComponent host) {
        this.selfRef = this;
        this.host = host;
        helperProvider = Z5.a_2.b(new HelperFactoryProvider());
    }
}

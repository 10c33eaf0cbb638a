/*
 * Implements Z5.b_2 so that each get() call returns a new V5.h_2 instance.
 */
package app.di;

public final class HelperFactoryProvider implements Z5.b_2 {

    @Override
    public final Object get() {
        V5.h_2 instance = new V5.h_2();
        return instance;
    }
}

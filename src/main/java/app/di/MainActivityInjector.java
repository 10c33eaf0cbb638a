/*
 * Fills a MainActivity's dependencies once, when a(Context) runs: it reaches the AppComponent
 * through the ExportFormat returned by the activity's c(), takes binding37 as the
 * AuthCallbackHandler, and stores binding38 wrapped by Z5.a_2.a.
 */
package app.di;

import android.content.Context;

import com.garvinor.app.MainActivity;

import app.feed2.AuthCallbackHandler;

public final class MainActivityInjector implements e.b_2 {

    public final MainActivity activity;

    public MainActivityInjector(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Context context) {
        MainActivity it = activity;
        // Injects the activity's fields only once.
        if (!it.injected) {
            it.injected = true;
            // Both casts throw ClassCastException unless c() returns an ExportFormat.
            ExportFormat appCompanion = (ExportFormat) ((UiState) it.c());
            AppComponent component = appCompanion.appComponent;
            it.authCallbackHandler = (AuthCallbackHandler) component.binding37.get();
            it.lazyDependency = Z5.a_2.a(component.binding38);
        }
    }
}

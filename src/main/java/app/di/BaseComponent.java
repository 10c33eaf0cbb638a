/*
 * Abstract base that only gathers the entry-point interfaces AppComponent implements and declares
 * no members.
 */
package app.di;

import com.garvinor.app.widget.NowPlayingWidget;

public abstract class BaseComponent implements 
        TrackCardKt,
        entrypoint.ApplicationEntryPoint,
        NowPlayingWidget.WidgetEntryPoint,
        W5.c_2,
        W5.g_2,
        Y5.a_2 {
}

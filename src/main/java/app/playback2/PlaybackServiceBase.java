package app.playback2;

import com.garvinor.app.playback.MusicPlaybackService;
import com.garvinor.app.data.artwork.ArtworkRepository;

import app.di.AppComponent;
import app.di.ServiceModule;
import app.feed2.ScrobbleRepository;
import app.feed2.ThemeRepository;
import app.prefs.ScrobblerPreferences;
import app.scrobble.NotificationController;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for the playback service that lazily builds its dependency component and fills the
 * service's fields once.
 */
public abstract class PlaybackServiceBase extends s2.m_2 implements GeneratedComponentManager {

    public volatile ServiceComponentManager component;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: component is volatile, so a thread seeing it non-null sees it
        // fully built.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new ServiceComponentManager(this);
                }
            }
        }
        return component.generatedComponent();
    }

    @Override
    public void onCreate() {
        // The flag keeps a repeated onCreate from injecting the fields again.
        if (!injected) {
            injected = true;
            // Field injection of the service's dependencies.
            RemoteTrackState injector = (RemoteTrackState) generatedComponent();
            MusicPlaybackService service = (MusicPlaybackService) this;
            AppComponent appComponent = ((ServiceModule) injector).appComponent;
            service.playbackController = (PlaybackController) appComponent.playbackControllerProvider.get();
            service.scrobbleRepository = (ScrobbleRepository) appComponent.scrobbleRepositoryProvider.get();
            service.scrobblerPreferences = (ScrobblerPreferences) appComponent.scrobblerPreferencesProvider.get();
            service.notificationController = (NotificationController) appComponent.notificationControllerProvider.get();
            service.themeRepository = (ThemeRepository) appComponent.themeRepositoryProvider.get();
            service.artworkRepository = (ArtworkRepository) appComponent.artworkRepositoryProvider.get();
            service.queueManager = (QueueManager) appComponent.queueManagerProvider.get();
        }
        // Injection runs before super.onCreate so the service's fields are set when its own setup
        // uses them.
        super.onCreate();
    }
}

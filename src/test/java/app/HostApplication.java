package app;

import android.app.Application;
import android.content.Context;

/**
 * The tests' application (robolectric.properties). Robolectric creates the manifest's receivers before
 * Application.onCreate, where a device creates them only for a broadcast, after the app has set
 * AppContextHolder; the app widgets read it when their class loads. This application sets it as soon as
 * it has a context, and does nothing else.
 */
public class HostApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContextHolder.setApplication(this);
    }
}

/*
 * Holds the process-wide Application in static fields. Every Context getter returns that same
 * object and gives null until setApplication has run.
 */
package app;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {

    public static Application application;

    /** The same object as getContext(), for the Kotlin callers that read AppContextHolder.context. */
    public static Context context;

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Context getBaseContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    public static FrameworkClient getFrameworkClient() {
        return FrameworkClient.getInstance();
    }

    /**
     * Keeps both fields in step; assigning the public application field directly would leave
     * context unchanged.
     */
    public static void setApplication(Application application) {
        AppContextHolder.application = application;
        AppContextHolder.context = application;
    }

}

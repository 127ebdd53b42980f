package app;

import android.app.Application;
import android.content.Context;

/**
 * Null until setApplication runs; both getters return that same object.
 */
public class AppContextHolder {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }

}

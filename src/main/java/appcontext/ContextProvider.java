package appcontext;

import android.content.Context;

import app.AppContextHolder;

/**
 * Gives code without a Context of its own the application's Context.
 */
public class ContextProvider {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Context get() {
        return AppContextHolder.getContext();
    }
}

/*
 * Mutable pair of an Activity and an enabled flag, both set in the constructor and replaceable
 * through setters.
 */
package app.state;

import android.app.Activity;

public class ActivityState {
    private boolean enabled;
    /**
     * Keeps a strong reference to the Activity for as long as this object is held.
     */
    private Activity activity;

    public ActivityState(Activity activity, boolean enabled) {
        this.enabled = enabled;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Builds guide controllers from a chained label, priority, listener and page list, and arbitrates
 * between them through static state shared by every launcher. When a controller reports it is
 * shown, it is compared with the guide already on screen, and the one with the lower priority is
 * removed.
 */
package guide;

import android.app.Activity;

import com.third.hubertguide.core.Controller;
import com.third.hubertguide.listener.OnGuideChangedListener;
import com.third.hubertguide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

import guidecallback.GuideStateListener;

/**
 * Builds a guide over an activity. Only one guide shows at a time: a guide whose priority is lower
 * than that of the guide on screen is not shown; an equal or higher one replaces it.
 */
public class GuideLauncher {

    /**
     * The guide on screen, shared by all launchers; cleared when that guide is removed.
     */
    private static Controller showing;
    /**
     * Priority of that guide, compared with each new guide when it shows.
     */
    private static int showingPriority;

    private final Activity activity;
    private String label;
    private int priority;
    private GuideStateListener listener;
    private final List<GuidePage> pages = new ArrayList<>();

    private GuideLauncher(Activity activity) {
        this.activity = activity;
    }

    public static GuideLauncher with(Activity activity) {
        return new GuideLauncher(activity);
    }

    public GuideLauncher setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideLauncher setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public GuideLauncher setOnGuideChangedListener(GuideStateListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideLauncher addGuidePage(GuidePage page) {
        if (page != null) {
            pages.add(page);
        }
        return this;
    }

    public Controller build() {
        // Copied into finals so that later setter calls on this launcher don't change a controller
        // already built.
        final int ownPriority = priority;
        final GuideStateListener own = listener;
        return new Controller(activity, label, new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                // Example: with priority 5 on screen, a new guide of priority 3 is removed, while
                // one of 5 or more removes the old guide.
                if (showing != null && showing != controller && showing.isShowing()) {
                    if (showingPriority > ownPriority) {
                        controller.remove();
                        return;
                    }
                    showing.remove();
                }
                showing = controller;
                showingPriority = ownPriority;
                if (own != null) {
                    own.onShown(controller);
                }
            }

            @Override
            public void onRemoved(Controller controller) {
                // Only the tracked guide clears the slot, so removing a guide that lost the check
                // leaves the winner tracked.
                if (showing == controller) {
                    showing = null;
                }
                if (own != null) {
                    own.onRemoved(controller);
                }
            }
        }, pages);
    }
}

package guidecallback;

import com.third.hubertguide.core.Controller;

/**
 * Hears a guide built by GuideLauncher appear and go away.
 */
public interface GuideStateListener {
    void onShown(Controller controller);

    void onRemoved(Controller controller);
}

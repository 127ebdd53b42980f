// Stand-in for NewbieGuide (repackaged as com.third.hubertguide), not served: guide show/remove
// callbacks.
package com.third.hubertguide.listener;

import com.third.hubertguide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}

// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, the forked one with no-swipe ranges), not served: SwipeBackActivityBase.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}

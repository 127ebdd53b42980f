package com.oblatia.period.base.activity;

/**
 * A fragment told through onVisibleChanged (and onWalletVisibilityChanged) when it comes into or
 * goes out of view (resume, pause, hide, show, pager visibility).
 */
public abstract class TorneViaStateFragment extends TorneViaFragment {
    private boolean visible;

    private void updateVisible() {
        boolean now = isResumed() && !isHidden() && getUserVisibleHint();
        if (now != visible) {
            visible = now;
            onVisibleChanged(now);
            onWalletVisibilityChanged(now);
        }
    }

    public void onVisibleChanged(boolean visible) {
    }

    /** Told with onVisibleChanged, for the page's wallet. */
    public void onWalletVisibilityChanged(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }
}

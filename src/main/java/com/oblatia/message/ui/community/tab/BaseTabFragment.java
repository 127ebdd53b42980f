package com.oblatia.message.ui.community.tab;

import com.oblatia.period.base.activity.TorneViaFragment;

/**
 * A page of the community message tabs. Its data is loaded lazily, the first time its tab is
 * selected; dataLoaded records that the load was started.
 */
public abstract class BaseTabFragment extends TorneViaFragment {

    protected boolean dataLoaded = false;

    /**
     * Called when this page's tab becomes the selected one.
     *
     * @param count the unread count shown on the tab
     */
    public abstract void onTabSelected(int count);
}

/*
 * Context that a record bar reaches through its host: the fragment, the environment, the activity,
 * and a refresh callback that BaseRecordBar.postRefresh invokes 800 ms after a bar click.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

interface BarHost {
    Fragment getFragment();

    BarEnvironment getBarEnvironment();

    RefreshCallback getRefreshCallback();

    FragmentActivity getActivity();

    interface RefreshCallback {
        void refresh();
    }
}

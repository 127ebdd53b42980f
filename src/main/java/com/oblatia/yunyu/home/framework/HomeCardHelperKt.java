/*
 * Static helpers taking a HomeCardHost. Only getFragmentStateHelper, getRecyclerHeight and
 * isHostAlive read the host; the rest return fixed values (null, true or false) or do nothing,
 * ignoring their arguments.
 */
package com.oblatia.yunyu.home.framework;

import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.oblatia.dratevio.base.utils.FragmentStateHelper;
import com.oblatia.yunyu.home.fw.module.ModuleItem;
import com.oblatia.yunyu.home.fw.tab.TabSwitchHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeCardHelperKt {

    @Nullable
    public static TabSwitchHost getTabHostOrNull(HomeCardHost host) { return null; }

    public static NestedScrollLayout getNestedScrollLayout(HomeCardHost host) { return null; }

    public static void setExtraValue(HomeCardHost host, @NotNull String key, Object value) {}

    @NotNull
    public static FragmentStateHelper getFragmentStateHelper(HomeCardHost host) {
        // Reads the host fragment's own state helper rather than the host's getStateHelper2.
        return host.getFragment().getStateHelper();
    }

    public static int getRecyclerHeight(HomeCardHost host) {
        // Android reports 0 before the recycler view has been laid out.
        return host.getRecyclerView().getHeight();
    }

    public static void onModuleShown(HomeCardHost host, @NotNull ModuleItem item) {}
    public static void onModuleHidden(HomeCardHost host, @NotNull ModuleItem item) {}

    public static boolean isHostAlive(HomeCardHost host) {
        // Alive means the fragment is attached to an activity and neither the fragment nor the
        // host activity has reached DESTROYED; any one check failing returns false.
        if (host.getFragment().getActivity() == null
                || host.getFragment().getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || host.getActivity3().getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return false;
        }
        return true;
    }

    public static boolean isPreloading(HomeCardHost host) {
        return false;
    }

    public static boolean canScroll(HomeCardHost host) {
        return true;
    }

    public static ImageView getSendImageView(HomeCardHost host) {
        return null;
    }

    public static Object readExtra(HomeCardHost host, @NotNull String key) {
        return null;
    }
}

/*
 * Resolves which lifecycle owner a HostProvider stands for: its fragment when one is present,
 * otherwise its activity.
 */
package ui.host;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

/**
 * 查找宿主 Fragment
 */
public final class FragmentHosts {

    /**
     * 获取 HostOwner（LifecycleOwner）
     */
    public static LifecycleOwner getHostOwner(HostProvider hostProvider) {
        // 宿主 Fragment 为空时返回宿主 Activity
        if (hostProvider.getHostFragment() == null) {
            return hostProvider.getHostActivity();
        }

        return hostProvider.getHostFragment();
    }

    /**
     * Gives the same result as getHostOwner; the provider's own getLifecycleOwner is not
     * consulted.
     */
    public static LifecycleOwner findLifecycleOwner(HostProvider hostProvider) {
        return getHostOwner(hostProvider);
    }

    /**
     * 始终返回 null
     */
    public static Fragment findHostFragment(HostProvider hostProvider) {
        return null;
    }

}

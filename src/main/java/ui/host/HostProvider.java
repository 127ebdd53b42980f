/*
 * Gives the hosting activity, the fragment (which may be null) and a lifecycle owner;
 * FragmentHosts prefers the fragment.
 */
package ui.host;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * 宿主提供者
 */
public interface HostProvider {
    FragmentActivity getHostActivity();

    Fragment getHostFragment();

    LifecycleOwner getLifecycleOwner();
}

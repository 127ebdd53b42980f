/*
 * Contract for badge setters: one writes a count for a component, the other returns launcher class
 * names.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public interface BadgerProvider {

    void setBadgeCount(Context context, ComponentName componentName, int cout) throws ShortcutBadgeException;

    List<String> getLauncherClassNames() ;
}

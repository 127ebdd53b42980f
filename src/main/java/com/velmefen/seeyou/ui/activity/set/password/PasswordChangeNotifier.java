/*
 * Keeps one process-wide list of PasswordChangeListener objects and broadcasts two events to it:
 * the password was changed, or the password flow ended with it unchanged. Callers reach the shared
 * instance through getInstance, which creates it lazily on first use, then register with
 * addListener and unregister with removeListener.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import java.util.LinkedList;
import java.util.List;

public class PasswordChangeNotifier
{
    static PasswordChangeNotifier instance;
    List<PasswordChangeListener> listeners = new LinkedList<>();
    
    public static PasswordChangeNotifier getInstance() {
        if (PasswordChangeNotifier.instance == null) {
            PasswordChangeNotifier.instance = new PasswordChangeNotifier();
        }
        return PasswordChangeNotifier.instance;
    }
    
    public void addListener(final PasswordChangeListener passwordChangeListener) {
        this.listeners.add(passwordChangeListener);
    }
    
    public void notifyPasswordChanged() {
        // Iterates the live list, so a listener that adds or removes listeners inside its callback
        // makes this loop throw ConcurrentModificationException; a listener added twice is called
        // twice, and removeListener drops only one entry per call.
        for (final PasswordChangeListener passwordChangeListener : this.listeners) {
            passwordChangeListener.onPasswordChange();
        }
    }
    
    public void notifyPasswordSame() {
        for (final PasswordChangeListener passwordChangeListener : this.listeners) {
            passwordChangeListener.onPasswordSame();
        }
    }
    
    public void removeListener(final PasswordChangeListener passwordChangeListener) {
        this.listeners.remove(passwordChangeListener);
    }
    
    public interface PasswordChangeListener
    {
        void onPasswordChange();
        
        void onPasswordSame();
    }
}

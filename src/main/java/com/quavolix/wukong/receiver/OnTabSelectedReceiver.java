/*
 * Reports a TabLayout tab selection as event type 1, replacing the arguments with an array that
 * holds the tab's custom view.
 */
package com.quavolix.wukong.receiver;

import com.google.android.material.tabs.TabLayout;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;

@AnnaReceiver("** onTabSelected")
public class OnTabSelectedReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object object, Object[] args) {
        if(args != null) {
            if (object instanceof TabLayout.OnTabSelectedListener) {
                // The new array keeps the original length, but only slot 0 is filled. If no
                // argument is a Tab, or the tab has no custom view, slot 0 stays null. If several
                // arguments are Tabs, the last one wins.
                Object[] newArgs = new Object[args.length];
                for(Object obj : args){
                    if(obj instanceof TabLayout.Tab){
                        newArgs[0] = ((TabLayout.Tab)obj).getCustomView();
                    }
                }
                // 1: click event
                EventDispatcher.dispatch(1, newArgs, null);
            }
        }
    }
}

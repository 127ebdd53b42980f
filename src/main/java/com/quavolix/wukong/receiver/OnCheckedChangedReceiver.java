/*
 * Forwards a checked-state change to EventDispatcher as event type 1, passing the raw argument
 * array unchanged, but only when the target is a CompoundButton.OnCheckedChangeListener and both
 * inputs are non-null.
 */
package com.quavolix.wukong.receiver;

import android.widget.CompoundButton;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;

/**
 * 选择改变
 */
@AnnaReceiver("** onCheckedChanged")
public class OnCheckedChangedReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object object, Object[] args) {
        if(object != null && args != null ) {
            if(object instanceof CompoundButton.OnCheckedChangeListener){
                // 1: click event
                EventDispatcher.dispatch(1, args, null);
            }
        }
    }
}

/*
 * Reports a long press on a View.OnLongClickListener as event type 2 and forwards the argument
 * array unchanged.
 */
package com.quavolix.wukong.receiver;

import android.view.View;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;

/**
 * 长按事件
 *
 */
@AnnaReceiver("** onLongClick")
public class OnLongClickReceiver extends WuKongReceiver {
    @Override
    public Object onIntercept(String className, Object object, String methodName, Object[] args, String desc) {
        // Answers Boolean.TRUE unconditionally, whatever class, method or arguments are passed in.
        return true;
    }

    @Override
    public void onEvent(Object object, Object[] args) {
        if(args != null ) {
            if(object instanceof View.OnLongClickListener){
                // 2: long click event
                EventDispatcher.dispatch(2, args, null);
            }
        }
    }
}

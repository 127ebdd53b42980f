/*
 * Reports an AdapterView item long press as event type 2. It passes the item view from argument
 * index 1, and only for exactly four arguments, which matches onItemLongClick(parent, view,
 * position, id).
 */
package com.quavolix.wukong.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;

/**
 * 列表项长按事件
 *
 */
@AnnaReceiver("** onItemLongClick")
public class OnItemLongClickReceiver extends WuKongReceiver {
    @Override
    public Object onIntercept(String className, Object object, String methodName, Object[] args, String desc) {
        // Returns Boolean.TRUE for every call, whatever class, method name or arguments it is
        // given.
        return true;
    }

    @Override
    public void onEvent(Object object, Object[] args) {
        if(object != null && args != null ) {
            if(object instanceof AdapterView.OnItemLongClickListener && args.length == 4){
                Object view = args[1];
                if(view != null && view instanceof View) {
                    // 2: long click event
                    EventDispatcher.dispatch(2, (View) view, null);
                }
            }
        }
    }
}

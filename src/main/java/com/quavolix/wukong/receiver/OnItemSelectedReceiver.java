/*
 * Reports an AdapterView item selection under the same event type 1 that clicks use. It passes the
 * selected item view from index 1 of a four-argument call (parent, view, position, id); other
 * argument counts and non-View values are ignored.
 */
package com.quavolix.wukong.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;

/**
 * 列表项选中事件
 *
 */
@AnnaReceiver("** onItemSelected")
public class OnItemSelectedReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object object, Object[] args) {
        if(object != null && args != null ) {
            if(object instanceof AdapterView.OnItemSelectedListener && args.length == 4){
                Object view = args[1];
                if(view != null && view instanceof View) {
                    // 1: click event
                    EventDispatcher.dispatch(1, (View) view, null);
                }
            }
        }
    }
}

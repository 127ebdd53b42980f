/*
 * Turns an AdapterView item click into event type 1 for EventDispatcher, passing only the clicked
 * item view rather than the argument array. When debug mode is on and BiViewUtil.exposureEnabled
 * is set, it also toasts the second ';'-separated part of a bi_viewkey tag, as the plain click
 * receiver does.
 */
package com.quavolix.wukong.receiver;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.R;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.analytics.util.BiViewUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

/**
 * 列表项点击事件
 *
 */
@AnnaReceiver("** onItemClick")
public class OnItemClickReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object object, Object[] args) {
        if(object != null && args != null ) {
            // Four arguments match onItemClick(parent, view, position, id), so index 1 is the item
            // view. Calls with any other argument count are ignored.
            if(object instanceof AdapterView.OnItemClickListener && args.length == 4){
                Object view = args[1];
                if(view != null && view instanceof View) {
                    // 1: click event
                    EventDispatcher.dispatch(1, (View) view, null);
                    if (ConfigManager.isDebugMode(AppContextHolder.getContext()) && BiViewUtil.exposureEnabled) {
                        Object arg=null;
                        // Scans the arguments in order and reads the bi_viewkey tag from the first
                        // one that is a View.
                        for (Object arg0 : args) {
                            if (arg0 instanceof View) {
                                arg=arg0;
                                break;
                            }
                        }
                        if (arg != null){
                            View view1 = (View) arg;
                            if (view1.getTag(R.id.bi_viewkey) != null
                                    && StringUtils.isNotEmpty((String) view1.getTag(R.id.bi_viewkey))){
                                // Example: the tag "list;Item tapped" splits into two parts and
                                // "Item tapped" is shown. A tag without ';' yields one part and no
                                // toast. A tag that is not a String makes the cast throw.
                                String[] bikey = ((String) view1.getTag(R.id.bi_viewkey)).split(";");
                                if (bikey.length > 1){
                                    if (StringUtils.isNotEmpty(bikey[1])) {
                                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), bikey[1]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Turns a call on a View.OnClickListener into event type 1 for EventDispatcher, passing the whole
 * argument array. When debug mode is on and BiViewUtil.exposureEnabled is set, it also shows a
 * toast with the second ';'-separated part of the clicked view's bi_viewkey tag.
 */
package com.quavolix.wukong.receiver;

import android.view.View;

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
 * 点击事件
 *
 */
@AnnaReceiver("** onClick")
public class OnClickReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object object, Object[] args) {
        if(args != null ) {
            // No separate null check on object is needed, because instanceof is false for null.
            if(object instanceof View.OnClickListener){
                // 1: click event
                EventDispatcher.dispatch(1, args, null);
                if (ConfigManager.isDebugMode(AppContextHolder.getContext()) && BiViewUtil.exposureEnabled) {
                    Object arg =null;
                    // Takes the first argument that is a View. If no argument is a View, no toast
                    // is shown.
                    for (Object arg0 : args) {
                        if (arg0 instanceof View) {
                            arg=arg0;
                            break;
                        }
                    }
                    if (arg != null){
                        View view = (View) arg;
                        if (view.getTag(R.id.bi_viewkey) != null
                                && StringUtils.isNotEmpty((String) view.getTag(R.id.bi_viewkey))){
                            // The tag must be a String, or the cast throws. For "home;Banner
                            // clicked" the toast reads "Banner clicked". For "home" or "home;"
                            // split yields one element, because trailing empty parts are dropped,
                            // so nothing is shown.
                            String[] bikey = ((String) view.getTag(R.id.bi_viewkey)).split(";");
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

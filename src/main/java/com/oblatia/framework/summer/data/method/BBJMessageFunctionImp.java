/*
 * Relays void calls about message adapters and images to a held BBJMessageImpl, choosing the
 * target by an integer key and unpacking objects by position. invoke and invokeT match no key, so
 * every key sent through them is logged and answered with null. Only invokeNoResult reaches the
 * implementation, and setImpl swaps in another BBJMessageImpl for later calls.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;
import android.widget.ImageView;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.message.summer.BBJMessageImpl;
import com.oblatia.period.base.adapter.HomeItemAdapter;

import home.callback.ReportCallback;

public class BBJMessageFunctionImp extends BaseMethod {
    private BBJMessageImpl impl = new BBJMessageImpl();

    @Override
    public Class getImplClass() {
        return BBJMessageImpl.class;
    }

    @Override
    public Object invoke(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.message.summer.BBJMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int key, Object... objects) {
            switch (key) {
                case 1920040645:
                    // The second argument must arrive as one String[] element.
                    // invokeNoResult(name, 1920040645, view, new String[]{"a"}) leaves objects as
                    // {view, array}. Spreading the strings as separate arguments makes objects[1]
                    // a String, and the cast throws.
                    impl.loadDingBitmap((ImageView)objects[0],(String[])objects[1]);
                    break;
                case -1710558046:
                    impl.notifyAdapterDataSetChanged();
                    break;
                case 915124978:
                    impl.refreshMessageBaseAdapter();
                    break;
                case -340864172:
                    // Order matters here: the ReportCallback comes first and the HomeItemAdapter
                    // second, and swapping them fails both casts.
                    impl.addMessageBaseAdapter((ReportCallback)objects[0],(HomeItemAdapter)objects[1]);
                    break;
                case -321806781:
                    impl.notifyMessageCountChanged();
                    break;
                default:
                    Log.e("summer", "not found implements method com.oblatia.message.summer.BBJMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
            }
    }

    @Override
    public <T> T invokeT(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.message.summer.BBJMessageImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof BBJMessageImpl)this.impl = (BBJMessageImpl) impl;
    }
}

/*
 * Passes red-packet loading and scroll events to the class looked up under the IRedPacketFunction
 * name, fetched from ProtocolInterpreter's default instance on every call. Both methods are void
 * and go through invokeNoResult, so nothing the target computes comes back here. If no
 * implementation is found, the event is dropped after an error log under the "summer" tag.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.List;

public class IRedPacketFactory extends BaseImpl implements com.quavolix.crsdk.summer.IRedPacketFactory {

    @Override
    public String getValue() {
        return "IRedPacketFunction";
    }

    @Override
    public void loadRedPacketData(List<CRModel> list) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IRedPacketFunction");
        if (invoker != null) {
            // The list is forwarded by reference; this method does not check it for null or
            // emptiness.
            invoker.invokeNoResult("loadRedPacketData", -1805808122,list);
        } else {
            Log.e("summer", "not found com.quavolix.crsdk.summer.IRedPacketFactory implements !!!!!!!!!!");
        }
    }

    @Override
    public void onScrollRedPacket(List<CRModel> list, ListView listView, RecyclerView recyclerView) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.IRedPacketFunction");
        if (invoker != null) {
            // Both views are forwarded without a null check, together with the list, in that
            // order.
            invoker.invokeNoResult("onScrollRedPacket", 1122684389,list,listView,recyclerView);
        } else {
            Log.e("summer", "not found com.quavolix.crsdk.summer.IRedPacketFactory implements !!!!!!!!!!");
        }
    }
}

/*
 * Sends small-topic comment, collect and share actions to the class looked up under the
 * TorneViaSmallTopic name, fetched from ProtocolInterpreter's default instance on every call.
 * onCollectionClick has three overloads and onShare has two. Shorter forms do not delegate to
 * longer ones: each makes its own lookup and its own invoke call with its own argument list.
 * Boolean results are unboxed from invoke, and void calls go through invokeNoResult. A missing
 * implementation is logged under the "summer" tag, and the boolean methods then answer false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.event.SmallTopicEvent;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;

import callback.ResultCallback;

/**
 * Forwards small-topic actions to TorneViaSmallTopic. Overloads share a method name but each
 * passes its own number, so the name alone does not pick the target.
 */
public class ITorneViaSmallTopic extends BaseImpl implements com.oblatia.period.base.protocol.ITorneViaSmallTopic {
    /**
     * Matches the last segment of the class path each forwarding method looks up.
     */
    @Override
    public String getValue() {
        return "TorneViaSmallTopic";
    }

    @Override
    public void initNewsCommentHelper(CommonInputBar commonInputBar, SmallTopicEvent event) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaSmallTopic");
        if (invoker != null) {
            // The input bar and the event go to the target without a null check.
            invoker.invokeNoResult("initNewsCommentHelper", -1750818137,commonInputBar,event);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.ITorneViaSmallTopic implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean onCollectionClick(Activity activity, int type, boolean collected, long id, ResultCallback callback,String extra) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaSmallTopic");
        if (invoker != null) {
            // This six-argument form adds extra at the end; type, collected and id are boxed
            // before invoke receives them.
            return (boolean) invoker.invoke("onCollectionClick", -871585797,activity,type,collected,id,callback,extra);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.ITorneViaSmallTopic implements !!!!!!!!!!");
        }
        // Callers see the same false whether the target answered false or was never found.
        return false;
    }

    @Override
    public void onShare(Activity activity, CommonInputBar commonInputBar, int type, long id, Object data) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaSmallTopic");
        if (invoker != null) {
            // data is typed Object and forwarded unchanged, so which types it accepts is decided
            // by the target.
            invoker.invokeNoResult("onShare", -1487323537,activity,commonInputBar,type,id,data);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.ITorneViaSmallTopic implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean onCollectionClick(Activity activity, int type, boolean collected, long id, ResultCallback callback) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaSmallTopic");
        if (invoker != null) {
            // This form passes five values and does not route through the six-argument overload
            // with a default extra.
            return (boolean) invoker.invoke("onCollectionClick", -721081266,activity,type,collected,id,callback);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.ITorneViaSmallTopic implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void onShare(Activity activity, CommonInputBar commonInputBar, int type, long id, Object data,String extra) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaSmallTopic");
        if (invoker != null) {
            // extra is appended last, giving six values where the shorter onShare passes five.
            invoker.invokeNoResult("onShare", 82639866,activity,commonInputBar,type,id,data,extra);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.ITorneViaSmallTopic implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean onCollectionClick(Activity activity, int type, boolean collected, long id) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.TorneViaSmallTopic");
        if (invoker != null) {
            // The shortest form passes no callback, so its only feedback is the boolean it
            // returns.
            return (boolean) invoker.invoke("onCollectionClick", -1552810019,activity,type,collected,id);
        } else {
            Log.e("summer", "not found com.oblatia.period.base.protocol.ITorneViaSmallTopic implements !!!!!!!!!!");
        }
        return false;
    }


}

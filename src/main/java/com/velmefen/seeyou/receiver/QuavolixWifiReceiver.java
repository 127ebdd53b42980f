/*
 * Reacts to connectivity broadcasts after skipping the first delivery. On each later
 * CONNECTIVITY_ACTION it records a loss of network, then dispatches an operation code, posts the
 * current network type on the EventBus and navigates the router to the network-change path.
 * needToLogin and isPerformed are per instance, so a new receiver skips its own first broadcast
 * again.
 */
package com.velmefen.seeyou.receiver;

import app.state.IntValueHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.Router;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class QuavolixWifiReceiver extends BroadcastReceiver {

    private String tag = "QuavolixWifiReceiver";
    /**
     * Set to true when a change arrives with no network; nothing in this class sets it back to
     * false.
     */
    private boolean needToLogin = false;
    private Context context;

    /**
     * The first broadcast with a non-empty action, of any kind, only sets this flag and is
     * otherwise ignored.
     */
    private boolean isPerformed = false;

    public QuavolixWifiReceiver() {
    }

    public QuavolixWifiReceiver(Context context) {
        super();
        this.context = context;
    }

    @Override
    @Cost
    public void onReceive(Context context, Intent intent) {
        try {
            final String strAction = intent.getAction();
            Logger2.info(tag, "-----》 onReceive：" + strAction + " isPerformed: " + isPerformed);
            // 产生广播并且不能为空事执行此代码
            if (!StringUtils.isEmpty(strAction)) {
                // 第一次收到的广播不处理
                if (!isPerformed) {
                    isPerformed = true;
                    return;
                }

                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(strAction)) { // 监听网络连接状态改变
                    boolean bFlag = NetworkUtils.isNetworkAvailable(context);
                    Logger2.info(tag, "----》bFlag: " + bFlag + " needToLogin: " + needToLogin);
                    if (!bFlag) {
                        needToLogin = true;
                        Logger2.info(tag, "------------------》无网络");
                    }
                    // These three signals fire on every connectivity change after the first,
                    // whether the network came up or went down.
                    ExtendOperationDispatcher.getInstance().dispatch(-5040, "");
                    EventBus.getDefault().post(new IntValueHolder(NetworkUtils.getNetworkType(context)));
                    Router.getInstance().navigate("oblatia:///register/networkchange");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

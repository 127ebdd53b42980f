/*
 * Web-bridge handlers for two routes, both answering through `dispatchWait` on the same route
 * name. "/user/getbindinfo" replies at once with WeChat binding and login status.
 * "/user/bindwechat" replies at once if the account is already bound. Otherwise it registers this
 * instance on the `EventBus` and starts a WeChat login, and the answer comes later from `onCancel`
 * or from `onAccountEvent`. The `EventBus` registration is the state shared between those calls.
 */
package com.velmefen.seeyou.account.protocol.impl;

import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.FrameworkClient;
import event.AccountEvent;

public class ProtocolAccountImpl extends ProtocolWebBaseImp {

    @MethodProtocol("/user/getbindinfo")
    public void handleIsBindWeChat(){
        try {
            boolean isBindWeChat = hasBindWeChat();
            // Logged in here means a real user id above zero.
            boolean isLogin = FrameworkClient.getInstance().getRealUserId() > 0;
            JSONObject callParams = new JSONObject();//返回通知给web
            callParams.put("isBindWeChat", isBindWeChat);
            callParams.put("isLogin", isLogin);
            // Sends JSON such as {"isBindWeChat":true,"isLogin":false} back to the page.
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),"/user/getbindinfo", callParams.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @MethodProtocol("/user/bindwechat")
    public void handleBindWeChat(){
        try {
            // An account that is already bound gets an immediate success reply, and no event
            // subscription is made.
            if (hasBindWeChat()){
                JSONObject callParams = new JSONObject();//返回通知给web
                callParams.put("isSuccess",true);
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),"/user/bindwechat", callParams.toString());
                return;
            }
            // Registration happens before login starts so that the bind result event posted
            // afterwards reaches onAccountEvent.
            EventBus.getDefault().register(this);
            LoginThirdController loginThirdController = new LoginThirdController(getActivity(),false);
            loginThirdController.setLoginType(4);
            loginThirdController.startLoginWithCallback(ShareType.WX_FRIENDS, new LoginController.LoginListener() {
                @Override
                public void onComplete() {}
                @Override
                public void onCancel() {
                    // Replies isSuccess false; any exception while building the reply is ignored.
                    try {
                        JSONObject callParams = new JSONObject();//返回通知给web
                        callParams.put("isSuccess",false);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),"/user/bindwechat", callParams.toString());
                    }catch (Exception e){}
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean hasBindWeChat(){
        // Bound means a token exists in slot 2 and reports data.
        return UserConfigPrefs.getInstance(getActivity()).getToken(2)!=null && UserConfigPrefs.getInstance(getActivity()).getToken(2).hasData();
    }


    /**
     * 绑定结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(AccountEvent event) {
        // Only type 9 is handled; other events are ignored and leave the registration in place.
        if (event.type == 9){
            try {
                // Starts a refresh of binding info with an empty callback; the reply below does
                // not wait for it.
                BindingController.getInstance(getActivity()).refreshBindingInfo(getActivity(), new VoidCallback() {
                    @Override
                    public void call() {

                    }
                });
                Token token = (Token) event.data;
                JSONObject jsonObject = new JSONObject();
                // A null or empty token gives isSuccess false.
                jsonObject.put("isSuccess",token!=null && token.hasData());
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),"/user/bindwechat", jsonObject.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
            // Sits outside the try, so the instance unregisters even when building the reply
            // failed.
            EventBus.getDefault().unregister(this);
        }
    }

}

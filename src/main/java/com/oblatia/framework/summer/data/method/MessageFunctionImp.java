/*
 * Routes summer calls by int id to a MessageFunction, unpacking the Object varargs with casts that
 * match each target signature. invoke covers the value-returning calls, invokeNoResult the void
 * ones, and invokeT routes nothing. Overloaded targets such as init, homeShow, insertMessage or
 * initAllPushClient each get their own id, so the caller picks the overload by id, not by argument
 * count. Unknown ids are logged under the "summer" tag with the method name and return null or
 * nothing. setImpl can replace the MessageFunction built at construction, and all dispatch after
 * that reaches the new object.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.message.summer.MessageFunction;
import com.oblatia.period.base.adapter.HomeItemAdapter;

import common.callback.Callback2;

import callback.PushRegCallback;
import home.callback.ReportCallback;

import java.util.List;

import callback.ResultCallback;

/**
 * Dispatches summer calls by method id to {@link MessageFunction}.
 */
public class MessageFunctionImp extends BaseMethod {

    /**
     * Constructed once per proxy; every routed call, value or void, goes to this same object
     * unless setImpl replaces it.
     */
    private MessageFunction impl = new MessageFunction();


    @Override
    public Class getImplClass() {
        return MessageFunction.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        // Each case returns the target's result directly, boxed if it is primitive. The switch has
        // no default, so falling out of it means the id is unknown.
        switch (id) {
            case 1482513917:
                return impl.getBabyAlbum((java.lang.Long) params[0]);
            case -1555124448:
                return impl.deleteXiaoYouZiWithBaby((java.lang.Long) params[0]);
            case -1245199248:
                return impl.reminderShow((Activity) params[0]);
            case -1189788682:
                // This id calls the three-argument show48HourSpaceDialog overload. -938568106
                // below calls the Activity-only form, so a caller passing just an Activity must
                // use that id, or index 1 is out of range here.
                return impl.show48HourSpaceDialog((android.app.Activity) params[0], (java.lang.String) params[1], (java.lang.String) params[2]);
            case -938568106:
                return impl.show48HourSpaceDialog((android.app.Activity) params[0]);
            case -735382039:
                return impl.updateReadWithSn((java.lang.String) params[0]);
            case -698846045:
                // One-argument homeShow; -163715342 takes the Activity plus a boolean and an int.
                return impl.homeShow((android.app.Activity) params[0]);
            case -631472048:
                return impl.getBabyAlbums();
            case -349721735:
                return impl.isAtMessageActivity();
            case -298826189:
                return impl.isInChatPage((java.lang.String) params[0]);
            case -165053414:
                return impl.getPushJumpIntent();
            case -163715342:
                // Casting Object to boolean or int unboxes, so params[1] and params[2] must be a
                // non-null Boolean and a non-null Integer. A null throws NullPointerException,
                // unlike the boxed casts elsewhere, which pass null on.
                return impl.homeShow((android.app.Activity) params[0], (boolean) params[1], (int) params[2]);
            case 40525937:
                return impl.updateBabyAlbumRead((java.lang.Integer) params[0]);
            case 98245681:
                return impl.getSN();
            case 310606090:
                return impl.sendMessage((java.lang.String) params[0]);
            case 454766409:
                return impl.imageTextShow((android.app.Activity) params[0], (java.lang.Integer) params[1], (java.lang.Boolean) params[2]);
            case 584337433:
                return impl.deleteBabyAlbum((java.lang.Integer) params[0]);
            case 590212436:
                return impl.isXiaoyouziMessageExist((java.lang.String) params[0]);
            case 1086911688:
                return impl.updateXiaoYouZiReadWithBaby((java.lang.Long) params[0]);
            case 1133471323:
                // Same four-argument shape as getAccountChatActivityIntent under 1772204796
                // (Context, String, String, Integer); only the id tells them apart.
                return impl.getChatActivityIntent((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3]);
            case 1361016145:
                return impl.showNewDialog((android.content.Context) params[0], (java.lang.Integer) params[1], (java.lang.Boolean) params[2]);
            case 1545571126:
                return impl.getXiaoYouZiReadWithBabyAll();
            case 1656517063:
                return impl.getVirtualUserToken((java.lang.String) params[0], (java.lang.String) params[1], (java.lang.Long) params[2]);
            case 1696133085:
                return impl.otherShow((android.app.Activity) params[0], (java.lang.Integer) params[1]);
            case 1772204796:
                return impl.getAccountChatActivityIntent((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3]);

        }
        method.split("$");
        // Reached only when no case matched; the null returned then cannot be told apart from a
        // target that returned null.
        Log.e("summer", "not found implements method com.oblatia.message.summer.MessageFunction$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        // Each case calls the target and returns at once. Without the return, control would fall
        // through into the next case and call a second method.
        switch (id) {
            case -2134366957:
                impl.updateDynamicFollowMessageItem((java.lang.String) params[0], (java.lang.String) params[1]);
                return;
            case -2022810389:
                // Registration half of a pair; -987451826 passes an ObjectCallback to
                // removeSocketLoginCallBack.
                impl.addSocketLoginCallBack((ObjectCallback) params[0]);
                return;
            case -1937775568:
                // init has three overloads here: two Strings under this id, a Bundle alone, and a
                // Bundle with two callbacks, each reached only through its own id.
                impl.init((java.lang.String) params[0], (java.lang.String) params[1]);
                return;
            case -1858762178:
                impl.unsetAlias((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2]);
                return;
            case -1809978040:
                impl.notifyMsgChange();
                return;
            case -1579795437:
                // Removal half of the pair whose add is -1227374352.
                impl.removeReceiverDataCallBack((ResultCallback) params[0]);
                return;
            case -1571506853:
                impl.postTopicDeletedEvent((java.lang.Integer) params[0]);
                return;
            case -1505229063:
                impl.showMessageActivity((android.content.Context) params[0], (android.os.Bundle) params[1]);
                return;
            case -1482200280:
                // Seven arguments with an unboxing int cast at index 3, so that slot may not be
                // null. The six-String overload is 62540627.
                impl.addXiaoYouZiMsg((java.lang.String) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (int) params[3], (java.lang.String) params[4], (java.lang.String) params[5], (java.lang.String) params[6]);
                return;
            case -1362810496:
                // Nine arguments. Indexes 3 and 5 are unboxed ints and index 8 is an unboxed
                // boolean, so none of them may be null. 1897605628 is the same call without the
                // trailing boolean.
                impl.initAllPushClient((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (int) params[3], (java.lang.String) params[4], (int) params[5], (java.lang.String) params[6], (java.lang.String) params[7], (boolean) params[8]);
                return;
            case -1348313964:
                impl.updateTopicMessageItemReaded((java.lang.Integer) params[0]);
                return;
            case -1293323670:
                impl.setNewUserPushEnable((java.lang.Boolean) params[0]);
                return;
            case -1227374352:
                impl.addReceiverDataCallBack((ResultCallback) params[0]);
                return;
            case -1210162870:
                // Needs Bundle, PushRegCallback and ReportCallback in that order. The Bundle-only
                // form is 651863193.
                impl.init((android.os.Bundle) params[0], (PushRegCallback) params[1], (ReportCallback) params[2]);
                return;
            case -1188102002:
                // boolean first, then Callback2; 11754506 takes only the Callback2.
                impl.loadCommunityMsgUnRead((boolean) params[0], (Callback2) params[1]);
                return;
            case -1097329270:
                impl.logout();
                return;
            case -1082159384:
                impl.updateCommunityZanMessageItemReaded();
                return;
            case -1074867655:
                impl.enterAccountChatActivity((android.app.Activity) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3], (java.lang.Integer) params[4]);
                return;
            case -1052762539:
                impl.saveSynData();
                return;
            case -987451826:
                impl.removeSocketLoginCallBack((ObjectCallback) params[0]);
                return;
            case -786007617:
                // A single String plus an unboxed boolean; 1811191285 takes a raw List in place of
                // the String.
                impl.insertMessage((java.lang.String) params[0], (boolean) params[1]);
                return;
            case -663822923:
                impl.updateAllMessageUserId((java.lang.Long) params[0], (java.lang.Long) params[1]);
                return;
            case -612402070:
                impl.postTopicCommentDeleteEvent((java.lang.Integer) params[0]);
                return;
            case -598666180:
                // Counterpart of 157097599, which passes a ReportCallback to
                // addPushPushReceiverListener.
                impl.removePushPushReceiverListener((ReportCallback) params[0]);
                return;
            case -597330492:
                impl.getUnreadMsgCount((ResultCallback) params[0]);
                return;
            case -592706893:
                impl.updateCommunityZanMessageItem((java.lang.String) params[0], (java.lang.String) params[1]);
                return;
            case -402087691:
                impl.saveHomeTimes((java.lang.Integer) params[0]);
                return;
            case -396820570:
                impl.updateMyFollowTopicMessageItemReaded();
                return;
            case -340864172:
                // Two arguments of different kinds, a ReportCallback first and then a
                // HomeItemAdapter; passing them in the other order throws ClassCastException.
                impl.addMessageBaseAdapter((ReportCallback) params[0], (HomeItemAdapter) params[1]);
                return;
            case -139649410:
                impl.reportMessageClicked((android.content.Context) params[0], (java.lang.String) params[1]);
                return;
            case -55515369:
                impl.initHuawei();
                return;
            case 11754506:
                impl.loadCommunityMsgUnRead((Callback2) params[0]);
                return;
            case 62540627:
                impl.addXiaoYouZiMsg((java.lang.String) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.String) params[3], (java.lang.String) params[4], (java.lang.String) params[5]);
                return;
            case 116881043:
                // The raw List cast does not check element types, so a list holding other elements
                // passes this cast unchecked.
                impl.handleRebuildOldYouzijieMessageMove((List) params[0]);
                return;
            case 157097599:
                impl.addPushPushReceiverListener((ReportCallback) params[0]);
                return;
            case 174861371:
                impl.startInWelcome();
                return;
            case 216603740:
                impl.reSetStartCount();
                return;
            case 407625247:
                impl.entryOppoMsgSetTipAvtivity((java.lang.String) params[0]);
                return;
            case 432991227:
                // The int cast unboxes, so params[0] must be a non-null Integer. 841503069 takes
                // an int[] instead.
                impl.queryMessageUnreadByType((int) params[0], (ResultCallback) params[1]);
                return;
            case 451572796:
                impl.saveImageTextDay((java.lang.Integer) params[0]);
                return;
            case 499560886:
                impl.replyNewsReviewDelete((java.lang.Integer) params[0], (java.lang.Integer) params[1]);
                return;
            case 559097464:
                // Five arguments ending in a CallBackListener. enterAccountChatActivity under
                // -1074867655 takes an Activity and two trailing Integers instead.
                impl.enterChatActivity((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.Integer) params[3], (CallBackListener) params[4]);
                return;
            case 578922585:
                impl.switchAccount();
                return;
            case 643751463:
                impl.deleteChatSession((java.lang.String) params[0], (ResultCallback) params[1]);
                return;
            case 651863193:
                impl.init((android.os.Bundle) params[0]);
                return;
            case 676549467:
                impl.login((java.lang.Long) params[0], (java.lang.Boolean) params[1]);
                return;
            case 841503069:
                // Casts to int[], so an Integer[] or a List here throws ClassCastException.
                impl.queryMessageUnreadByType((int[]) params[0], (ResultCallback) params[1]);
                return;
            case 846706380:
                impl.addLocalMessage((java.lang.String) params[0]);
                return;
            case 870556575:
                impl.unCommunityBroadcast((List) params[0]);
                return;
            case 954399428:
                impl.replyNewsSubDelete((java.lang.Integer) params[0], (java.lang.Integer) params[1]);
                return;
            case 1060899299:
                impl.handleInsertOrUpdateChatData((List) params[0]);
                return;
            case 1174177089:
                impl.fixHospitalMsgInThread();
                return;
            case 1367107123:
                impl.replyNewsDelete((java.lang.Integer) params[0]);
                return;
            case 1397295729:
                impl.updateMyFollowTopicMessageItem((java.lang.String) params[0], (java.lang.String) params[1]);
                return;
            case 1563957006:
                impl.postTopicCommentEvent((java.lang.Boolean) params[0]);
                return;
            case 1706041992:
                impl.saveAppStartTimes();
                return;
            case 1811191285:
                // Overload of insertMessage for a raw List; the boolean is unboxed and must not be
                // null.
                impl.insertMessage((List) params[0], (boolean) params[1]);
                return;
            case 1889531593:
                impl.addRegCallback((ResultCallback) params[0]);
                return;
            case 1897605628:
                // Eight-argument initAllPushClient. The argument order matches the nine-argument
                // id -1362810496, except that the final boolean is absent.
                impl.initAllPushClient((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (int) params[3], (java.lang.String) params[4], (int) params[5], (java.lang.String) params[6], (java.lang.String) params[7]);
                return;
            case 1915158806:
                impl.addLocalMessageEncode((java.lang.String) params[0]);
                return;
            case 1987212067:
                impl.finishMessageActivity();
                return;

        }
        Log.e("summer", "not found implements method com.oblatia.message.summer.MessageFunction$" + method + "\"   !!!!!!!!!!!!!!");
    }

    /**
     * Routes no ids: every call logs and returns null, which the unchecked generic return lets any
     * T receive.
     */
    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.oblatia.message.summer.MessageFunction$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A non-MessageFunction argument, null included, is ignored with no log, so the earlier
        // target stays in use.
        if (impl instanceof MessageFunction) {
            this.impl = (MessageFunction) impl;
        }
    }
}

/*
 * Gives callers of the messaging interface a local object that reaches the messaging
 * implementation without holding a reference to it. Every forwarding method asks
 * ProtocolInterpreter's default instance for the implementation by its fully qualified name. If
 * that gives a non-null BaseMethod, the method passes on its own name, a fixed integer id and its
 * arguments in parameter order. Methods with a result go through invoke and cast what comes back,
 * and void methods go through invokeNoResult. No fields are kept, so nothing is cached between
 * calls and no call order is needed.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.listener.CallBackListener;

import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;

/**
 * Forwards every method of {@link com.velmefen.seeyou.messagein.IMessageinFunction} by its id to
 * the implementation registered under the MessageFunctionImp key. It is looked up on each call.
 * Missing implementations give null, 0 or false, and void methods become logged no-ops.
 * sendNewUserPush, seeyouXiaoyouzi have no id in MessageFunctionImp: the call goes out under the
 * hash of the name and the dispatcher logs it as not found.
 */
public class IMessageinFunction extends BaseImpl implements com.velmefen.seeyou.messagein.IMessageinFunction {

    /**
     * Returns only the short key. The lookups below each use their own fully qualified string
     * literal, so changing this value does not change which implementation they reach, and
     * changing those literals does not change this value.
     */
    @Override
    public String getValue() {
        return "MessageFunctionImp";
    }

    @Override
    public void getUnreadMsgCount(ResultCallback callback) {
        // The result is used at once and never stored. A null here is the only path to the logged
        // fallback, and any non-null value is trusted to be the messaging implementation.
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The callback is only handed on. On the else path it is never called, so a caller
            // waiting for the unread count gets no answer at all, not a count of zero.
            baseMethod.invokeNoResult("getUnreadMsgCount", -597330492,callback);
        } else {
            // The log text names the interface but not the method, and every method below logs the
            // same text, so the log alone does not show which call found no implementation.
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void handleRebuildOldYouzijieMessageMove(List<String> list) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // With no implementation the list is left as it is and the caller is not told, since
            // the method returns nothing.
            baseMethod.invokeNoResult("handleRebuildOldYouzijieMessageMove", 116881043,list);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> list) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The whole list of maps goes out as one argument, and nothing here checks or reads
            // it. A null or empty list is forwarded the same way as a full one.
            baseMethod.invokeNoResult("handleInsertOrUpdateChatData", 1060899299,list);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void unsetAlias(Context mContext, String myTag, String pushProxy) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Arguments go out after the name and id in declaration order. Since they are
            // positional, swapping the two strings here would compile and send each value into the
            // other's place.
            baseMethod.invokeNoResult("unsetAlias", -1858762178,mContext,myTag,pushProxy);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public int sendMessage(String data) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The cast unboxes the returned object, so the implementation must hand back an
            // Integer. A null result would throw NullPointerException at this cast rather than
            // falling through to the 0 below.
            return (int) baseMethod.invoke("sendMessage", 310606090,data);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        // Reached only from the else branch, because the if branch returns. A caller cannot tell
        // this 0 apart from an implementation that really returned 0.
        return 0;
    }

    @Override
    public void finishMessageActivity() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Only the name and id are sent, since there are no arguments. With no implementation,
            // nothing is closed and the caller sees no sign of it apart from the log.
            baseMethod.invokeNoResult("finishMessageActivity", 1987212067);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void showMessageActivity(Context context, Bundle data) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Neither the context nor the Bundle is checked here before forwarding, so whatever
            // the caller passes, null included, is what the implementation receives.
            baseMethod.invokeNoResult("showMessageActivity", -1505229063,context,data);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void reportMessageClicked(Context context, String data) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The data string is passed as given. This class does not parse or report anything
            // itself.
            baseMethod.invokeNoResult("reportMessageClicked", -139649410,context,data);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void queryMessageUnreadByType(int type, ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This overload and the int[] one below send the same method name, and only the id
            // differs (432991227 here, 841503069 there). The id is therefore the only value that
            // tells the two apart, and the ids must not be swapped.
            baseMethod.invokeNoResult("queryMessageUnreadByType", 432991227,type,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void queryMessageUnreadByType(int[] types, ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The array is forwarded as a single argument, not spread into separate ints. As with
            // the single-type version, the callback never fires when no implementation is found.
            baseMethod.invokeNoResult("queryMessageUnreadByType", 841503069,types,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void sendNewUserPush() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("sendNewUserPush", -1775177059);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void setNewUserPushEnable(boolean b) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The flag is only forwarded and not kept here, so reading it back depends entirely on
            // the implementation.
            baseMethod.invokeNoResult("setNewUserPushEnable", -1293323670,b);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isAtMessageActivity() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The boolean cast needs a non-null Boolean from the implementation. Without an
            // implementation the answer is false, which looks the same to the caller as a real
            // false.
            return (boolean) baseMethod.invoke("isAtMessageActivity", -349721735);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean isInChatPage(String userId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The userId is not checked. The false fallback means a missing implementation reads
            // as not being in that chat.
            return (boolean) baseMethod.invoke("isInChatPage", -298826189,userId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void enterChatActivity(Context context, String userId, String nickName, int type, CallBackListener callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Five values go out in order, with the listener last. With no implementation no
            // screen is opened and the listener is never called back.
            baseMethod.invokeNoResult("enterChatActivity", 559097464,context,userId,nickName,type,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void enterAccountChatActivity(Activity activity, String userId, String nickname, int momentId, int source) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This method takes an Activity rather than a Context, and forwards momentId and
            // source as separate ints after the two strings, in that order.
            baseMethod.invokeNoResult("enterAccountChatActivity", -1074867655,activity,userId,nickname,momentId,source);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public Intent getChatActivityIntent(Context context, String userId, String nickName, int type) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The cast assumes the implementation returns an Intent or null. With no
            // implementation this method returns null, so callers have to handle a null Intent
            // before using it.
            return (Intent) baseMethod.invoke("getChatActivityIntent", 1133471323,context,userId,nickName,type);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public Intent getAccountChatActivityIntent(Context context, String userId, String nickName, int from) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This works the same way as getChatActivityIntent, but sends from where that one
            // sends type, and under its own id. Null comes back when no implementation is found.
            return (Intent) baseMethod.invoke("getAccountChatActivityIntent", 1772204796,context,userId,nickName,from);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void logout() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // logout, login and switchAccount are separate forwards, and this class keeps no login
            // state. Their relative order is left to the caller and the implementation.
            baseMethod.invokeNoResult("logout", -1097329270);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void reSetStartCount() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument forward. Resetting the count and saving start times are
            // separate calls, and neither one triggers the other here.
            baseMethod.invokeNoResult("reSetStartCount", 216603740);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveAppStartTimes() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("saveAppStartTimes", 1706041992);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean showNewDialog(Context activity, int type, boolean isActiveFind) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The parameter named activity is typed as Context and forwarded as such. False comes
            // back both when no implementation exists and when the implementation itself answers
            // false.
            return (boolean) baseMethod.invoke("showNewDialog", 1361016145,activity,type,isActiveFind);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void notifyMsgChange() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("notifyMsgChange", -1809978040);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean imageTextShow(Activity activity, int push_type, boolean set_a_b) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The int and the flag go out after the activity in declaration order. Like the other
            // Show methods below, the cast needs a Boolean result, and a missing implementation
            // gives false.
            return (boolean) baseMethod.invoke("imageTextShow", 454766409,activity,push_type,set_a_b);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean reminderShow(Activity activity) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Only the activity is sent. The false fallback cannot be told apart from a real false
            // answer.
            return (boolean) baseMethod.invoke("reminderShow", -1245199248,activity);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean homeShow(Activity activity) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This follows the same pattern as reminderShow, but under its own id.
            return (boolean) baseMethod.invoke("homeShow", -698846045,activity);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean otherShow(Activity activity, int homeCounts) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // homeCounts is forwarded as given. Nothing here checks it for negatives or zero.
            return (boolean) baseMethod.invoke("otherShow", 1696133085,activity,homeCounts);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void saveHomeTimes(int push_type) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The int is forwarded unchanged. Nothing is saved by this class.
            baseMethod.invokeNoResult("saveHomeTimes", -402087691,push_type);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveImageTextDay(int onlyRemindDay) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is forwarded like saveHomeTimes. The day value is not checked here.
            baseMethod.invokeNoResult("saveImageTextDay", 451572796,onlyRemindDay);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveSynData() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument forward. With no implementation nothing is saved and only the
            // log records it.
            baseMethod.invokeNoResult("saveSynData", -1052762539);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateAllMessageUserId(long oldUserId, long newUserId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Both ids are longs and go out old first, then new. Swapping them here would reverse
            // the update without any error from this class.
            baseMethod.invokeNoResult("updateAllMessageUserId", -663822923,oldUserId,newUserId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The Bundle is passed through as given, which may be null when there is no saved
            // state.
            baseMethod.invokeNoResult("init", 651863193,savedInstanceState);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void seeyouXiaoyouzi(Context context, String url, int index, int from) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("seeyouXiaoyouzi", -841384317,context,url,index,from);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void login(long uid, boolean register) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The long uid goes out before the register flag. Nothing here records the uid for
            // later calls such as logout.
            baseMethod.invokeNoResult("login", 676549467,uid,register);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void switchAccount() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This sends only the name and id. No account data is passed, so the implementation
            // has to get it on its own.
            baseMethod.invokeNoResult("switchAccount", 578922585);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void startInWelcome() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument forward and is handled like the other no-argument calls above.
            baseMethod.invokeNoResult("startInWelcome", 174861371);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void insertMessage(List<String> data, boolean b) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The list goes out before the flag. With no implementation nothing is inserted and
            // the caller is not told.
            baseMethod.invokeNoResult("insertMessage", 1811191285,data,b);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addRegCallback(ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This class keeps no list of registered callbacks. Registering only forwards the
            // callback, and with no implementation it is dropped and will never fire.
            baseMethod.invokeNoResult("addRegCallback", 1889531593,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public String getSN() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The cast assumes a String or null comes back. With no implementation this method
            // returns null.
            return (String) baseMethod.invoke("getSN", 98245681);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void entryOppoMsgSetTipAvtivity(String url) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The url string is forwarded unchecked, and a null url reaches the implementation as
            // null.
            baseMethod.invokeNoResult("entryOppoMsgSetTipAvtivity", 407625247,url);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addReceiverDataCallBack(ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This registers a callback in the same way as addRegCallback. Nothing is held here,
            // so a failed lookup silently discards it.
            baseMethod.invokeNoResult("addReceiverDataCallBack", -1227374352,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addSocketLoginCallBack(ObjectCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Add and remove only forward, so any matching of an added callback with a removed one
            // happens inside the implementation.
            baseMethod.invokeNoResult("addSocketLoginCallBack", -2022810389,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void removeSocketLoginCallBack(ObjectCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // If no implementation is found, the remove does nothing, and any earlier add that did
            // reach an implementation stays in place there.
            baseMethod.invokeNoResult("removeSocketLoginCallBack", -987451826,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateMyFollowTopicMessageItem(String title, String messgeType) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The title goes out before the type, and both are strings. Swapping them would
            // compile without complaint.
            baseMethod.invokeNoResult("updateMyFollowTopicMessageItem", 1397295729,title,messgeType);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateMyFollowTopicMessageItemReaded() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is the no-argument counterpart of the update above. It carries no title or
            // type.
            baseMethod.invokeNoResult("updateMyFollowTopicMessageItemReaded", -396820570);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateCommunityZanMessageItem(String title, String messgeType) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This follows the same title-then-type order as updateMyFollowTopicMessageItem, but
            // under its own id.
            baseMethod.invokeNoResult("updateCommunityZanMessageItem", -592706893,title,messgeType);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateCommunityZanMessageItemReaded() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument forward paired with the update above.
            baseMethod.invokeNoResult("updateCommunityZanMessageItemReaded", -1082159384);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateDynamicFollowMessageItem(String title, String messgeType) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The title goes out before the type, in the same order as the other two item updates.
            baseMethod.invokeNoResult("updateDynamicFollowMessageItem", -2134366957,title,messgeType);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addXiaoYouZiMsg(String userId, String title, String content, int schemeId, String moduleType, String messageId, String time) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Seven values go out in declaration order, and schemeId is the only int among them.
            // Because they are positional, swapping two of the six strings here would not be
            // caught at compile time.
            baseMethod.invokeNoResult("addXiaoYouZiMsg", -1482200280,userId,title,content,schemeId,moduleType,messageId,time);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public String getVirtualUserToken(String appId, String virtualUserId, long timestamp) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The long timestamp is passed as is. No token is built in this class, and null comes
            // back when no implementation is found.
            return (String) baseMethod.invoke("getVirtualUserToken", 1656517063,appId,virtualUserId,timestamp);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public Intent getPushJumpIntent() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The cast assumes an Intent or null. With no implementation the caller gets null.
            return (Intent) baseMethod.invoke("getPushJumpIntent", -165053414);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void deleteChatSession(String currentAccountId, ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // On the else path the callback never fires, so a caller waiting for the delete result
            // gets no answer.
            baseMethod.invokeNoResult("deleteChatSession", 643751463,currentAccountId,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.messagein.IMessageinFunction implements !!!!!!!!!!");
        }
    }
}

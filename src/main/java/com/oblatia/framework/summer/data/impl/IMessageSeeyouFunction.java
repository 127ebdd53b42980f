/*
 * Adapts the message module's protocol to the dispatcher scheme of ProtocolInterpreter. Each
 * override fetches the MessageFunctionImp dispatcher through
 * ProtocolInterpreter.getDefault().getImplMethod and passes the method name, its id and its
 * arguments, which are boxed into the varargs array in declaration order. Methods that return a
 * value use invoke and cast the Object it gives back; the others use invokeNoResult. No state is
 * kept in this class, so its behaviour depends entirely on whether the dispatcher class loads.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.ContentValues;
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

import callback.PushRegCallback;
import callback.ResultCallback;
import home.callback.ReportCallback;

/**
 * Forwards every method of {@link com.velmefen.seeyou.protocol.IMessageSeeyouFunction} by its id
 * to the implementation registered under the MessageFunctionImp key. It is looked up on each call.
 * Missing implementations give null, 0 or false, and void methods become logged no-ops.
 * sendNewUserPush has no id in MessageFunctionImp: the call goes out under the hash of the name
 * and the dispatcher logs it as not found.
 */
public class IMessageSeeyouFunction extends BaseImpl implements com.velmefen.seeyou.protocol.IMessageSeeyouFunction {

    /**
     * Returns the key named in the class comment; no method in this class reads it, because each
     * method writes out the full dispatcher class name itself.
     */
    @Override
    public String getValue() {
        return "MessageFunctionImp";
    }

    @Override
    public void init(Bundle bundle, PushRegCallback pushRegCallback, ReportCallback reportCallback) {
        // The lookup runs on every call. After the first success getImplMethod serves it from its
        // cache, but while the dispatcher class is absent each call tries to load it again.
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // bundle, pushRegCallback and reportCallback reach the dispatcher as positions 0, 1
            // and 2 of the varargs array.
            baseMethod.invokeNoResult("init", -1210162870,bundle,pushRegCallback,reportCallback);
        } else {
            // Without a dispatcher the call ends after this log line, and neither callback passed
            // in is invoked from here.
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void login(long uid, boolean isBackground) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // uid and isBackground are autoboxed to Long and Boolean in the Object array.
            baseMethod.invokeNoResult("login", 676549467,uid,isBackground);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void insertMessage(String data, boolean isSave) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Both insertMessage overloads send the same name, so only the id tells the dispatcher
            // which of the two to run.
            baseMethod.invokeNoResult("insertMessage", -786007617,data,isSave);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void insertMessage(List<String> strings, boolean isSave) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The List travels as one element of the array; it is not spread into separate
            // arguments.
            baseMethod.invokeNoResult("insertMessage", 1811191285,strings,isSave);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void fixHospitalMsgInThread() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // With no arguments the varargs array is empty, and the name and id alone select the
            // method.
            baseMethod.invokeNoResult("fixHospitalMsgInThread", 1174177089);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addSocketLoginCallBack(ObjectCallback obj) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // obj is passed through as is; nothing in this class keeps or calls it.
            baseMethod.invokeNoResult("addSocketLoginCallBack", -2022810389,obj);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void removeSocketLoginCallBack(ObjectCallback obj) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Add and remove go through the same cached dispatcher once it has loaded, so both
            // calls reach the same implementation.
            baseMethod.invokeNoResult("removeSocketLoginCallBack", -987451826,obj);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public ContentValues isXiaoyouziMessageExist(String keyStr) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // invoke returns Object, so the cast throws ClassCastException if the dispatcher hands
            // back anything other than a ContentValues or null.
            return (ContentValues) baseMethod.invoke("isXiaoyouziMessageExist", 590212436,keyStr);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        // This line is reached only when no dispatcher is found, because the found branch returns.
        return null;
    }

    @Override
    public void enterChatActivity(Context context, String toId, String toName, int messageType, CallBackListener callBackListener) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // messageType is boxed to Integer, and callBackListener is handed over without being
            // called here, so with no dispatcher it never fires.
            baseMethod.invokeNoResult("enterChatActivity", 559097464,context,toId,toName,messageType,callBackListener);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void enterAccountChatActivity(Activity context, String toId, String toName, int messageType, int topicId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This method takes an Activity rather than a Context, and topicId travels as the
            // fifth element of the array.
            baseMethod.invokeNoResult("enterAccountChatActivity", -1074867655,context,toId,toName,messageType,topicId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public Intent getChatActivityIntent(Context context, String toId, String toName, int messageType) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Cast to Intent; the result can be null, both from the dispatcher and from the
            // fallback below, so callers need to check it before starting an activity.
            return (Intent) baseMethod.invoke("getChatActivityIntent", 1133471323,context,toId,toName,messageType);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public Intent getAccountChatActivityIntent(Context context, String toId, String toName, int messageType) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This has the same arguments as getChatActivityIntent, but a different name and id
            // select a different method.
            return (Intent) baseMethod.invoke("getAccountChatActivityIntent", 1772204796,context,toId,toName,messageType);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void logout() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // No arguments; when no dispatcher is found, nothing is done beyond the log line.
            baseMethod.invokeNoResult("logout", -1097329270);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void switchAccount() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This sends only the name and id, so any account data has to come from the
            // implementation's side.
            baseMethod.invokeNoResult("switchAccount", 578922585);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void reSetStartCount() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a void call with no arguments, and with no dispatcher it becomes a logged
            // no-op.
            baseMethod.invokeNoResult("reSetStartCount", 216603740);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void startInWelcome() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is the same no-argument pattern, dispatched by the name and id alone.
            baseMethod.invokeNoResult("startInWelcome", 174861371);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void sendNewUserPush() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The else branch here covers only a missing dispatcher class; a dispatcher that is
            // present but lacks this id still takes the found branch.
            baseMethod.invokeNoResult("sendNewUserPush", -1775177059);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isAtMessageActivity() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The (boolean) cast unboxes a Boolean, so a null result from invoke throws
            // NullPointerException here instead of reaching the false fallback.
            return (boolean) baseMethod.invoke("isAtMessageActivity", -349721735);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        // false is also the answer when no dispatcher is loaded, so callers cannot tell that case
        // apart from a real false.
        return false;
    }

    @Override
    public boolean isInChatPage(String chatId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // chatId goes through as the single array element, and the result is unboxed as in
            // isAtMessageActivity.
            return (boolean) baseMethod.invoke("isInChatPage", -298826189,chatId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void handleInsertOrUpdateChatData(List<HashMap<String, Object>> list) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The list of maps goes through as one element and is not copied or checked here.
            baseMethod.invokeNoResult("handleInsertOrUpdateChatData", 1060899299,list);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public Intent getPushJumpIntent() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The Intent cast returns null when the dispatcher gives null, in the same way as the
            // fallback below.
            return (Intent) baseMethod.invoke("getPushJumpIntent", -165053414);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public String getSN() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Cast to String; a null from either path reaches the caller unchanged.
            return (String) baseMethod.invoke("getSN", 98245681);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void reportMessageClicked(Context context, String content) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // context and content fill positions 0 and 1 of the array.
            baseMethod.invokeNoResult("reportMessageClicked", -139649410,context,content);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void setNewUserPushEnable(boolean enable) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // enable is boxed to Boolean before dispatch.
            baseMethod.invokeNoResult("setNewUserPushEnable", -1293323670,enable);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void handleRebuildOldYouzijieMessageMove(List<String> msgList) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // msgList travels as one element, like the other List parameters.
            baseMethod.invokeNoResult("handleRebuildOldYouzijieMessageMove", 116881043,msgList);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveAppStartTimes() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // No arguments; any count being saved is kept by the implementation, not here.
            baseMethod.invokeNoResult("saveAppStartTimes", 1706041992);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveHomeTimes(int times) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // times is boxed to Integer and travels as the only element.
            baseMethod.invokeNoResult("saveHomeTimes", -402087691,times);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveImageTextDay(int day) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // day is boxed to Integer as the only element of the array.
            baseMethod.invokeNoResult("saveImageTextDay", 451572796,day);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void saveSynData() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument void call; with no dispatcher it only logs.
            baseMethod.invokeNoResult("saveSynData", -1052762539);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean homeShow(Activity context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This homeShow overload sends one argument; the three-argument one below uses a
            // different id under the same name.
            return (boolean) baseMethod.invoke("homeShow", -698846045,context);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean homeShow(Activity context, boolean isNoStart, int start_num) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // isNoStart and start_num become Boolean and Integer at positions 1 and 2, after the
            // Activity.
            return (boolean) baseMethod.invoke("homeShow", -163715342,context,isNoStart,start_num);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean imageTextShow(Activity context, int imgTotal, boolean isRelated) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // imgTotal and isRelated are boxed to Integer and Boolean; the boolean result is
            // unboxed, so a null result throws NullPointerException.
            return (boolean) baseMethod.invoke("imageTextShow", 454766409,context,imgTotal,isRelated);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean reminderShow(Activity context) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This has the same shape as the one-argument homeShow, but its own name and id.
            return (boolean) baseMethod.invoke("reminderShow", -1245199248,context);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public boolean otherShow(Activity context, int png_num) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // png_num is boxed to Integer, and the result falls back to false when no dispatcher
            // is found.
            return (boolean) baseMethod.invoke("otherShow", 1696133085,context,png_num);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void showMessageActivity(Context context, Bundle bundle) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // bundle is passed through as is, after the context.
            baseMethod.invokeNoResult("showMessageActivity", -1505229063,context,bundle);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public int sendMessage(String msgContent) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The (int) cast unboxes an Integer, so a non-Integer result throws ClassCastException
            // and a null throws NullPointerException.
            return (int) baseMethod.invoke("sendMessage", 310606090,msgContent);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        // 0 is returned only when no dispatcher is found.
        return 0;
    }

    @Override
    public void getUnreadMsgCount(ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The count comes back only through the callback, so when no dispatcher is found the
            // callback is never invoked and callers get no answer.
            baseMethod.invokeNoResult("getUnreadMsgCount", -597330492,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void queryMessageUnreadByType(int[] types, ResultCallback resultCallback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The int[] travels as one element: an int array is an Object but not an Object[], so
            // varargs wraps it instead of spreading it.
            baseMethod.invokeNoResult("queryMessageUnreadByType", 841503069,types,resultCallback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void queryMessageUnreadByType(int type, ResultCallback resultCallback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This single-type overload shares its name with the array form, and its own id
            // selects it.
            baseMethod.invokeNoResult("queryMessageUnreadByType", 432991227,type,resultCallback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void deleteChatSession(String chatSessionId, ResultCallback resultCallback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // chatSessionId and resultCallback fill positions 0 and 1, and the callback is not
            // called on the fallback path.
            baseMethod.invokeNoResult("deleteChatSession", 643751463,chatSessionId,resultCallback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void finishMessageActivity() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument void dispatch; nothing is done here beyond the lookup.
            baseMethod.invokeNoResult("finishMessageActivity", 1987212067);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateMyFollowTopicMessageItem(String fromId, String fromName) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // fromId and fromName go through as positions 0 and 1.
            baseMethod.invokeNoResult("updateMyFollowTopicMessageItem", 1397295729,fromId,fromName);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateMyFollowTopicMessageItemReaded() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This is a no-argument void call, matched by its own id.
            baseMethod.invokeNoResult("updateMyFollowTopicMessageItemReaded", -396820570);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateCommunityZanMessageItemReaded() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The shape is the same, but the name and id differ from the follow-topic variant.
            baseMethod.invokeNoResult("updateCommunityZanMessageItemReaded", -1082159384);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateCommunityZanMessageItem(String fromId, String fromName) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // fromId and fromName are passed in the same order as the other update methods use.
            baseMethod.invokeNoResult("updateCommunityZanMessageItem", -592706893,fromId,fromName);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateDynamicFollowMessageItem(String fromId, String fromName) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This has the same two String arguments, and its own name and id select the method.
            baseMethod.invokeNoResult("updateDynamicFollowMessageItem", -2134366957,fromId,fromName);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateAllMessageUserId(long uid, long oldVelmefenId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // Both longs are boxed to Long; uid comes first and oldVelmefenId second.
            baseMethod.invokeNoResult("updateAllMessageUserId", -663822923,uid,oldVelmefenId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public String getVirtualUserToken(String avatar, String nickName, long uid) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // uid is boxed to Long after the two Strings, and the result is cast to String.
            return (String) baseMethod.invoke("getVirtualUserToken", 1656517063,avatar,nickName,uid);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
        // null is returned when no dispatcher is found.
        return null;
    }

    @Override
    public void addReceiverDataCallBack(ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // callback is handed over unchanged and is not invoked here.
            baseMethod.invokeNoResult("addReceiverDataCallBack", -1227374352,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void unsetAlias(Context context, String alias, String aliasType) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // context, alias and aliasType fill positions 0 to 2.
            baseMethod.invokeNoResult("unsetAlias", -1858762178,context,alias,aliasType);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addRegCallback(ResultCallback callback) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // This follows the same callback pattern as addReceiverDataCallBack, with its own name
            // and id.
            baseMethod.invokeNoResult("addRegCallback", 1889531593,callback);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void entryOppoMsgSetTipAvtivity(String topicId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // topicId is sent as a String in the single array element.
            baseMethod.invokeNoResult("entryOppoMsgSetTipAvtivity", 407625247,topicId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addLocalMessage(String userId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // userId is the only argument and is sent as it is.
            baseMethod.invokeNoResult("addLocalMessage", 846706380,userId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }

    @Override
    public void addLocalMessageEncode(String userId) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // userId is passed unchanged, and a different name and id from addLocalMessage select
            // the method.
            baseMethod.invokeNoResult("addLocalMessageEncode", 1915158806,userId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.IMessageSeeyouFunction implements !!!!!!!!!!");
        }
    }
}

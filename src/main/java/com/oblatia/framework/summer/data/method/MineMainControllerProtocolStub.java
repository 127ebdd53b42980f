/*
 * Exposes a mine main-controller stub through the summer id dispatch. invoke carries the
 * value-returning calls for dynamics, comments, follows, blacklists, coins and profile settings,
 * and invokeNoResult carries the share, location, settings and statistics calls made for their
 * effect. Each argument is cast from its position in the Object array, so the caller must match
 * each target's order and boxed types exactly. A wrong type throws ClassCastException, and a
 * missing position throws ArrayIndexOutOfBoundsException. One stub instance, created in the
 * constructor or set through setImpl, serves every call.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.period.base.model.ToolsTipModel;

import java.util.List;

import app.callback2.LocationListener;

import org.json.JSONObject;

/**
 * Dispatches summer calls by method id to com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub.
 */
public class MineMainControllerProtocolStub extends BaseMethod {
    /**
     * setImpl replaces this only with an instance of the same type or a subtype.
     */
    private com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub impl;

    public MineMainControllerProtocolStub() {
        impl = new  com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub();
    }

    /**
     * Reports the declared class even when setImpl supplied a subtype.
     */
    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub.class;
    }

    @Override
    public Object invoke(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case -181731416:
                // Most calls here take a Context first and then boxed ids, for example a Context
                // followed by two Integer values.
                return impl.dynamicPraise((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case 1130714437:
                return impl.postClientInfo((Context) args[0],(Long) args[1],(String) args[2],(Boolean) args[3],(Boolean) args[4],(Boolean) args[5]);

            case -668814251:
                return impl.isNeedPhoneBindPlatform((Context) args[0]);

            case -2124194746:
                return impl.getPersonalInfo((Context) args[0],(Integer) args[1]);

            case 930601165:
                return impl.isNeedPhoneBindAll((Context) args[0]);

            case 861150370:
                return impl.getMineModel((Context) args[0],(Integer) args[1]);

            case -581331331:
                return impl.dynamicDetail((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case 610206946:
                return impl.dynamicAddCollection((Context) args[0],(Integer) args[1]);

            case 80912598:
                return impl.getUCoinNewAcitonTip((Context) args[0]);

            case -1230907103:
                return impl.deleteDynamic((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case -153577050:
                return impl.getLoadInterestFriend((Context) args[0],(Integer) args[1]);

            case -2095819124:
                return impl.dynamicCommunityDynamic((Context) args[0],(String) args[1],(String) args[2]);

            case 403062332:
                return impl.getLoadFollowerData((Context) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3]);

            case -1539372420:
                return impl.getFriendFollowStastus((Context) args[0],(Integer) args[1]);

            case 1099185304:
                return impl.dynamicMoreComment((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case -548343163:
                return impl.uploadBanner((Context) args[0],(String) args[1]);

            case 1553152837:
                return impl.getToolRecommend((Context) args[0]);

            case -2110063922:
                // The cast to List<String> is unchecked: only the List type is verified at run
                // time, so a list holding other element types passes the cast.
                return impl.publishShuoshuo((Context) args[0],(String) args[1],(String) args[2],(List<String>) args[3],(String) args[4]);

            case 2093213017:
                return impl.getFriendsNotice((Context) args[0],(Integer) args[1]);

            case 937373832:
                return impl.isNeedPhoneBindEmail((Context) args[0]);

            case -1700336121:
                return impl.getAddFriendFollow((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case -2067001022:
                return impl.dynamicDeleteComment((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case 429109279:
                return impl.getMyUCoinCountresult((Context) args[0]);

            case 1793767882:
                return impl.dynamicDeleteCollection((Context) args[0],(Integer) args[1]);

            case -1744579121:
                return impl.getLoadFollowRecommendFriend((Context) args[0],(Integer) args[1]);

            case -1014323924:
                return impl.getLoadFamousPersonFriend((Context) args[0],(Integer) args[1]);

            case -364973510:
                // The third argument is a Long and the others after the Context are Integer, so an
                // Integer passed in position 2 fails the cast.
                return impl.complainDeleteDetail((Context) args[0],(Integer) args[1],(Long) args[2],(Integer) args[3],(Integer) args[4],(Integer) args[5]);

            case 1566211646:
                return impl.getLoadSkinConverCoinId((Context) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3]);

            case -1258397455:
                return impl.getLoadNeardyFriendData((Context) args[0],(String) args[1],(String) args[2],(String) args[3]);

            case 75146446:
                // Takes no arguments, so args is not read.
                return impl.isMuteUser();

            case 844541623:
                return impl.getCancleAndAddBlacklistFriendID((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case 81239484:
                return impl.postShareSuccess((Context) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3]);

            case 503347734:
                return impl.getCancleAndAddBlacklistFriendIDWithoutToast((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case -1268884680:
                return impl.getLoadBlackList((Context) args[0]);

            case -1170633887:
                return impl.getCancleBlacklistFriendID((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case 1977455220:
                return impl.postCancleMsgItemCount((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case -155089124:
                return impl.setPersonalSignature((Context) args[0],(String) args[1]);

            case -756328437:
                return impl.getPersonalDynamic((Context) args[0],(String) args[1],(String) args[2],(Integer) args[3]);

            case -1001789986:
                // The argument order is reversed compared with the other cases: the JSONObject
                // comes first and the Context second.
                return impl.putUserSet((JSONObject) args[0],(Context) args[1]);

            case -1311487385:
                // Ten positional arguments of mixed String, Integer and Boolean types. Swapping
                // two Strings passes the casts silently and hands the values over in the wrong
                // roles.
                return impl.dynamicComment((Context) args[0],(String) args[1],(Integer) args[2],(Integer) args[3],(Integer) args[4],(String) args[5],(String) args[6],(Boolean) args[7],(Integer) args[8],(String) args[9]);

            case -1807328382:
                return impl.dynamicCancelPraise((Context) args[0],(Integer) args[1],(Integer) args[2]);

            case -459651086:
                return impl.getDeleteFriendFollow((Context) args[0],(Integer) args[1]);

            // methodName is used only in the log message. An unmatched id returns null, which
            // matches a null result from a real call.
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case -1937964308:
                // ToolsTipModel comes last, after three Strings and an Integer.
                impl.postShareToolTip((Activity)args[0],(String) args[1],(String) args[2],(String) args[3],(Integer) args[4],(ToolsTipModel) args[5]);
                break;
            case 727771607:
                impl.stopLocation();
                break;
            case -859992216:
                impl.queryNewsReplyMiddlePageList((Context)args[0],(String) args[1],(String) args[2]);
                break;
            case 146022488:
                impl.getUserSet((Context) args[0]);
                break;
            case -98335418:
                // The first eight arguments are all Strings, so a mix-up among them is not caught
                // by any cast.
                impl.postShareMyTalk((String) args[0],(String) args[1],(String) args[2],(String) args[3],(String) args[4],(String) args[5],(String) args[6],(String) args[7],(Integer) args[8],(Boolean) args[9]);
                break;
            case 998185591:
                impl.submitMineAdStatisticsInfo((Context) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3]);
                break;
            case 1843110732:
                impl.getDynamicSettings();
                break;
            case -1968532261:
                impl.getDailyRecommend((Context) args[0],(Integer) args[1]);
                break;
            case 798541148:
                impl.queryTopicReplyMiddlePageList((Context)args[0],(String) args[1],(String) args[2]);
                break;
            case 1883253541:
                // The listener must be a LocationListener, or the cast throws ClassCastException
                // before the impl is reached.
                impl.startLocation((Context) args[0],(LocationListener)args[1]);
                break;
            case 541837782:
                // Takes two Integer values and no Context, unlike most calls in this class.
                impl.setDynamicSettings((Integer) args[0],(Integer) args[1]);
                break;
            case 1525523653:
                // The Activity is followed by a String, then three Integer values, then five
                // Strings, in exactly that order.
                impl.postShareBookDetail((Activity)args[0],(String) args[1],(Integer) args[2],(Integer) args[3],(Integer) args[4],(String) args[5],(String) args[6],(String) args[7],(String) args[8],(String) args[9]);
                break;
            // An unknown void id is only logged, and the caller gets no signal.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public void setImpl(Object o) {
        // Objects of other types, and null, leave the stub unchanged.
        if (o instanceof com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub) {
            this.impl = (com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub) o;
        }
    }
    @Override
    public <T> T invokeT(String methodName, int methodId, Object... args) {
        // Every call logs and returns null, because no id is wired here.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.MineMainControllerProtocolStub$" +methodName+"\"   !!!!!!!!!!!!!!");
    return null;
    }
}

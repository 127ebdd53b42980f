/*
 * Forwards hash-identified calls to the protocol class NoCircleNewsModuleOperateStub in the
 * nocirclecommunity package, held in impl. invokeNoResult maps twenty-four void operations and
 * invoke maps ten value-returning ones. Each case casts positional entries of args to fixed types
 * and calls one impl method. Hashes without a case are logged under tag "summer", after which
 * invoke returns null. The constructor builds the default target and setImpl can replace it.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

public class NoCircleNewsModuleOperateStub extends BaseMethod {


    /**
     * Fully qualified because the target's simple name equals this class's own name, so it cannot
     * be imported here.
     */
    private com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub  impl;


    public NoCircleNewsModuleOperateStub(){
        impl = new com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub();
    }



    @Override
    public void setImpl(Object o) {
        // The instanceof check rejects null and foreign types without any log, so passing a wrong
        // object leaves the old target active.
        if(o instanceof  com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub){
            this.impl = (com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub)o;
        }
    }

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        // The switch keys on methodHash only and methodName is never compared, so a mismatched
        // name with a known hash still runs that hash's method.
        switch (methodHash){
                case 304839563://sendCollectEvent
                    // Expects args of Boolean, Boolean, Integer. Passing true, false, 3 works
                    // because 3 autoboxes to Integer, but 3L would box to Long and fail the cast.
                    impl.sendCollectEvent((java.lang.Boolean)args[0],(java.lang.Boolean)args[1],(java.lang.Integer)args[2]);
                    break;
                case -2003688691://shareNovelToMyTalk
                    impl.shareNovelToMyTalk((java.lang.Integer)args[0],(java.lang.Integer)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5],(java.lang.Integer)args[6],(java.lang.Integer)args[7],(java.lang.String)args[8]);
                    break;
                case 1074426194://handleHideHomeRedPointEvent
                    impl.handleHideHomeRedPointEvent();
                    break;
                case 350755014://jump2MyhSearchActivity
                    impl.jump2MyhSearchActivity((android.content.Context)args[0]);
                    break;
                case 1640773452://sendPostNewsReviewEvent
                    impl.sendPostNewsReviewEvent((java.lang.Boolean)args[0],(java.lang.Integer)args[1],(java.lang.Integer)args[2],(java.lang.Integer)args[3]);
                    break;
                case -1599456600://addFriendFollow
                    // The id slot args[1] must hold a Long, so a caller with an int must widen it
                    // first; the listener in args[2] is passed to impl as given.
                    impl.addFriendFollow((android.app.Activity)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.CallBackListener)args[2]);
                    break;
                case 678377368://jump2NickNameActivity
                    impl.jump2NickNameActivity((android.content.Context)args[0]);
                    break;
                case -1676211726://jumpMyFollowActivity
                    impl.jumpMyFollowActivity((android.content.Context)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.FollowListener)args[2]);
                    break;
                case 1518340319://sendDeleteNewsReviewEvent
                    // Takes five arguments: a Boolean, three Integers, and a Long last.
                    impl.sendDeleteNewsReviewEvent((java.lang.Boolean)args[0],(java.lang.Integer)args[1],(java.lang.Integer)args[2],(java.lang.Integer)args[3],(java.lang.Long)args[4]);
                    break;
                case -1984430417://deleteFollowId
                    impl.deleteFollowId((android.app.Activity)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.CallBackListener)args[2]);
                    break;
                case 2114678507://isStolenGoto
                    impl.isStolenGoto((android.content.Context)args[0]);
                    break;
                case -1017238072://jump2ShareMyTalkActivityWithTopic
                    impl.jump2ShareMyTalkActivityWithTopic((java.lang.Integer)args[0],(java.lang.Integer)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5],(java.lang.Integer)args[6]);
                    break;
                case -1826791355://newsListOnItemClick
                    impl.newsListOnItemClick();
                    break;
                case -636854347://getMsgCount
                    // The ResultCallback in args[0] is the only value passed; as a void dispatch,
                    // nothing is returned to the caller here.
                    impl.getMsgCount((ResultCallback)args[0]);
                    break;
                case 1206619891://jump2BindPhoneActivity
                    impl.jump2BindPhoneActivity((android.content.Context)args[0]);
                    break;
                case -2072549911://handleHomePagePullRefresh
                    impl.handleHomePagePullRefresh((java.lang.String)args[0]);
                    break;
                // Shares its name with the cases for -1999240701 and -1578884169. The hash picks
                // the overload, so the seven-, nine- and three-argument forms each need their own
                // hash.
                case -55449693://jump2ShareMyTalkActivity
                    impl.jump2ShareMyTalkActivity((java.lang.Integer)args[0],(java.lang.Integer)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5],(java.lang.Integer)args[6]);
                    break;
                case -1999240701://jump2ShareMyTalkActivity
                    impl.jump2ShareMyTalkActivity((java.lang.Integer)args[0],(java.lang.Integer)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5],(java.lang.Integer)args[6],(java.lang.String)args[7],(java.lang.String)args[8]);
                    break;
                case -2018064707://sendShowWebVideoNextGuideEvent
                    impl.sendShowWebVideoNextGuideEvent();
                    break;
                case 8957253://handleClickAD
                    impl.handleClickAD((android.content.Context)args[0],(com.quavolix.crsdk.model.CRModel)args[1]);
                    break;
                case -58235473://jump2LoginActivity
                    impl.jump2LoginActivity((android.content.Context)args[0],(java.lang.Boolean)args[1]);
                    break;
                case -1946070905://removeBlackListAndFollow
                    impl.removeBlackListAndFollow((android.app.Activity)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.CallBackListener)args[2]);
                    break;
                case -1578884169://jump2ShareMyTalkActivity
                    // This overload starts with a Context and a ToolsTipModel, where the other two
                    // start with two Integers.
                    impl.jump2ShareMyTalkActivity((android.content.Context)args[0],(com.oblatia.period.base.model.ToolsTipModel)args[1],(java.lang.Integer)args[2]);
                    break;
                case 1123703190://jump2PersonalActivity
                    impl.jump2PersonalActivity((android.content.Context)args[0],(java.lang.Long)args[1]);
                    break;
            default:
                // default is the last branch, so it needs no break; an unmatched void call leaves
                // no trace but this log line.
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        // isNeedBindPhone, getSkinPackageName and getCurrentAge are mapped by
        // NewsModuleOperateStub in this package but have no case here, so their hashes reach
        // default and return null.
        switch (methodHash){
                case -780332671://getBabyoutDateString
                    return impl.getBabyoutDateString();
                case 2064555103://isLogin
                    return impl.isLogin();
                case -1561545386://getVirtualFirstCalculatePeriodStart
                    return impl.getVirtualFirstCalculatePeriodStart();
                case -1626561409://getPeriodCicle
                    return impl.getPeriodCicle();
                case -1786984817://isThumbMode
                    return impl.isThumbMode();
                case 859984188://getUserId
                    return impl.getUserId();
                case -789478319://isNeedGotoBindPhone
                    // This is the only case in invoke that reads args; it needs an Activity in
                    // args[0].
                    return impl.isNeedGotoBindPhone((android.app.Activity)args[0]);
                case 1101625099://getHomeCityName
                    return impl.getHomeCityName();
                case 1631684074://getIdentifyModelValue
                    return impl.getIdentifyModelValue();
                case 118851420://getPeriodPredictionStart
                    return impl.getPeriodPredictionStart();
            // Logs the impl class and methodName joined by "$" under tag "summer", then returns
            // null.
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.nocirclecommunity.NoCircleNewsModuleOperateStub" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}

/*
 * Bridges hash-identified calls to the protocol class that has the same simple name,
 * NewsModuleOperateStub, kept in the impl field. invokeNoResult maps twenty-five void operations
 * and invoke maps thirteen value-returning ones. Each case unpacks args by position with explicit
 * casts and calls one impl method. A hash with no case is logged under tag "summer" and, for
 * invoke, yields null. setImpl may swap in another instance, and every later dispatch then goes to
 * that instance.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

public class NewsModuleOperateStub extends BaseMethod {


    /**
     * Written fully qualified because the target shares this class's simple name; importing it
     * would clash with the declaring class.
     */
    private com.velmefen.seeyou.protocol.NewsModuleOperateStub  impl;


    public NewsModuleOperateStub(){
        impl = new com.velmefen.seeyou.protocol.NewsModuleOperateStub();
    }



    /**
     * Only instances of the fully qualified protocol class are taken; anything else, null
     * included, leaves impl unchanged.
     */
    @Override
    public void setImpl(Object o) {
        if(o instanceof  com.velmefen.seeyou.protocol.NewsModuleOperateStub){
            this.impl = (com.velmefen.seeyou.protocol.NewsModuleOperateStub)o;
        }
    }

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.NewsModuleOperateStub.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        // Matching is by methodHash alone, which lets overloads that share a name get separate
        // cases; methodName only feeds the log line.
        switch (methodHash){
                case 304839563://sendCollectEvent
                    impl.sendCollectEvent((java.lang.Boolean)args[0],(java.lang.Boolean)args[1],(java.lang.Integer)args[2]);
                    break;
                case -2003688691://shareNovelToMyTalk
                    // Takes nine positional arguments: two Integers, four Strings, two Integers
                    // and a String. The casts throw ClassCastException if the caller orders them
                    // differently.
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
                    // args[1] must be a boxed Long, not an Integer; an Integer in that slot fails
                    // the cast even when the value would fit.
                    impl.addFriendFollow((android.app.Activity)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.CallBackListener)args[2]);
                    break;
                case 678377368://jump2NickNameActivity
                    impl.jump2NickNameActivity((android.content.Context)args[0]);
                    break;
                case -1676211726://jumpMyFollowActivity
                    impl.jumpMyFollowActivity((android.content.Context)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.FollowListener)args[2]);
                    break;
                case 1518340319://sendDeleteNewsReviewEvent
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
                    // Dispatched as void, so the caller gets no value back from this call; args[0]
                    // must be a ResultCallback.
                    impl.getMsgCount((ResultCallback)args[0]);
                    break;
                case 1206619891://jump2BindPhoneActivity
                    impl.jump2BindPhoneActivity((android.content.Context)args[0]);
                    break;
                case -2072549911://handleHomePagePullRefresh
                    impl.handleHomePagePullRefresh((java.lang.String)args[0]);
                    break;
                // Three cases call jump2ShareMyTalkActivity and are told apart only by hash.
                // -55449693 passes seven arguments, -1999240701 passes nine (adding two Strings),
                // and -1578884169 passes a Context, a ToolsTipModel and an Integer. Sending the
                // seven-argument hash with nine values runs the seven-argument overload and
                // ignores the last two.
                case -55449693://jump2ShareMyTalkActivity
                    impl.jump2ShareMyTalkActivity((java.lang.Integer)args[0],(java.lang.Integer)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5],(java.lang.Integer)args[6]);
                    break;
                case -1999240701://jump2ShareMyTalkActivity
                    impl.jump2ShareMyTalkActivity((java.lang.Integer)args[0],(java.lang.Integer)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(java.lang.String)args[5],(java.lang.Integer)args[6],(java.lang.String)args[7],(java.lang.String)args[8]);
                    break;
                case 8957253://handleClickAD
                    // The Context comes first and the ad model second; swapping them fails the
                    // Context cast.
                    impl.handleClickAD((android.content.Context)args[0],(com.quavolix.crsdk.model.CRModel)args[1]);
                    break;
                case -2018064707://sendShowWebVideoNextGuideEvent
                    impl.sendShowWebVideoNextGuideEvent();
                    break;
                case -58235473://jump2LoginActivity
                    impl.jump2LoginActivity((android.content.Context)args[0],(java.lang.Boolean)args[1]);
                    break;
                case -1946070905://removeBlackListAndFollow
                    impl.removeBlackListAndFollow((android.app.Activity)args[0],(java.lang.Long)args[1],(com.oblatia.framework.ui.listener.CallBackListener)args[2]);
                    break;
                case -1578884169://jump2ShareMyTalkActivity
                    impl.jump2ShareMyTalkActivity((android.content.Context)args[0],(com.oblatia.period.base.model.ToolsTipModel)args[1],(java.lang.Integer)args[2]);
                    break;
                case 1123703190://jump2PersonalActivity
                    impl.jump2PersonalActivity((android.content.Context)args[0],(java.lang.Long)args[1]);
                    break;
                case 582829283://newsAdBundleConfig
                    impl.newsAdBundleConfig((android.os.Bundle)args[0]);
                    break;
            default:
                // No break follows because default is the last branch. An unmatched hash only
                // logs, so a void call with an unknown hash gives the caller no signal.
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.NewsModuleOperateStub" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        // Ten of the thirteen cases take no arguments. isNeedBindPhone and isNeedGotoBindPhone
        // read args[0] as an Activity, and getSkinPackageName reads it as a Context.
        switch (methodHash){
                case -780332671://getBabyoutDateString
                    return impl.getBabyoutDateString();
                // isNeedBindPhone and isNeedGotoBindPhone (hash -789478319) are separate targets
                // with different hashes, though both take an Activity.
                case 438650382://isNeedBindPhone
                    return impl.isNeedBindPhone((android.app.Activity)args[0]);
                case 2064555103://isLogin
                    return impl.isLogin();
                case -1561545386://getVirtualFirstCalculatePeriodStart
                    return impl.getVirtualFirstCalculatePeriodStart();
                case -1626561409://getPeriodCicle
                    return impl.getPeriodCicle();
                case 1249059061://getSkinPackageName
                    return impl.getSkinPackageName((android.content.Context)args[0]);
                case -1786984817://isThumbMode
                    return impl.isThumbMode();
                case 859984188://getUserId
                    return impl.getUserId();
                case -789478319://isNeedGotoBindPhone
                    return impl.isNeedGotoBindPhone((android.app.Activity)args[0]);
                case 1101625099://getHomeCityName
                    return impl.getHomeCityName();
                case 1631684074://getIdentifyModelValue
                    return impl.getIdentifyModelValue();
                case -1386750788://getCurrentAge
                    return impl.getCurrentAge();
                case 118851420://getPeriodPredictionStart
                    return impl.getPeriodPredictionStart();
            // An unmatched hash is logged under tag "summer", with the impl class name and
            // methodName joined by "$", and then null is returned.
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.velmefen.seeyou.protocol.NewsModuleOperateStub" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.NewsModuleOperateStub" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}

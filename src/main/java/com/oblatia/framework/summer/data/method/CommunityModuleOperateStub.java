/*
 * Adapts one implementation object to a key-based call interface. A caller passes a method name,
 * an int key and an argument array. The switch in invoke (calls with a result) or invokeNoResult
 * (calls without one) picks the target method, casts each array element to the type that case
 * needs and forwards the call. The implementation is created in the constructor and can be
 * replaced through setImpl, so every dispatch goes to the instance stored last. The name string
 * never selects a method; it only feeds the error log when no key matches. invokeT has no cases
 * and always reports a miss.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.CommunityModuleOperateImpl;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.listener.ProgressListener;
import com.oblatia.framework.ui.listener.ToggleListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.RoundedImageView;

import java.util.HashMap;
import java.util.List;

public class CommunityModuleOperateStub extends BaseMethod {
    /**
     * Receives every forwarded call. It is set in the constructor and replaced only by setImpl
     * with an instance of the same type, so it is never null.
     */
    private CommunityModuleOperateImpl impl;

    public CommunityModuleOperateStub() {
        this.impl = new CommunityModuleOperateImpl();
    }

    /**
     * Returns the class literal, not impl.getClass(), so a subclass instance installed through
     * setImpl still reports the base class.
     */
    public Class getImplClass() {
        return CommunityModuleOperateImpl.class;
    }

    /**
     * Returns the selected method's result, boxed if it is a primitive. The caller must pair the
     * key with arguments in the order and types that case casts: a wrong type throws
     * ClassCastException and a short array throws ArrayIndexOutOfBoundsException.
     */
    public Object invoke(String str, int i, Object... objArr) {
        switch (i) {
            case -1706232755:
                return this.impl.isThirdTabVideoOpen();
            case -1043417290:
                return this.impl.personalizedRecommendOpen();
            case -789478319:
                // For example, invoke(name, -789478319, activity) casts objArr[0] to Activity; any
                // extra array elements are ignored.
                return this.impl.isNeedGotoBindPhone((Activity) objArr[0]);
            case 471631602:
                return this.impl.getBottomTabHeight((Context) objArr[0]);
            case 1631684074:
                return this.impl.getIdentifyModelValue();
            // An unmatched key logs an error naming the requested method and returns null, so a
            // null result may mean either a miss or a null from impl. The name must be non-null on
            // this path because the branch calls a method on it.
            default:
                str.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CommunityModuleOperateImpl$" + str + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    /**
     * Same dispatch as invoke, for calls whose result the caller does not need; nothing is
     * returned.
     */
    public void invokeNoResult(String str, int i, Object... objArr) {
        switch (i) {
            case -2091620105:
                this.impl.addReadCommunity((String) objArr[0]);
                return;
            case -1686976481:
                this.impl.jumpToSetHospital((Context) objArr[0], (String) objArr[1]);
                return;
            case -1589304459:
                // Each handleBannerItemClick overload has its own key. This one needs an Activity
                // and a SkinCallback in the fourth slot; the next takes a Context and only three
                // elements.
                this.impl.handleBannerItemClick((Activity) objArr[0], (CommunityBannerModel) objArr[1], (String) objArr[2], (SkinCallback) objArr[3]);
                return;
            case -1242323187:
                this.impl.handleBannerItemClick((Context) objArr[0], (CommunityBannerModel) objArr[1], (String) objArr[2]);
                return;
            case -1233538790:
                // This shareTopic overload takes a HashMap as its fifth element. The fourth
                // element is unboxed with intValue here, so a null there throws
                // NullPointerException before impl is called.
                this.impl.shareTopic((Context) objArr[0], (TopicModel) objArr[1], (String) objArr[2], ((Integer) objArr[3]).intValue(), (HashMap) objArr[4]);
                return;
            case -1202910276:
                // startSearchActivity has three keys for three overloads: (Activity, View, View)
                // here, then (Activity, View, View, Bundle) and (Activity, View, Bundle) below.
                // Only the key picks the overload, so the array shape must match it.
                this.impl.startSearchActivity((Activity) objArr[0], (View) objArr[1], (View) objArr[2]);
                return;
            case -1159730718:
                this.impl.jumpToSkinDetailActivity((Context) objArr[0], (Boolean) objArr[1], (Integer) objArr[2], (Integer) objArr[3], (Integer) objArr[4]);
                return;
            case -966213486:
                this.impl.jumpToMsgFragmentActivity((Context) objArr[0], (Boolean) objArr[1]);
                return;
            case -959875619:
                this.impl.showMyPhoto((Activity) objArr[0], (RoundedImageView) objArr[1], (Integer) objArr[2], (Boolean) objArr[3], (ToggleListener) objArr[4]);
                return;
            case -889939258:
                // Keys for methods without arguments never read objArr, so an empty or even null
                // array works.
                this.impl.stopRedPointTask();
                return;
            case -872270554:
                this.impl.changeToThirdTab((Activity) objArr[0]);
                return;
            case -866592374:
                this.impl.switch2CommunityTab();
                return;
            case -746153266:
                this.impl.jumpToUseUcoinActivity((Context) objArr[0]);
                return;
            case -669878203:
                this.impl.startSearchActivity((Activity) objArr[0], (View) objArr[1], (View) objArr[2], (Bundle) objArr[3]);
                return;
            case -647008850:
                this.impl.jumpToDynamicDetailActivity((Context) objArr[0], (Integer) objArr[1], (Integer) objArr[2], (Integer) objArr[3]);
                return;
            case -565530364:
                this.impl.jumpTodaySaleActivityNoTabHasBtn((Context) objArr[0]);
                return;
            case -464410595:
                this.impl.jumpToNickNameActivity((Context) objArr[0]);
                return;
            case 8957253:
                this.impl.handleClickAD((Context) objArr[0], (CRModel) objArr[1]);
                return;
            case 88443706:
                this.impl.startSearchActivity((Activity) objArr[0], (View) objArr[1], (Bundle) objArr[2]);
                return;
            case 180176155:
                this.impl.jumpToLogin((Context) objArr[0], (Boolean) objArr[1]);
                return;
            case 266094687:
                // Seven elements, read strictly by position: two Integers, four Strings, then an
                // Integer.
                this.impl.shareTopicVideoToMyTalk((Integer) objArr[0], (Integer) objArr[1], (String) objArr[2], (String) objArr[3], (String) objArr[4], (String) objArr[5], (Integer) objArr[6]);
                return;
            case 736886677:
                this.impl.jumpToNewSkinFragmentActivity((Context) objArr[0], (Integer) objArr[1]);
                return;
            case 797191445:
                // Eight elements: Context, Long, three Strings, Long, String, then a raw List
                // whose element type is not checked here.
                this.impl.jumpToTipsDetailActivity((Context) objArr[0], (Long) objArr[1], (String) objArr[2], (String) objArr[3], (String) objArr[4], (Long) objArr[5], (String) objArr[6], (List) objArr[7]);
                return;
            case 984378396:
                this.impl.jumpTodaySaleActivityNoTab((Context) objArr[0], (Integer) objArr[1], (String) objArr[2]);
                return;
            case 1074426194:
                this.impl.handleHideHomeRedPointEvent();
                return;
            case 1337550969:
                this.impl.loadSearchGiveWords((Integer) objArr[0], (View) objArr[1], (TextView) objArr[2]);
                return;
            case 1360269870:
                this.impl.switch2CommunityTabAndRefresh();
                return;
            case 1564921652:
                this.impl.jumpToFeedBackActivity((Context) objArr[0]);
                return;
            case 1603471765:
                this.impl.jumpToGlobalSearchResultActivity((Activity) objArr[0], (String) objArr[1], (Integer) objArr[2]);
                return;
            case 1989597746:
                this.impl.jumpToPersonActivity((Context) objArr[0], (Integer) objArr[1], (Integer) objArr[2], (String) objArr[3], (FollowListener) objArr[4]);
                return;
            case 2015253412:
                this.impl.jumpToWebview((Context) objArr[0], (String) objArr[1], (String) objArr[2], (Boolean) objArr[3], (ProgressListener) objArr[4]);
                return;
            case 2062077194:
                // The shareTopic overload without the map. For example, elements (context, topic,
                // "tag", 3) become shareTopic(context, topic, "tag", 3) after the fourth is
                // unboxed.
                this.impl.shareTopic((Context) objArr[0], (TopicModel) objArr[1], (String) objArr[2], ((Integer) objArr[3]).intValue());
                return;
            case 2105984253:
                this.impl.jumpToWebviewOutside((Context) objArr[0], (String) objArr[1]);
                return;
            // A miss is only logged; the caller gets no exception and cannot detect it from this
            // method.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CommunityModuleOperateImpl$" + str + "\"   !!!!!!!!!!!!!!");
                return;
        }
    }

    /**
     * Has no cases: every key, known or not, logs a miss and returns null.
     */
    public <T> T invokeT(String str, int i, Object... objArr) {
        str.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CommunityModuleOperateImpl$" + str + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * An object of any other type, or null, is ignored silently and the current impl stays in
     * place.
     */
    public void setImpl(Object obj) {
        if (obj instanceof CommunityModuleOperateImpl) {
            this.impl = (CommunityModuleOperateImpl) obj;
        }
    }
}

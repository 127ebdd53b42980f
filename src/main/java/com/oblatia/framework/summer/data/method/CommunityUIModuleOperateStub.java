/*
 * Forwards key-selected calls to a CommunityUIModuleOperateImpl instance, using the same pattern
 * as the other dispatchers in this package. invoke handles calls that return a value and
 * invokeNoResult handles the rest; each case casts the array elements by position and calls one
 * impl method. Every key that CommunityModuleOperateStub handles also appears here, bound to the
 * method of the same name and argument list. This class adds more result keys, such as getRealPos,
 * getCurrentModel and getCurrentUserError, plus two more keys without a result. The impl built in
 * the constructor can be swapped through setImpl, and invokeT always reports a miss.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.CommunityUIModuleOperateImpl;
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

public class CommunityUIModuleOperateStub extends BaseMethod {
    /**
     * Receives every forwarded call. Only the constructor and setImpl assign it, and setImpl
     * accepts only a matching instance, so it is never null.
     */
    private CommunityUIModuleOperateImpl impl;

    public CommunityUIModuleOperateStub() {
        this.impl = new CommunityUIModuleOperateImpl();
    }

    /**
     * Returns the fixed class literal, whatever subclass instance setImpl may have installed.
     */
    public Class getImplClass() {
        return CommunityUIModuleOperateImpl.class;
    }

    /**
     * Returns the chosen method's result as an Object, boxed if primitive. Wrong element types
     * throw ClassCastException and missing elements throw ArrayIndexOutOfBoundsException.
     */
    public Object invoke(String str, int i, Object... objArr) {
        switch (i) {
            case -1780313694:
                // Reads a BaseAdapter at position 0 and a boxed Integer at position 1. A null
                // Integer passes the cast unchanged.
                return this.impl.getRealPos((BaseAdapter) objArr[0], (Integer) objArr[1]);
            case -1706232755:
                return this.impl.isThirdTabVideoOpen();
            case -1581387709:
                return this.impl.getH265AndNetOptValue();
            case -1216322650:
                // No-argument keys like this one never touch objArr, so the array may be empty.
                return this.impl.getCurrentModel();
            case -1043417290:
                return this.impl.personalizedRecommendOpen();
            case -871111623:
                return this.impl.isV782AttitudeOpen();
            case -789478319:
                return this.impl.isNeedGotoBindPhone((Activity) objArr[0]);
            case -202746959:
                return this.impl.isV782AttitudeCaseOneOpen();
            case -24674566:
                return this.impl.getCurrentUserError();
            case 438650382:
                return this.impl.isNeedBindPhone((Activity) objArr[0]);
            case 471631602:
                return this.impl.getBottomTabHeight((Context) objArr[0]);
            case 1265443952:
                return this.impl.isNewType();
            case 1631684074:
                return this.impl.getIdentifyModelValue();
            case 2002725859:
                return this.impl.isV790CommunityFeedsStyle();
            // An unknown key logs the requested name and returns null, the same value a target
            // method might return. The name is dereferenced on this path, so it must not be null.
            default:
                str.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CommunityUIModuleOperateImpl$" + str + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    /**
     * Dispatches calls whose result the caller does not need. Unknown keys are logged, never
     * thrown.
     */
    public void invokeNoResult(String str, int i, Object... objArr) {
        switch (i) {
            case -2091620105:
                this.impl.addReadCommunity((String) objArr[0]);
                return;
            case -1686976481:
                this.impl.jumpToSetHospital((Context) objArr[0], (String) objArr[1]);
                return;
            // The two handleBannerItemClick keys select different overloads: (Activity, model,
            // String, SkinCallback) here, (Context, model, String) next.
            case -1589304459:
                this.impl.handleBannerItemClick((Activity) objArr[0], (CommunityBannerModel) objArr[1], (String) objArr[2], (SkinCallback) objArr[3]);
                return;
            case -1242323187:
                this.impl.handleBannerItemClick((Context) objArr[0], (CommunityBannerModel) objArr[1], (String) objArr[2]);
                return;
            // The fourth element is unboxed with intValue before the call, so passing null there
            // throws NullPointerException inside this dispatcher.
            case -1233538790:
                this.impl.shareTopic((Context) objArr[0], (TopicModel) objArr[1], (String) objArr[2], ((Integer) objArr[3]).intValue(), (HashMap) objArr[4]);
                return;
            // Takes a single View; this key has no counterpart in CommunityModuleOperateStub.
            case -1228470893:
                this.impl.addMuchClickViewWhiteList((View) objArr[0]);
                return;
            // Three startSearchActivity overloads have distinct keys. This one is (Activity, View,
            // View); the others add a Bundle after the second View or use a Bundle in place of it.
            case -1202910276:
                this.impl.startSearchActivity((Activity) objArr[0], (View) objArr[1], (View) objArr[2]);
                return;
            case -1159730718:
                this.impl.jumpToSkinDetailActivity((Context) objArr[0], (Boolean) objArr[1], (Integer) objArr[2], (Integer) objArr[3], (Integer) objArr[4]);
                return;
            // Takes (Context, Integer); this key also exists only in this class.
            case -984208243:
                this.impl.enterCommunityBlockActivity((Context) objArr[0], (Integer) objArr[1]);
                return;
            case -966213486:
                this.impl.jumpToMsgFragmentActivity((Context) objArr[0], (Boolean) objArr[1]);
                return;
            case -959875619:
                this.impl.showMyPhoto((Activity) objArr[0], (RoundedImageView) objArr[1], (Integer) objArr[2], (Boolean) objArr[3], (ToggleListener) objArr[4]);
                return;
            // Keys for methods without arguments read nothing from objArr.
            case -889939258:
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
            // Seven positional elements: Integer, Integer, four Strings, Integer.
            case 266094687:
                this.impl.shareTopicVideoToMyTalk((Integer) objArr[0], (Integer) objArr[1], (String) objArr[2], (String) objArr[3], (String) objArr[4], (String) objArr[5], (Integer) objArr[6]);
                return;
            case 736886677:
                this.impl.jumpToNewSkinFragmentActivity((Context) objArr[0], (Integer) objArr[1]);
                return;
            // Eight positional elements ending in a raw List; its contents are passed through
            // unchecked.
            case 797191445:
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
            // The shareTopic overload without the HashMap. For example, (context, topic, "tag", 2)
            // reaches impl as shareTopic(context, topic, "tag", 2).
            case 2062077194:
                this.impl.shareTopic((Context) objArr[0], (TopicModel) objArr[1], (String) objArr[2], ((Integer) objArr[3]).intValue());
                return;
            case 2105984253:
                this.impl.jumpToWebviewOutside((Context) objArr[0], (String) objArr[1]);
                return;
            // A miss produces only a log line; the caller continues as if the call succeeded.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CommunityUIModuleOperateImpl$" + str + "\"   !!!!!!!!!!!!!!");
                return;
        }
    }

    /**
     * Has no cases, so every key falls through to the miss log and a null result.
     */
    public <T> T invokeT(String str, int i, Object... objArr) {
        str.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.CommunityUIModuleOperateImpl$" + str + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Rejects anything that is not a CommunityUIModuleOperateImpl, including null, without
     * signalling, so the previous impl stays active.
     */
    public void setImpl(Object obj) {
        if (obj instanceof CommunityUIModuleOperateImpl) {
            this.impl = (CommunityUIModuleOperateImpl) obj;
        }
    }
}

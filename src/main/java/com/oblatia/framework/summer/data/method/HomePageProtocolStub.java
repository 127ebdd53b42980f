/*
 * Routes calls named by an integer code to a held home-page implementation object, so a caller can
 * reach its methods through BaseMethod's generic entry points instead of a typed reference. invoke
 * serves methods whose result is returned and invokeNoResult serves those whose result is dropped,
 * each with its own case list; invokeT matches nothing. Arguments arrive as an Object array and
 * are cast by position to the parameter types of the chosen method. The impl field is the only
 * state: it starts as a fresh instance, and setImpl may swap it so that every later call goes to
 * the new object.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.Calendar;
import java.util.List;

import app.callback2.RequestListener;
import app.callback2.SelectionListener;

public class HomePageProtocolStub extends com.oblatia.framework.summer.BaseMethod {
    /**
     * Built together with this router, so calls work before setImpl is ever called.
     */
    private com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub impl = new com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub();

    /**
     * Chooses the target only by hashCode; methodName appears only in the log line when no case
     * matches. Each case casts args by position, so a shorter array throws
     * ArrayIndexOutOfBoundsException and a wrong argument type throws ClassCastException before
     * the implementation is reached.
     */
    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            // getShopHelpUrl has two codes: the Activity cast here and the Context cast two cases
            // below pick different overloads at compile time, so each code is bound to one
            // parameter list, not just to a name.
            case -2060693635:
                return impl.getShopHelpUrl((Activity) args[0]);
            case -1977186539:
                return impl.getPublishShuoshuoLimitTextCount((Context) args[0]);
            case -1924006311:
                return impl.getShopHelpUrl((Context) args[0]);
            case -1884105406:
                // An (Integer) cast lets null through and fails with ClassCastException only for a
                // non-Integer value.
                return impl.getPersonalData((Context) args[0], (Integer) args[1]);
            case -1801681490:
                return impl.getTextViewLineCount((TextView) args[0], (CharSequence) args[1], (Integer) args[2]);
            case -1497345688:
                // The List casts are raw, so element types are not checked at this point.
                return impl.getDisplayImageModelNew((List) args[0], (TalkModel) args[1]);
            case -1402659451:
                return impl.isUseBox((Context) args[0]);
            case -1130441540:
                // Four-argument form of getDisplayImageModel; the three- and two-argument forms
                // have their own codes. Casting an Object to boolean unboxes it, so null throws
                // NullPointerException and a non-Boolean throws ClassCastException.
                return impl.getDisplayImageModel((List) args[0], (TalkModel) args[1], (boolean) args[2], (boolean) args[3]);
            case -992175851:
                return impl.getFamilyTitle((Context) args[0]);
            case -919934119:
                return impl.getString((String) args[0], (Context) args[1]);
            case -694823438:
                return impl.isOnRefresh();
            case -604392273:
                return impl.getPublishShuoshuoLimitImageCount((Context) args[0]);
            case -543727832:
                return impl.isInstanceNewsHomePagerAdapter((PagerAdapter) args[0]);
            case -528363208:
                return impl.getDisplayImageModel((List) args[0], (TalkModel) args[1], (boolean) args[2]);
            case -486559195:
                return impl.postAfterShareStarSuccess((Context) args[0]);
            case 16107475:
                return impl.getUnreadMsgCount();
            case 338671079:
                // getInt and getString take the String first and the Context second, while saveInt
                // and saveString in invokeNoResult put the Context last, after the value.
                return impl.getInt((String) args[0], (Context) args[1]);
            case 413499372:
                return impl.isShowQuavolixFamily((Context) args[0]);
            case 428168073:
                return impl.getRecycleViewAdapter((Activity) args[0], (List) args[1]);
            case 477510709:
                return impl.getIsParseShuoshuoUrl((Context) args[0]);
            case 557205710:
                return impl.hadShowTataPoint();
            case 643888769:
                return impl.isShowVedioFeeds();
            case 662037845:
                return impl.isMotherB();
            case 849899513:
                // Only the check is reached here; addHomeReadedID, initHomeReadedList and
                // commitHomeRreadedList go through invokeNoResult.
                return impl.checkHomeReadedID((Context) args[0], (Integer) args[1]);
            case 882376752:
                return impl.getReplyShuoshuoLimitTextCount((Context) args[0]);
            case 1816765654:
                return impl.getHomeShowStyle((Context) args[0]);
            case 1961480403:
                return impl.getNewHomePagerMode((PagerAdapter) args[0], (Integer) args[1]);
            case 1968412875:
                return impl.getIndentifyString();
            case 2038015922:
                return impl.getPublicTopicName((Context) args[0]);
            case 2064555103:
                return impl.isLogin();
            case 2146896308:
                return impl.getDisplayImageModel((List) args[0], (TalkModel) args[1]);
            // An unmatched code is logged under the tag "summer" with the implementation class
            // name and methodName, and null is returned without an exception, so a missing case
            // shows only in the log.
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    /**
     * Ignores hashCode and args: every call logs the same not-found message and returns null,
     * which T accepts for any type.
     */
    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Works like invoke for methods whose result is not used, but with its own case list; a code
     * that appears only in invoke's switch falls to the default branch here and the call is
     * dropped.
     */
    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case -2115182032:
                impl.setStatusColor((Activity) args[0]);
                break;
            case -2102544891:
                impl.hideWmMessageBox((TorneViaActivity) args[0]);
                break;
            case -2080688380:
                impl.collectTopic((java.lang.String) args[0]);
                break;
            case -2026531673:
                impl.showTaidongDialog((Activity) args[0], (ConfirmDialog.ConfirmDialogListener) args[1]);
                break;
            case -1879119271:
                impl.saveInt((String) args[0], (Integer) args[1], (Context) args[2]);
                break;
            case -1845017763:
                impl.doIntent((Context) args[0], (Class) args[1]);
                break;
            case -1709405963:
                impl.postCid((Context) args[0]);
                break;
            case -1655132378:
                impl.handleShowWmMessageBox((TorneViaActivity) args[0], (Boolean) args[1]);
                break;
            case -1637078851:
                impl.startMandatoryActivity((Context) args[0]);
                break;
            case -1568569640:
                // A String and then three Integers; since the three share a type, a swapped order
                // passes the casts without error.
                impl.queryMyPublishTopicList((java.lang.String) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
                break;
            case -1073249079:
                impl.startShowLogin((Context) args[0], (RequestListener) args[1]);
                break;
            case -977066178:
                impl.setOnRefresh((Boolean) args[0]);
                break;
            case -966213486:
                impl.jumpToMsgFragmentActivity((Context) args[0], (Boolean) args[1]);
                break;
            case -943582046:
                impl.startSeeyouActivity((Activity) args[0]);
                break;
            case -797919598:
                impl.addHomeReadedID((Context) args[0], (Integer) args[1]);
                break;
            case -742312371:
                impl.handleClickAD((Context) args[0], (CRModel) args[1], (Boolean) args[2], (Boolean) args[3]);
                break;
            case -573116331:
                impl.logout((Activity) args[0]);
                break;
            case -555214465:
                // showDateDialog and showDateYearDialog take the same six arguments in the same
                // order: Activity, a Calendar, a String, two more Calendars and a
                // SelectionListener.
                impl.showDateDialog((Activity) args[0], (Calendar) args[1], (java.lang.String) args[2], (Calendar) args[3], (Calendar) args[4], (SelectionListener) args[5]);
                break;
            case -352917603:
                impl.onVirtualLoginSuccess((Context) args[0]);
                break;
            case -300108908:
                impl.handleGetTopicPushBlacklistId((Context) args[0]);
                break;
            case -252789452:
                impl.startTastSeeyouActivity((Activity) args[0]);
                break;
            case -211880804:
                impl.showDateYearDialog((Activity) args[0], (Calendar) args[1], (java.lang.String) args[2], (Calendar) args[3], (Calendar) args[4], (SelectionListener) args[5]);
                break;
            case -188450709:
                impl.handleUmengAccountAttach((Context) args[0]);
                break;
            case -179358674:
                impl.startPublishTopicActivity((Activity) args[0]);
                break;
            case -147480053:
                impl.refreshDatas((RecyclerView.Adapter) args[0], (List) args[1]);
                break;
            case -115724155:
                impl.saveString((String) args[0], (String) args[1], (Context) args[2]);
                break;
            case -78133933:
                impl.onActivityResult((Integer) args[0], (Integer) args[1], (Intent) args[2]);
                break;
            case -16725434:
                impl.commitHomeRreadedList((Context) args[0]);
                break;
            case 138951750:
                // A cast to Object always succeeds, so inject receives args[0] as given, including
                // null.
                impl.inject((Object) args[0]);
                break;
            case 146022488:
                impl.getUserSet((Context) args[0]);
                break;
            case 269099825:
                impl.getCountryAdult((Context) args[0]);
                break;
            case 368088623:
                impl.handleMsgCount((TextView) args[0]);
                break;
            case 699549132:
                impl.startActivity((Context) args[0], (Intent) args[1]);
                break;
            case 756978697:
                impl.delReplyRecords((Activity) args[0], (List) args[1]);
                break;
            case 787185601:
                impl.backToMainActivity((Context) args[0]);
                break;
            case 804598214:
                impl.queryMyReplyTopicList((Context) args[0], (java.lang.String) args[1], (Integer) args[2]);
                break;
            case 903190585:
                impl.deleteTopics((Activity) args[0], (java.lang.String) args[1]);
                break;
            case 1021205512:
                impl.delTopicRecords((Activity) args[0], (java.lang.String) args[1]);
                break;
            case 1129978259:
                impl.startNotificationTranslucentActivity((Activity) args[0], (Object) args[1]);
                break;
            case 1484627687:
                impl.configJump((Activity) args[0], (MineItemModel) args[1]);
                break;
            case 1954455540:
                impl.loadPostFeedBackData((Integer) args[0], (Integer) args[1], (List) args[2]);
                break;
            case 1958094681:
                impl.initHomeReadedList((Context) args[0]);
                break;
            // Nothing is called and no exception reaches the caller; the log line is the only
            // trace.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    /**
     * Returns the declared implementation type as a constant, so after setImpl installs a subclass
     * this still names the base type, not the runtime class of impl.
     */
    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub.class;
    }

    /**
     * instanceof is false for null and for unrelated objects, so those are ignored silently and
     * the previous impl keeps serving calls.
     */
    @Override
    public void setImpl(Object _impl) {
        if (_impl instanceof com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub){
            this.impl = (com.velmefen.seeyou.protocol.stub.mine.HomePageProtocolStub)_impl;
        }
    }
}

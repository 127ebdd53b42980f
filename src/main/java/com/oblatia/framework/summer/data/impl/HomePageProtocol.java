/*
 * Forwards each call on the home-page protocol interface to an implementation that is looked up at
 * run time, so callers depend only on the interface. Each forwarding method asks the shared
 * ProtocolInterpreter default instance for a BaseMethod, keyed by the stub class name in its local
 * task string. It then passes that BaseMethod three things: its own method name, a fixed integer,
 * and its arguments packed into an Object array. Methods with a result call invoke and cast the
 * returned Object, while void methods call invokeNoResult. When the lookup yields null, the method
 * logs an error under the tag summer and returns false, 0 or null instead of invoking anything.
 * The class holds no fields and caches nothing, so every call repeats the lookup.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.ui.activity.community.model.HomeEntranceModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.community.views.MultiImageView;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.Calendar;
import java.util.List;

import app.callback2.RequestListener;
import app.callback2.SelectionListener;

/**
 * Implements an interface that has the same simple name, which is why that interface is written
 * fully qualified here: importing it would clash with this class's own name. Apart from getValue,
 * every method follows the same lookup, invoke and fallback shape, so a change to that shape has
 * to be repeated in each method.
 */
public class HomePageProtocol extends BaseImpl implements com.velmefen.seeyou.protocol.HomePageProtocol {

    /**
     * Void method: it sends the context and id to the resolved method, and nothing comes back.
     */
    @Override
    public void addHomeReadedID(Context paramContext, int paramInt) {
        // The method name is sent as the first argument of invokeNoResult, followed by the fixed
        // integer. The text is written out by hand in each method, so it must be edited along with
        // any rename.
        String str = "addHomeReadedID";
        // This fully qualified class name is the lookup key, and it is repeated verbatim in every
        // forwarding method. Moving or renaming that class means updating each copy; a copy that
        // is missed stops resolving and falls into the error branch.
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        // The lookup runs on every call and its result is not stored. Whatever the interpreter
        // returns at call time is what gets used.
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        // A null BaseMethod means nothing was resolved for the task string. In that case the
        // invoke is skipped and control drops to the error log.
        if (method != null) {
            // paramInt is autoboxed to Integer when it goes into the Object array. The array keeps
            // the interface's parameter order: context first, id second.
            method.invokeNoResult(str, -797919598, new Object[]{paramContext, paramInt});
            // This early return keeps the error log below for the not-found path only. Without it,
            // every successful call would also log an error.
            return;
        }
        // Error-level log under the tag summer. The method then returns normally, so the caller
        // sees neither an exception nor any effect.
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void backToMainActivity(Context paramContext) {
        String str = "backToMainActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Single-element array holding only the context.
            method.invokeNoResult(str, 787185601, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    /**
     * The answer comes from the resolved implementation; this class keeps no record of ids itself.
     */
    @Override
    public boolean checkHomeReadedID(Context paramContext, int paramInt) {
        String str = "checkHomeReadedID";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The Object result is cast to Boolean and then unboxed to boolean. The resolved
            // method therefore has to return a non-null Boolean, because a null would throw
            // NullPointerException during unboxing.
            return (Boolean) method.invoke(str, 849899513, new Object[]{paramContext, paramInt});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // This fallback false looks exactly like a real false answer, so a caller cannot tell "not
        // resolved" apart from "not found".
        return false;
    }

    @Override
    public void collectTopic(String paramString) {
        String str = "collectTopic";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The topic string is placed in the array as given, including null. No check is done
            // here.
            method.invokeNoResult(str, -2080688380, new Object[]{paramString});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void commitHomeRreadedList(Context paramContext) {
        String str = "commitHomeRreadedList";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Only the context is forwarded. Any list being committed is held outside this class.
            method.invokeNoResult(str, -16725434, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void configJump(Activity paramActivity, MineItemModel paramMineItemModel) {
        String str = "configJump";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The activity and the item model go in declaration order. The model is passed as a
            // reference, not copied here.
            method.invokeNoResult(str, 1484627687, new Object[]{paramActivity, paramMineItemModel});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void delReplyRecords(Activity paramActivity, List<MyTopicModel> paramList) {
        String str = "delReplyRecords";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // This method passes the list reference itself and makes no copy of it before
            // invoking.
            method.invokeNoResult(str, 756978697, new Object[]{paramActivity, paramList});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void delTopicRecords(Activity paramActivity, String paramString) {
        String str = "delTopicRecords";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Same parameter types as deleteTopics, but sent under a different name and a
            // different integer. Each method's pair of name and integer must stay together.
            method.invokeNoResult(str, 1021205512, new Object[]{paramActivity, paramString});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void deleteTopics(Activity paramActivity, String paramString) {
        String str = "deleteTopics";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Same argument shape as delTopicRecords. Only the name string and the integer tell
            // the two calls apart.
            method.invokeNoResult(str, 903190585, new Object[]{paramActivity, paramString});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void doIntent(Context paramContext, Class<?> paramClass) {
        String str = "doIntent";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The Class object is passed as a plain reference in the array. This method does not
            // create or start anything itself.
            method.invokeNoResult(str, -1845017763, new Object[]{paramContext, paramClass});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void getCountryAdult(Context paramContext) {
        String str = "getCountryAdult";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Declared void even though its name begins with get, so it uses invokeNoResult and
            // returns nothing to the caller.
            method.invokeNoResult(str, 269099825, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public List<MultiImageView.MediaItem> getDisplayImageModel(List<String> paramList, TalkModel paramTalkModel) {
        String str = "getDisplayImageModel";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The cast to a parameterized List cannot be checked at run time. If the element type
            // is wrong, the failure appears later, when an element is read as MediaItem, not at
            // this line.
            return (List<MultiImageView.MediaItem>) method.invoke(str, 2146896308, new Object[]{paramList, paramTalkModel});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // Null fallback. A caller that iterates the result without checking for null fails when
        // nothing is resolved.
        return null;
    }

    @Override
    public String getFamilyTitle(Context paramContext) {
        String str = "getFamilyTitle";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // A plain reference cast: a null result passes through as null, while an object of any
            // other type throws ClassCastException here.
            return (String) method.invoke(str, -992175851, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public int getHomeShowStyle(Context paramContext) {
        String str = "getHomeShowStyle";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The Integer result is unboxed to int, so the resolved method must not return null.
            return (Integer) method.invoke(str, 1816765654, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // A fallback of 0 cannot be told apart from a resolved style whose value is 0.
        return 0;
    }

    @Override
    public String getIndentifyString() {
        String str = "getIndentifyString";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // There are no parameters, so an empty Object array is passed rather than null.
            return (String) method.invoke(str, 1968412875, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public int getInt(String key, Context context) {
        String str = "getInt";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The key comes first and the context second, following the interface's parameter
            // order, not the order used by saveInt.
            return (Integer) method.invoke(str, 338671079, new Object[]{key, context});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // An unresolved lookup reads as a stored value of 0.
        return 0;
    }

    @Override
    public boolean getIsParseShuoshuoUrl(Context paramContext) {
        String str = "getIsParseShuoshuoUrl";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The Boolean result is unboxed to boolean, so it must be non-null.
            return (Boolean) method.invoke(str, 477510709, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public NewsHomeClassifyModel getNewHomePagerMode(PagerAdapter paramPagerAdapter, int paramInt) {
        String str = "getNewHomePagerMode";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The int position is boxed to Integer. The adapter is passed as a reference alongside
            // it.
            return (NewsHomeClassifyModel) method.invoke(str, 1961480403, new Object[]{paramPagerAdapter, paramInt});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public HttpResult getPersonalData(Context paramContext, long paramLong) {
        String str = "getPersonalData";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // paramLong is autoboxed to Long, not Integer, so the receiving side sees a Long in
            // the second slot.
            return (HttpResult) method.invoke(str, 1722364809, new Object[]{paramContext, paramLong});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // Null fallback: no request is made and no result object exists.
        return null;
    }

    @Override
    public String getPublicTopicName(Context paramContext) {
        String str = "getPublicTopicName";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Returns whatever String the implementation produces. The fallback below is null, not
            // an empty string.
            return (String) method.invoke(str, 2038015922, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public int getPublishShuoshuoLimitImageCount(Context paramContext) {
        String str = "getPublishShuoshuoLimitImageCount";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Integer result unboxed to int.
            return (Integer) method.invoke(str, -604392273, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // When nothing is resolved the limit reads as 0. A caller that compares an image count
        // against it would treat every count above zero as over the limit.
        return 0;
    }

    @Override
    public int getPublishShuoshuoLimitTextCount(Context paramContext) {
        String str = "getPublishShuoshuoLimitTextCount";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Same unboxing rule as the image-count limit: a null result throws here.
            return (Integer) method.invoke(str, -1977186539, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // Fallback limit of 0, the same as for the image count.
        return 0;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter(Activity paramActivity, List<HomeEntranceModel> paramList) {
        String str = "getRecycleViewAdapter";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Cast to the raw RecyclerView.Adapter type, matching the interface's raw return type,
            // so no generic check applies.
            return (RecyclerView.Adapter) method.invoke(str, 428168073, new Object[]{paramActivity, paramList});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // Null fallback. A caller that sets this result on a RecyclerView without checking would
        // pass null as the adapter.
        return null;
    }

    @Override
    public int getReplyShuoshuoLimitTextCount(Context paramContext) {
        String str = "getReplyShuoshuoLimitTextCount";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Reply text limit, unboxed from Integer. A null result throws.
            return (Integer) method.invoke(str, 882376752, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return 0;
    }

    @Override
    public String getShopHelpUrl(Context paramContext) {
        String str = "getShopHelpUrl";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The overload taking an Activity sends the same name string but a different integer.
            // Because an Activity is also a Context, Java's compile-time overload rules pick that
            // other overload whenever the argument's static type is Activity.
            return (String) method.invoke(str, -1924006311, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public CharSequence getSpannableOriginalText(Context paramContext, String paramString, int paramInt) {
        String str = "getSpannableOriginalText";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Three arguments in order: the context, the string, and the int, which is boxed to
            // Integer.
            return (CharSequence) method.invoke(str, -781330249, new Object[]{paramContext, paramString, paramInt});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public CharSequence getSpannableTitle(Context paramContext, TalkModel paramTalkModel) {
        String str = "getSpannableTitle";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The CharSequence cast accepts any implementation, such as String or a spannable
            // type, and passes null through unchanged.
            return (CharSequence) method.invoke(str, -170244714, new Object[]{paramContext, paramTalkModel});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public String getString(String paramString, Context paramContext) {
        String str = "getString";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The key comes before the context, the same order as getInt.
            return (String) method.invoke(str, -919934119, new Object[]{paramString, paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public int getTextViewLineCount(TextView paramTextView, CharSequence paramCharSequence, int paramInt) {
        String str = "getTextViewLineCount";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Three arguments: the TextView, the text, and the boxed int. The count comes back as
            // an Integer and is unboxed, so it must be non-null.
            return (Integer) method.invoke(str, -1801681490, new Object[]{paramTextView, paramCharSequence, paramInt});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // The fallback count is 0 lines.
        return 0;
    }

    @Override
    public int getUnreadMsgCount() {
        String str = "getUnreadMsgCount";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Empty argument array. The Integer result is unboxed.
            return (Integer) method.invoke(str, 16107475, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // The fallback of 0 reads the same as having no unread messages.
        return 0;
    }

    @Override
    public void getUserSet(Context paramContext) {
        String str = "getUserSet";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Void despite the get prefix. Only the context is forwarded and nothing is returned.
            method.invokeNoResult(str, 146022488, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public String getValue() {
        // A constant with no interpreter lookup, so it works even when nothing is resolved. The
        // text equals the simple name of the class named in every task string.
        return "HomePageProtocolStub";
    }

    @Override
    public boolean hadShowTataPoint() {
        String str = "hadShowTataPoint";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // No arguments. The Boolean result is unboxed, so it must be non-null.
            return (Boolean) method.invoke(str, 557205710, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public void handleClickAD(Context paramContext, CRModel paramCRModel, boolean paramBoolean1, boolean paramBoolean2) {
        String str = "handleClickAD";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Both booleans are autoboxed and keep their declared order. Swapping paramBoolean1
            // and paramBoolean2 here would swap their meaning on the receiving side.
            method.invokeNoResult(str, -742312371, new Object[]{paramContext, paramCRModel, paramBoolean1, paramBoolean2});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void handleGetTopicPushBlacklistId(Context paramContext) {
        String str = "handleGetTopicPushBlacklistId";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Only the context is forwarded. No id value passes through this class.
            method.invokeNoResult(str, -300108908, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void handleMsgCount(TextView paramTextView) {
        String str = "handleMsgCount";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The TextView is handed over as a reference, and any change to it happens in the
            // resolved method.
            method.invokeNoResult(str, 368088623, new Object[]{paramTextView});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void handleShowWmMessageBox(TorneViaActivity paramTorneViaActivity, boolean paramBoolean) {
        String str = "handleShowWmMessageBox";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The activity comes first, then the boxed boolean.
            method.invokeNoResult(str, -1655132378, new Object[]{paramTorneViaActivity, paramBoolean});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void handleUmengAccountAttach(Context paramContext) {
        String str = "handleUmengAccountAttach";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Single-element array holding the context.
            method.invokeNoResult(str, -188450709, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void hideWmMessageBox(TorneViaActivity paramTorneViaActivity) {
        String str = "hideWmMessageBox";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The counterpart to handleShowWmMessageBox, but it takes only the activity and no
            // flag.
            method.invokeNoResult(str, -2102544891, new Object[]{paramTorneViaActivity});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void initHomeReadedList(Context paramContext) {
        String str = "initHomeReadedList";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the context only. This class holds no list of its own to initialise.
            method.invokeNoResult(str, 1958094681, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void inject(Object paramObject) {
        String str = "inject";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The target object is passed as a plain Object. Its type is not checked here.
            method.invokeNoResult(str, 138951750, new Object[]{paramObject});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public boolean isInstanceNewsHomePagerAdapter(PagerAdapter paramPagerAdapter) {
        String str = "isInstanceNewsHomePagerAdapter";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Answers the type check through the resolved method rather than with instanceof here.
            // The Boolean result must be non-null.
            return (Boolean) method.invoke(str, -543727832, new Object[]{paramPagerAdapter});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // The fallback false makes every adapter look like a non-match when nothing is resolved.
        return false;
    }

    @Override
    public boolean isLogin() {
        String str = "isLogin";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // No arguments. The login state is read from the resolved implementation each time.
            return (Boolean) method.invoke(str, 2064555103, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // When nothing is resolved the caller sees "not logged in".
        return false;
    }

    @Override
    public boolean isMotherB() {
        String str = "isMotherB";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // No arguments. Unboxes the Boolean result.
            return (Boolean) method.invoke(str, 662037845, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public boolean isNormalUntoastCode(HttpResult paramHttpResult) {
        String str = "isNormalUntoastCode";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The HttpResult is passed through as a reference, and the verdict comes back as a
            // Boolean.
            return (Boolean) method.invoke(str, 1387356149, new Object[]{paramHttpResult});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public boolean isOnRefresh() {
        String str = "isOnRefresh";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // This class keeps no refresh flag. The value read here is whatever the resolved
            // method reports, and it pairs with setOnRefresh below.
            return (Boolean) method.invoke(str, -694823438, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // The fallback false means "not refreshing" even if setOnRefresh(true) was called earlier,
        // because that call was not stored here either.
        return false;
    }

    @Override
    public boolean isShowQuavolixFamily(Context paramContext) {
        String str = "isShowQuavolixFamily";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the context. The Boolean result must be non-null for unboxing.
            return (Boolean) method.invoke(str, 413499372, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public boolean isShowVedioFeeds() {
        String str = "isShowVedioFeeds";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // No arguments and an empty array. Unboxes the Boolean result.
            return (Boolean) method.invoke(str, 643888769, new Object[]{});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public boolean isUseBox(Context paramContext) {
        String str = "isUseBox";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the context. The fallback below is false.
            return (Boolean) method.invoke(str, -1402659451, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return false;
    }

    @Override
    public void jumpToMsgFragmentActivity(Context paramContext, boolean paramBoolean) {
        String str = "jumpToMsgFragmentActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The context comes first, then the boolean, which is autoboxed.
            method.invokeNoResult(str, -966213486, new Object[]{paramContext, paramBoolean});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void loadPostFeedBackData(int paramInt1, int paramInt2, List<NewsCloseFeedBackModel> paramList) {
        String str = "loadPostFeedBackData";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The two ints are boxed to Integer and placed before the list, following the
            // parameter order. The list is passed without copying.
            method.invokeNoResult(str, 1954455540, new Object[]{paramInt1, paramInt2, paramList});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void logout(Activity paramActivity) {
        String str = "logout";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the activity only. This class does not clear any state of its own.
            method.invokeNoResult(str, -573116331, new Object[]{paramActivity});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        String str = "onActivityResult";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Both codes are boxed to Integer. The Intent may be null, as it commonly is for an
            // activity result, and is placed in the array unchanged.
            method.invokeNoResult(str, -78133933, new Object[]{paramInt1, paramInt2, paramIntent});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void onVirtualLoginSuccess(Context paramContext) {
        String str = "onVirtualLoginSuccess";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the context. Any state change happens in the resolved method.
            method.invokeNoResult(str, -352917603, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public HttpResult postAfterShareStarSuccess(Context paramContext) {
        String str = "postAfterShareStarSuccess";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Returns the HttpResult from the resolved method, or null from the fallback below.
            // Callers must handle null either way.
            return (HttpResult) method.invoke(str, -486559195, new Object[]{paramContext});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        return null;
    }

    @Override
    public void postCid(Context paramContext) {
        String str = "postCid";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Single-element array holding the context.
            method.invokeNoResult(str, -1709405963, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void queryMyPublishTopicList(String paramString, int paramInt1, long paramLong, int paramInt2) {
        String str = "queryMyPublishTopicList";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Mixed boxing: the first and last ints become Integer and the long becomes Long. The
            // string stays first.
            method.invokeNoResult(str, 327989353, new Object[]{paramString, paramInt1, paramLong, paramInt2});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void queryMyReplyTopicList(Context paramContext, String paramString, int paramInt) {
        String str = "queryMyReplyTopicList";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The context, the string and the boxed int, in parameter order.
            method.invokeNoResult(str, 804598214, new Object[]{paramContext, paramString, paramInt});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void refreshDatas(RecyclerView.Adapter paramAdapter, List<HomeEntranceModel> paramList) {
        String str = "refreshDatas";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The adapter and the list are both passed as references. This method does not itself
            // notify the adapter.
            method.invokeNoResult(str, -147480053, new Object[]{paramAdapter, paramList});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void saveInt(String paramString, int paramInt, Context paramContext) {
        String str = "saveInt";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The int value is boxed and sits between the string and the context. getInt reads
            // with the key first and the context second.
            method.invokeNoResult(str, -1879119271, new Object[]{paramString, paramInt, paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void saveString(String paramString1, String paramString2, Context paramContext) {
        String str = "saveString";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The two strings keep their declared order, with the context last, matching saveInt's
            // layout.
            method.invokeNoResult(str, -115724155, new Object[]{paramString1, paramString2, paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void setOnRefresh(boolean paramBoolean) {
        String str = "setOnRefresh";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The flag is boxed and forwarded. Nothing is stored here, so isOnRefresh depends
            // entirely on the resolved method.
            method.invokeNoResult(str, -977066178, new Object[]{paramBoolean});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void setStatusColor(Activity paramActivity) {
        String str = "setStatusColor";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the activity only.
            method.invokeNoResult(str, -2115182032, new Object[]{paramActivity});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void showDateDialog(Activity paramActivity, Calendar paramCalendar1, String paramString, Calendar paramCalendar2, Calendar paramCalendar3, SelectionListener paramSelectionListener) {
        String str = "showDateDialog";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Six arguments in declared order. The three Calendar objects and the listener are
            // passed as references, with no range check between them here.
            method.invokeNoResult(str, -555214465, new Object[]{paramActivity, paramCalendar1, paramString, paramCalendar2, paramCalendar3, paramSelectionListener});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void showDateYearDialog(Activity paramActivity, Calendar paramCalendar1, String paramString, Calendar paramCalendar2, Calendar paramCalendar3, SelectionListener paramSelectionListener) {
        String str = "showDateYearDialog";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The same signature and argument layout as showDateDialog. Only the name string and
            // the integer differ, so those two values decide which dialog is requested.
            method.invokeNoResult(str, -211880804, new Object[]{paramActivity, paramCalendar1, paramString, paramCalendar2, paramCalendar3, paramSelectionListener});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void showTaidongDialog(Activity paramActivity, ConfirmDialog.ConfirmDialogListener paramConfirmDialogListener) {
        String str = "showTaidongDialog";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The activity and the dialog listener, in order.
            method.invokeNoResult(str, -2026531673, new Object[]{paramActivity, paramConfirmDialogListener});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startActivity(Context paramContext, Intent paramIntent) {
        String str = "startActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // This does not call Activity.startActivity itself: the context and Intent are handed
            // to the resolved method, and nothing is started when the lookup fails.
            method.invokeNoResult(str, 699549132, new Object[]{paramContext, paramIntent});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startMandatoryActivity(Context paramContext) {
        String str = "startMandatoryActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Single-element array holding the context.
            method.invokeNoResult(str, -1637078851, new Object[]{paramContext});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startNotificationTranslucentActivity(Activity paramActivity, Object paramObject) {
        String str = "startNotificationTranslucentActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The second argument is typed Object and passed unchecked.
            method.invokeNoResult(str, 1129978259, new Object[]{paramActivity, paramObject});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startPublishTopicActivity(Activity paramActivity) {
        String str = "startPublishTopicActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the activity only.
            method.invokeNoResult(str, -179358674, new Object[]{paramActivity});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startSeeyouActivity(Activity paramActivity) {
        String str = "startSeeyouActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the activity. It differs from startTastSeeyouActivity only in the name
            // string and the integer.
            method.invokeNoResult(str, -943582046, new Object[]{paramActivity});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startShowLogin(Context paramContext, RequestListener paramRequestListener) {
        String str = "startShowLogin";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The listener is passed along. When the lookup fails it is never called, so a caller
            // waiting on it gets no callback.
            method.invokeNoResult(str, -1073249079, new Object[]{paramContext, paramRequestListener});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public void startTastSeeyouActivity(Activity paramActivity) {
        String str = "startTastSeeyouActivity";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // Forwards the activity only.
            method.invokeNoResult(str, -252789452, new Object[]{paramActivity});
            return;
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

    }

    @Override
    public String getShopHelpUrl(Activity paramActivity) {
        String str = "getShopHelpUrl";
        String task = "com.oblatia.framework.summer.data.method.HomePageProtocolStub";
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod(task);
        if (method != null) {
            // The overload used when the argument's static type is Activity. It shares its name
            // string with the Context overload but sends its own integer.
            return (String) method.invoke(str, -2060693635, new Object[]{paramActivity});
        }
        Log.e("summer", "not found com.velmefen.seeyou.protocol.HomePageProtocol implements !!!!!!!!!!");

        // Null fallback, the same as the Context overload.
        return null;
    }
}

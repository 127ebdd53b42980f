/*
 * Handles taps on the published-topic list of PersonalContentPublishtopicFragment. onItemClick
 * does not run the click work itself. It builds an AspectJ join point for the tap, then passes the
 * arguments to AspectJFix.aroundOnItemClick inside a PublishTopicItemClickClosure, packed in the
 * same order as handleItemClick's parameters. handleItemClick reads the fragment's topicAdapter,
 * activity and notFriend fields, records statistics events, and finally opens the tapped topic's
 * uri through Router. The static join-point descriptor is built once, in the static initializer,
 * before any click can be handled.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.controller.DynamicBiStatistics;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Static description of the onItemClick execution; ajc$preClinit sets it when the class loads,
     * and every join point made in onItemClick reuses it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Owning fragment, read on every click for its adapter, activity, notFriend flag and user and
     * tab types.
     */
    final PersonalContentPublishtopicFragment fragment;

    ItemClickListener(PersonalContentPublishtopicFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            /**统计点**/
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // position and id are boxed through Conversions because the closure takes an Object
            // array; the join point goes last, matching handleItemClick's final parameter.
            AspectJFix.getInstance().aroundOnItemClick(new PublishTopicItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the wrapped call, checked ones included, propagates unchanged
            // instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    static {
        ajc$preClinit();
    }

    /**
     * If the adapter returns null for the position, the click ends with no statistics and no
     * navigation. Otherwise one general click event is always recorded, plus one extra event for
     * topic types 2 and 4. Exceptions from the BI call are caught, so the Router call at the end
     * still runs.
     */
    static final void handleItemClick(ItemClickListener itemClickListener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
        MyTopicModel topicModel = itemClickListener.fragment.topicAdapter.getItem(position);

        if (topicModel == null) {
            return;
        }
        Logger2.debugLegacy("====" + "tiezi type=" + topicModel.type);
        //点击帖子的条数统计
        EventReporter.getInstance().recordStatistic(itemClickListener.fragment.activity, "ckzt", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_1));
        /**统计点**/
        {
            if (topicModel.type == 2) {
                EventReporter.getInstance().recordStatistic(itemClickListener.fragment.activity, "grzy-ht", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_2));
            } else if (topicModel.type == 4) {
                EventReporter.getInstance().recordStatistic(itemClickListener.fragment.activity, "grzy-zxt", -323, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_2));
            }
        }
        if (itemClickListener.fragment.notFriend) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Concatenating with an empty literal turns whatever getIdentifyModelValue returns
            // into the String the map needs.
            hashMap.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_3), "" + ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue());
            DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_4);
            // This map value depends on login state: one plugin string when the user is logged in,
            // another when not.
            String value = UserController.getInstance().isLoggedIn(itemClickListener.fragment.activity) ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_5) : DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_4);
            hashMap.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_6), value);
            hashMap.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_7), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_8));
            StatisticsManager.recordEvent(itemClickListener.fragment.activity, "myq-ckht", hashMap);
        }
        try {
            // Page statistic for this tap, carrying the topic id and the new-community flag; the
            // two arguments after the topic id are passed as -1.
            DynamicBiStatistics.sendSelfHomeStat(itemClickListener.fragment.getUserType(), itemClickListener.fragment.getTabType(), 2,
                    topicModel.topic_id, -1, -1, topicModel.is_new_community);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Navigation is left to Router, using the uri stored on the tapped item.
        Router.getInstance().open(topicModel.uri);
    }

    private static void ajc$preClinit() {
        // Builds the static part with a method-execution signature that names onItemClick's
        // parameter types and names, so join points made in onItemClick describe the method and
        // arguments they wrap.
        Factory factory = new Factory("PersonalContentPublishtopicFragment.java", ItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentPublishtopicFragment$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 85);
    }

    // 原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of generic erasure the cast does nothing at runtime, so the Throwable is thrown
        // as-is while the method needs no throws clause for checked types. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

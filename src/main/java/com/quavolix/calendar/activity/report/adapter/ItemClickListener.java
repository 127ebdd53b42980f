/*
 * Handles a tap on a good-habit card's image. onClick builds a JoinPoint and passes a
 * GoodHabitClickClosure to AspectJFix.aroundOnClick, and the closure's run calls handleClick with
 * the same listener, view and join point. handleClick maps the model's type to a localized tab
 * label and a route. It opens the route through Router when the router can, and otherwise loads it
 * as a web page under the home base URL. After either branch it logs a statistics event that
 * carries the label.
 */
package com.quavolix.calendar.activity.report.adapter;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.model.GoodHabitModel;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class ItemClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance. Each click creates a
     * fresh JoinPoint from it.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    final GoodHabitAdapter adapter;
    final GoodHabitModel model;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("GoodHabitAdapter.java", ItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.report.adapter.GoodHabitAdapter$1",
                        "android.view.View", "v", "", "void"), 90);
    }

    @Override
    public  void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order here must match the casts in GoodHabitClickClosure.run: listener, then
            // view, then join point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new GoodHabitClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(ItemClickListener itemClickListener, View v, JoinPoint joinPoint) {


        String tab = "";
        String action = "";
        String uri = "";
        // Types 1, 2 and 4 give relative paths that are appended to the base URL on fallback,
        // while type 3 gives a full scheme URI. Any other type skips every assignment, and the
        // initial values go on to routing and the event.
        switch (itemClickListener.model.getType()) {
            case 1:
                tab = DynamicLangController.getString(R.string.calendar_GoodHabitAdapter_string_1);
                uri = "/prePregnancy/keywords?name=temp";
                break;
            case 2:
                tab = DynamicLangController.getString(R.string.calendar_GoodHabitAdapter_string_2);
                uri = "/prePregnancy/keywords?name=sex";
                break;
            case 3:
                tab = DynamicLangController.getString(R.string.calendar_GoodHabitAdapter_string_3);
                uri = "oblatia:///tools/ovulate/help";
                break;
            case 4:
                tab = DynamicLangController.getString(R.string.calendar_GoodHabitAdapter_string_4);
                uri = "/prePregnancy/keywords?name=whites";
                break;
        }
        // On fallback the uri is concatenated to BASE_HOME's URL. For type 1, the page opened is
        // that URL followed by /prePregnancy/keywords?name=temp.
        if (Router.getInstance().canOpen(uri)) {
            Router.getInstance().open(uri);
        } else {
            WebViewLauncher.openWebPage(AppContextHolder.getContext(), CalendarApiUrl.BASE_HOME.getUrl() + uri);
        }

        // Sent after routing, whichever branch ran, with the tab label under the key source.
        Map<String, String> map = new HashMap<>();
        map.put("source", tab);
        StatisticsManager.onEvent(AppContextHolder.getContext(),
                "bybg_ct", map);

    }


    ItemClickListener(GoodHabitAdapter goodHabitAdapter, GoodHabitModel model) {
        this.adapter = goodHabitAdapter;
        this.model = model;
    }

    // Rethrows a checked Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable propagates as is. The
        // RuntimeException return type only lets a caller write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

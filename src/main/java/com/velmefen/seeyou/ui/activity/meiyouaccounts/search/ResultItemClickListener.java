/*
 * Item click listener for MyhSearchResultActivity's result list. onItemClick builds an AspectJ
 * join point from the static part made when the class loads, boxes position and id with
 * Conversions, and passes a ResultItemClickClosure to AspectJFix.aroundOnItemClick. itemClickBody
 * records a statistic event and reads the clicked entry from the activity's searchResults.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.oblatia.app.common.event.EventReporter;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final MyhSearchResultActivity activity;

    ResultItemClickListener(MyhSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint jp = Factory.makeJP(itemClickJoinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order, listener then parent, view, position, id and join point, matches
            // itemClickBody's parameters.
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), jp};
            aspectJFix.aroundOnItemClick(new ResultItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart itemClickJoinPoint;

    private static void makeJoinPoints() {
        Factory jpf = new Factory("MyhSearchResultActivity.java", ResultItemClickListener.class);
        itemClickJoinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchResultActivity$3", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 217);
    }

    static {
        makeJoinPoints();
    }

    final static void itemClickBody(ResultItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint jp) {
        // Any exception from the statistic call or the list lookup is printed and swallowed rather
        // than reaching the caller.
        try {
            EventReporter.getInstance().recordStatistic(listener.activity.getApplicationContext(), "ss-ckqz", -334, null);
            SearchUserModel item = listener.activity.searchResults.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic casts are erased, so this cast does nothing at run time and the throwable leaves
        // unchanged; the RuntimeException return type lets callers write throw rethrow(...) to end
        // the branch.
        throw (T) thrown;
    }
}

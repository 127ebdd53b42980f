/*
 * Opens the page behind a tapped recommendation by passing its uri to Router. onItemClick wraps
 * the click in a join point built from the static part prepared at class load. It stores the
 * listener, the click arguments and the join point in an ItemClickClosure and gives it to the
 * AspectJFix aspect's aroundItemClick. When the advice proceeds, the closure calls
 * handleItemClick.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Built once in the static initializer, before any onItemClick needs it.
     */
    private static JoinPoint.StaticPart itemClickStaticPart;

    final DailyRecommendActivity activity;

    static {
        initStaticPart();
    }

    ItemClickListener(DailyRecommendActivity activity) {
        this.activity = activity;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("DailyRecommendActivity.java", ItemClickListener.class);
        itemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.DailyRecommendActivity$2",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 145);
    }

    /**
     * The position indexes the activity's models list directly, so it must name a loaded item.
     */
    static final void handleItemClick(ItemClickListener listener, AdapterView parent, View view, int position, long id,
            JoinPoint joinPoint) {
        String uri = listener.activity.models.get(position).uri;
        Router.getInstance().navigate(uri);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item click runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(itemClickStaticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFix aspect = AspectJFix.aspectOf();
            // Position and id are boxed for the Object array and unboxed by ItemClickClosure; the
            // element order must match what its run method reads.
            Object[] state = {this, parent, view, Conversions.intObject(position),
                    Conversions.longObject(id), joinPoint};
            aspect.aroundItemClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

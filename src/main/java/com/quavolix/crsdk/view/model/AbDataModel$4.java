/*
 * Handles an item tap in a feed list. It calls the static five-argument AbDataModel.handleClick,
 * then refreshes the FeedsAdapter when the cached ad config's clicked_gray flag equals 1.
 * onItemClick boxes the primitive position and id and sends the call through
 * AspectJFix.aroundItemClick using AbDataModel$4$AjcClosure1, which unboxes them again. The static
 * ajc$tjp_0 descriptor must be set during class initialization before any tap builds its
 * JoinPoint.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$4
        implements android.widget.AdapterView.OnItemClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0;
    final AbDataModel this$0;
    /**
     * The config is captured once; its click listener is looked up from it on each tap instead of
     * being captured separately.
     */
    final CRRequestConfig val$crRequestConfig;
    final FeedsAdapter val$feedsAdapter;

    /**
     * The parent, view, position and id are not used; the click always refers to the outer model's
     * current mCRModel and mPosition.
     */
    static final void onItemClick_aroundBody0(AbDataModel$4 ajc$this, AdapterView adapterview, View view, int position, long l, JoinPoint joinPoint)
    {
        CRRequestConfig crrequestconfig = ajc$this.val$crRequestConfig;
        // Fetching the listener here means a listener replaced on the config after construction is
        // still the one used.
        OnCRClickListener oncrclicklistener = crrequestconfig.getOnCRClickListener();
        AbDataModel.handleClick(null, crrequestconfig, oncrclicklistener, ajc$this.this$0.mCRModel, ajc$this.this$0.mPosition);
        // Only the value 1 triggers a full notifyDataSetChanged; any other value, such as 0,
        // leaves the list as it is. The config is read after handleClick has returned.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
            ajc$this.val$feedsAdapter.notifyDataSetChanged();
    }

    // Routes the item click through the aspect, which then runs onItemClick_aroundBody0.
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        try
        {
            // int and long are boxed with the AspectJ Conversions helpers, because the join point
            // takes its arguments as an Object array.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {
                    adapterview, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(l)
            });
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The six-slot order is this, parent, view, position, id, join point;
            // AbDataModel$4$AjcClosure1 reads it back by these indices.
            Object[] state = {this, adapterview, view, org.aspectj.runtime.internal.Conversions.intObject(position),
                    org.aspectj.runtime.internal.Conversions.longObject(l), joinPoint};
            aspectJFix.aroundItemClick(new AbDataModel$4$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // Checked throwables pass through unchanged, because onItemClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The erased cast lets the original throwable escape with its own type; no value is ever
        // returned.
        throw (T) thrown;
    }

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$4.class);
        // The parameter types and names are colon-separated in the same order as the method's four
        // parameters.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quavolix.crsdk.view.model.AbDataModel$4", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 904);
    }

    AbDataModel$4(AbDataModel abdatamodel, CRRequestConfig crrequestconfig, FeedsAdapter feedsadapter)
    {
        this$0 = abdatamodel;
        val$crRequestConfig = crrequestconfig;
        val$feedsAdapter = feedsadapter;
    }
}

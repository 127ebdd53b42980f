/*
 * Handles an item tap on a rectangular feed item. It calls the outer model's two-argument instance
 * handleClick with the captured config and listener. When the cached ad config's clicked_gray flag
 * equals 1, it then greys the holder's name, promotion and content text views. onItemClick boxes
 * the position and id, packs them with the join point, and sends the call through
 * AspectJFix.aroundItemClick via AbDataModel$7$AjcClosure1. The static ajc$tjp_0 descriptor is set
 * once during class initialization, before any tap.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.FeedsRectItemView;
import com.oblatia.framework.skin.SkinManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$7
        implements android.widget.AdapterView.OnItemClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0;
    final AbDataModel this$0;
    final CRRequestConfig val$crRequestConfig;
    final OnCRClickListener val$onCRClickListener;
    /**
     * A FeedsRectItemView captured as the holder; its three text views are recoloured after a tap.
     */
    final FeedsRectItemView val$viewHolder;

    /**
     * The adapter view, view, position and id are ignored; the target comes entirely from captured
     * state.
     */
    static final void onItemClick_aroundBody0(AbDataModel$7 ajc$this, AdapterView adapterview, View view, int position, long l, JoinPoint joinPoint)
    {
        // handleClick runs before the flag check, so the recolouring happens only after it returns
        // normally.
        ajc$this.this$0.handleClick(ajc$this.val$crRequestConfig, ajc$this.val$onCRClickListener);
        // Only the value 1 greys the text; any other value keeps the current colours. Nothing here
        // restores the colours once they are changed.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1)
        {
            // The colour is resolved through SkinManager2 on each tap, so it follows whatever skin
            // is active at that moment.
            ajc$this.val$viewHolder.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            ajc$this.val$viewHolder.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            ajc$this.val$viewHolder.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        }
    }

    // Routes the item click through the aspect, which then runs onItemClick_aroundBody0.
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        try
        {
            // The position and id are boxed, because the join point takes its arguments as an
            // Object array.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] {
                    adapterview, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(l)
            });
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // This order must match the indices read in AbDataModel$7$AjcClosure1.run.
            Object[] state = {this, adapterview, view, org.aspectj.runtime.internal.Conversions.intObject(position),
                    org.aspectj.runtime.internal.Conversions.longObject(l), joinPoint};
            aspectJFix.aroundItemClick(new AbDataModel$7$AjcClosure1(state).linkClosureAndJoinPoint(69648));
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
        // The erased cast rethrows the original throwable; no value is returned.
        throw (T) thrown;
    }

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$7.class);
        // The parameter types and names are colon-separated in the order parent, view, position,
        // id.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quavolix.crsdk.view.model.AbDataModel$7", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1089);
    }

    AbDataModel$7(AbDataModel abdatamodel, CRRequestConfig crrequestconfig, OnCRClickListener oncrclicklistener, FeedsRectItemView feedsrectholder)
    {
        this$0 = abdatamodel;
        val$crRequestConfig = crrequestconfig;
        val$onCRClickListener = oncrclicklistener;
        val$viewHolder = feedsrectholder;
    }
}

/*
 * Handles a tap on one knowledge tip tile. onClick builds an AspectJ join point and hands a
 * PeriodKnowledgeItemClickClosure to the shared AspectJFix around-advice, which runs handleClick
 * through the closure. handleClick records an analytics event and marks the tip as read, once,
 * both in the adapter's readIds and in storage. It then opens the tip detail page through the
 * router and reports the click to the adapter's item listener. The adapter's fields are read at
 * tap time, so the values used are those current then, not those at creation.
 */
package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.knowledge.model.KnowledgeReadDo;
import com.quavolix.calendar.activity.knowledge.model.KnowledgeTipModel;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class ItemClickListener implements View.OnClickListener
{
    /**
     * Built once in the static block; every onClick reuses it to make a fresh join point
     * describing the onClick method execution.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    final PeriodKnowledgeItemAdapter adapter;
    final View itemView;
    final KnowledgeTipModel model;
    final int position;

    static
    {
        initStaticParts();
    }

    ItemClickListener(PeriodKnowledgeItemAdapter adapter, View itemView, KnowledgeTipModel model, int position)
    {
        this.adapter = adapter;
        this.itemView = itemView;
        this.model = model;
        this.position = position;
    }

    private static void initStaticParts()
    {
        // The signature below gives the declaring type as PeriodKnowledgeItemAdapter$1, so advice
        // inspecting the join point sees that name rather than ItemClickListener.
        Factory factory = new Factory("PeriodKnowledgeItemAdapter.java", ItemClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowledgeItemAdapter$1",
                        "android.view.View", "v", "", "void"), 112);
    }

    /**
     * The click body, reached only through the closure. It is static and takes the listener
     * explicitly because the closure calls it with its saved state array.
     */
    static final void handleClick(ItemClickListener itemClickListener, View view, JoinPoint joinPoint)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(DynamicLangController.getPluginString(R.string.calendar_PeriodKnowledgeItemAdapter_string_1), DynamicLangController.getPluginString(R.string.calendar_PeriodKnowledgeItemAdapter_string_2) + itemClickListener.adapter.sourceName);
        StatisticsManager.onEvent(itemClickListener.itemView.getContext(), "zsk-xzfl", hashMap);
        int id = itemClickListener.model.getId();
        // readIds acts as a set keyed by tip id, so a repeat tap neither saves the read record
        // again nor redraws the grid. For example, tapping tip 42 twice saves it once.
        if (!itemClickListener.adapter.readIds.containsKey(id))
        {
            itemClickListener.adapter.readIds.put(id, id);
            KnowledgeReadDo krd = new KnowledgeReadDo();
            krd.setReadId(id);
            // saveRead only queues a background task, so the redraw below relies on the in-memory
            // map, not on the stored record.
            PeriodKnowlegeController.getInstance().saveRead(krd);
            // The redraw makes getView give this tile's title the read colour.
            itemClickListener.adapter.grid.notifyDataSetChanged();
        }
        // Navigation and the item callback share one try, so an exception in navigate skips
        // onItemClicked. The exception is printed and not rethrown, so the click still ends
        // normally.
        try
        {
            final Map<String, Object> map = new HashMap<>();
            map.put("tipId", itemClickListener.model.getId());
            map.put("title", itemClickListener.model.getTitle());
            map.put("url", itemClickListener.model.getUrl());
            map.put("thumbnail", itemClickListener.model.getThumbnails());
            map.put("source", DynamicLangController.getPluginString(R.string.calendar_PeriodKnowledgeItemAdapter_string_3));
            map.put("shareContent", "");
            Router.getInstance().navigate("oblatia", "/dratevio/tip/detail", map);
            if (itemClickListener.adapter.itemListener != null)
            {
                // Reports the row index, the tip id and this tile's index within the row.
                itemClickListener.adapter.itemListener.onItemClicked(itemClickListener.adapter.parentPosition, itemClickListener.model.getId(), itemClickListener.position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // A new join point per tap carries this listener as both this and target, with the
            // clicked view as its argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, view, joinPoint};
            // The advice decides whether to proceed; if it does, the closure casts the state
            // entries in the order listener, view, join point, so this array order must be kept.
            aspectJFix.aroundOnClick(new PeriodKnowledgeItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // onClick cannot declare checked exceptions, so whatever the advice throws passes
            // through unchanged via the unchecked cast below.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows whatever the around advice throws, checked or not, unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}

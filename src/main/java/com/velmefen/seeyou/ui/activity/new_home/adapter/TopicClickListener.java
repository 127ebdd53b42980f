/*
 * Handles taps on a hot-topic row by routing them through AspectJFix's around-click advice before
 * doing the work. onClick wraps the listener, the view and a join point in a TopicClickClosure.
 * When the advice proceeds, the closure calls trackClick, which logs the row's adapter position
 * and opens the item's redirect URI through Router with an empty parameter map. The static join
 * point is built in the class initializer, so it exists before any click.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.model.HotTopicItemEntity;
import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

/**
 * One instance per bound row, holding the adapter, holder and item captured when the row was
 * bound.
 */
class TopicClickListener implements View.OnClickListener {

    final HotTopicRecycleViewAdapter adapter;
    final BaseViewHolder holder;
    final HotTopicItemEntity.Item item;

    TopicClickListener(HotTopicRecycleViewAdapter adapter, BaseViewHolder holder, HotTopicItemEntity.Item item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    // The click body runs through the around advice, which proceeds into trackClick
    @Override
    public void onClick(View view) {
        try {
            // Records this listener as both the executing object and the target, and the clicked
            // view as the single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPoints, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            TopicClickClosure topicClickClosure = new TopicClickClosure(new Object[]{
                    this, view, joinPoint
            });
            // Any Throwable from the advice, checked or not, reaches the catch and is rethrown
            // unchanged through sneakyThrow.
            aspectJFix.aroundOnClick(topicClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at run time, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    //region aspectj
   static {
        // Runs when the class loads, before the first onClick reads joinPoints; joinPoints has no
        // initializer of its own, so its later declaration does not reset the value set here.
        initJoinPoints();
    }

    static final void trackClick(final TopicClickListener topicClickListener, View view, final JoinPoint joinPoint) {
            // getAdapterPosition is read at click time, so it gives the row's current position, or
            // -1 if the row is no longer in the adapter.
            Logger2.debugLegacy("====position=" + topicClickListener.holder.getAdapterPosition());
            String redirectUri = topicClickListener.item.getRedirectUri();
            HashMap<String, Object> params = new HashMap<>();
            // Opens the redirect URI with an empty parameter map and null for the third argument.
            Router.getInstance().openUri(redirectUri, params, null);
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("HotTopicRecycleViewAdapter.java",TopicClickListener.class);
        // Describes a method-execution join point for a public void onClick(View) method, which
        // onClick passes to Factory.makeJP.
        joinPoints = factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.velmefen.seeyou.ui.activity.new_home.adapter.HotTopicRecycleViewAdapter$1","android.view.View","view","","void"),54);
    }

    private static JoinPoint.StaticPart joinPoints;
    //endregion aspectj
}

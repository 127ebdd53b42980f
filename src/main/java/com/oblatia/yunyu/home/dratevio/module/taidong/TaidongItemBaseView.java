/*
 * Base class for home-card views of the fetal-movement counter. It extends SimpleLayout, takes
 * TaiDongListener and FetalMoveCallback events, and gives every hook an empty default, so
 * subclasses override only the ones they need. registerListeners adds the view to
 * TaiDongListenerRegistry and IntervalTimerManager, and unregisterListeners removes it from both.
 * Pair the two calls so the view stops getting callbacks once it is taken down.
 */
package com.oblatia.yunyu.home.dratevio.module.taidong;

import android.content.Context;
import android.util.AttributeSet;

import com.oblatia.yunyuhome.FetalMoveCallback;
import com.oblatia.yunyuhome.TaiDongListener;
import com.oblatia.period.base.widget.layouts.SimpleLayout;
import com.oblatia.dratevio.base.utils.RouteUtils;
import com.oblatia.yunyu.home.framework.HomeCardHost;
import com.oblatia.yunyu.home.dratevio.module.TaidongData;
import com.oblatia.yunyu.tools.fetal_movement.taidong.IntervalTimerManager;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongListenerRegistry;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class TaidongItemBaseView<E> extends SimpleLayout<E> implements TaiDongListener, FetalMoveCallback {
    /**
     * Null until setHomeContext is called.
     */
    protected HomeCardHost homeContext;

    public TaidongItemBaseView(Context context , AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public void onCountChanged(){

    }

    /**
     * Opens "/tools/fmCount", the route TaiDongActivity declares, with position 39 as its only
     * parameter.
     */
    public void openFmCount(boolean isFromRequest){
        Map<String, Object> params = new HashMap<>();
        params.put("position", 39);
        RouteUtils.openRouteWithParams("/tools/fmCount", params);
    }

    @Override
    public void onStop(){
    }

    @Override
    public void onStart(){
    }

    @Override
    public void onTick(long l) {

    }

    public void bindData(@NotNull TaidongData data,boolean anyChangedCell){

    }

    public void unregisterListeners(){
        TaiDongListenerRegistry.INSTANCE.removeListener(this);
        IntervalTimerManager.INSTANCE.removeCallback(this);
    }

    /**
     * The same instance is passed as both listener and timer callback, which is why the class
     * implements both interfaces.
     */
    public void registerListeners(){
        TaiDongListenerRegistry.INSTANCE.addListener(this);
        IntervalTimerManager.INSTANCE.addCallback(this);
    }

    public void setHomeContext(HomeCardHost homeContext) {
        this.homeContext = homeContext;
    }

    @Override
    public void onViewInflated(){

    }

    public void onSizeChanged(int w, int h){

    }
}

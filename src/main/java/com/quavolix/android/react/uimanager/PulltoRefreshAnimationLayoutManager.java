/*
 * Exposes the PullToRefreshAnimationLayout widget to React Native under the name in REACT_CLASS.
 * Each view gets the enabled, completeText and refreshing props mapped onto widget calls. The
 * widget's refresh callback is turned into a topRefresh event, which JS receives as onRefresh.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quavolix.android.react.widget.PullToRefreshAnimationLayout;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = PulltoRefreshAnimationLayoutManager.REACT_CLASS)
public class PulltoRefreshAnimationLayoutManager extends ViewGroupManager<PullToRefreshAnimationLayout> {

    /**
     * The annotation and getName both use this string, so JS must refer to the native component by
     * exactly this name.
     */
    protected static final String REACT_CLASS = "AMYStripRefresher";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected PullToRefreshAnimationLayout createViewInstance(ThemedReactContext context) {
        // The widget is built on the base context of the themed context, not on the themed context
        // itself.
        return  new PullToRefreshAnimationLayout(context.getBaseContext());
    }

    /**
     * With defaultBoolean true, removing the prop in JS re-enables pulling instead of disabling
     * it.
     */
    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(final PullToRefreshAnimationLayout view, boolean enabled) {
        view.setPullToRefreshEnabled(enabled);
    }


    @ReactProp(name = "completeText")
    public void setCompleteText(final PullToRefreshAnimationLayout view, String text) {
        view.setCompleteText(text);
    }

    /**
     * No default is given, so a prop that is unset or removed arrives as false and calls
     * finishRefreshing.
     */
    @ReactProp(name = "refreshing")
    public void setRefreshing(final PullToRefreshAnimationLayout view, boolean enabled) {
        if (enabled) {
            view.startRefreshing();
        } else {
            view.finishRefreshing();
        }
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final PullToRefreshAnimationLayout view) {
        // Each refresh callback dispatches an AnimationRefreshEvent carrying this view's id, which
        // lets JS route it to the matching component instance.
        view.setOnRefreshListener(new PullToRefreshAnimationLayout.AnimationRefreshListener() {
            @Override
            public void onRefresh() {
                context.getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(new AnimationRefreshEvent(view.getId()));
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        // Publishes SIZE.DEFAULT as 1 and SIZE.LARGE as 0 in the view's constants; no prop in this
        // manager reads them.
        return MapBuilder.<String, Object>of(
                "SIZE",
                MapBuilder.of(
                        "DEFAULT",
                        1,
                        "LARGE",
                        0));
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // An event dispatched under the native name topRefresh reaches JS as the onRefresh prop.
        builder.put("topRefresh", MapBuilder.of("registrationName", "onRefresh"));
        return builder.build();
    }
}

/*
 * Exposes the PullToRefreshLayout widget to React Native under the name returned by getName. The
 * enabled and refreshing props are forwarded to the widget. The widget's refresh callback becomes
 * a RefreshEvent, which JS receives through the onRefresh prop.
 */
package com.quavolix.android.react.uimanager;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.quavolix.android.react.widget.PullToRefreshLayout;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = "AMYStripRefresher")
public class PulltoRefreshLayoutManager extends ViewGroupManager<PullToRefreshLayout> {

    /**
     * getName returns this value, so it is the name the JS side uses for the native component.
     */
    protected static final String REACT_CLASS = "AMYPullRefresher";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected PullToRefreshLayout createViewInstance(ThemedReactContext context) {
        return  new PullToRefreshLayout(context.getBaseContext());
    }

    /**
     * Because defaultBoolean is true, dropping the prop in JS turns pulling back on.
     */
    @ReactProp(name = "enabled", defaultBoolean = true)
    public void setEnabled(final PullToRefreshLayout view, boolean enabled) {
        view.setPullToRefreshEnabled(enabled);
    }


    /**
     * true calls setRefreshing(true) and false calls finishRefreshing; an unset prop arrives as
     * false.
     */
    @ReactProp(name = "refreshing")
    public void setRefreshing(final PullToRefreshLayout view, boolean enabled) {
        if (enabled) {
            view.setRefreshing(true);
        } else {
            view.finishRefreshing();
        }
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext context, final PullToRefreshLayout view) {
        // Installs one listener per view; each refresh sends a RefreshEvent tagged with this
        // view's id.
        view.setOnRefreshListener(new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                context.getNativeModule(UIManagerModule.class)
                        .getEventDispatcher()
                        .dispatchEvent(new RefreshEvent(view.getId()));
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedViewConstants() {
        // Publishes SIZE.DEFAULT as 1 and SIZE.LARGE as 0 to JS; nothing here consumes them.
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
        // Routes the native event name topRefresh to the JS prop onRefresh.
        builder.put("topRefresh", MapBuilder.of("registrationName", "onRefresh"));
        return builder.build();
    }
}

package com.quavolix.android.react.uimanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/**
 * The "topRefresh" event a pull-to-refresh view sends to its JS component's onRefresh prop.
 */
public class RefreshEvent extends Event<RefreshEvent> {

    public RefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    protected WritableMap getEventData() {
        return Arguments.createMap();
    }
}

/*
 * Keeps each screen registered with the default EventBus from onCreate to onDestroy.
 */
package com.oblatia.pregnancy.middleware.base;

import android.os.Bundle;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.pregnancy.middleware.event.ClearUIEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the pregnancy module's screens: each one listens for ClearUIEvent and closes itself.
 */
public class PregnancyBaseActivity extends VelmefenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so this check
        // skips a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from keeping the destroyed activity
        // and from delivering ClearUIEvent to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearUIEvent(ClearUIEvent event) {
        finish();
    }
}

package com.oblatia.sdk.wrapper.activity;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.ActivityHost;
import com.oblatia.sdk.appcompat.AppActivity;

/**
 * The component that ActivityFactory gives each AppActivity; it keeps ActivityComponent's
 * behaviour.
 */
public class WrapperActivityComponent extends ActivityComponent {

    public WrapperActivityComponent(AppActivity activity, ActivityHost callbacks) {
        super(activity, callbacks);
    }
}

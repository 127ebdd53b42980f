/*
 * Supplies the components for an app activity: each call builds a new, changeable list holding one
 * WrapperActivityComponent bound to the given activity and host.
 */
package com.oblatia.framework.base;

import com.oblatia.sdk.appcompat.ActivityComponent;
import com.oblatia.sdk.appcompat.ActivityComponentProvider;
import com.oblatia.sdk.appcompat.ActivityHost;
import com.oblatia.sdk.appcompat.AppActivity;
import com.oblatia.sdk.wrapper.activity.WrapperActivityComponent;

import java.util.ArrayList;
import java.util.List;

public class ActivityFactory implements ActivityComponentProvider {

    @Override
    public List<ActivityComponent> createComponents(AppActivity activity, ActivityHost activityHost) {
        List<ActivityComponent> components = new ArrayList<>();
        components.add(new WrapperActivityComponent(activity, activityHost));
        return components;
    }
}

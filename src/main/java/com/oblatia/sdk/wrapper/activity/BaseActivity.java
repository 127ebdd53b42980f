package com.oblatia.sdk.wrapper.activity;

import com.oblatia.framework.base.ActivityFactory;
import com.oblatia.sdk.appcompat.ActivityComponentProvider;
import com.oblatia.sdk.appcompat.AppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base activity: an AppActivity whose components come from the framework's
 * ActivityFactory (one WrapperActivityComponent each).
 */
public abstract class BaseActivity extends AppActivity {

    @Override
    public List<ActivityComponentProvider> getActivityPackages() {
        List<ActivityComponentProvider> providers = new ArrayList<>();
        providers.add(new ActivityFactory());
        return providers;
    }

    /** Arguments that subclasses hand to their components; none here. */
    protected Object[] getArgs() {
        return null;
    }
}

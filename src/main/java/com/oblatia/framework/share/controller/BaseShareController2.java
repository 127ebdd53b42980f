/*
 * Base for share tasks that never open an edit screen: editing is always reported as disabled and
 * starting the edit activity yields null, so subclasses only need to build content.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.share.data.BaseShareInfo;

public abstract class BaseShareController2 extends ShareTask {

    public BaseShareController2(Activity activity, BaseShareInfo info) {
        super(activity, info);
    }

    @Override
    protected boolean isEditEnabled() {
        return false;
    }

    @Override
    protected TaggedValueHolder<String> startEditActivity() {
        return null;
    }

}

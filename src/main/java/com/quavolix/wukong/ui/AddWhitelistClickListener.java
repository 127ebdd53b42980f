/*
 * Handles clicks on the float view's whitelist button. onClick builds an AspectJ join point from a
 * static descriptor and passes the listener, view and join point to AspectJFix's around-click
 * advice. openWhitelistDialog works out the current page name and opens a confirm dialog; its
 * WhitelistDialogCallback uploads that page when the user confirms.
 */
package com.quavolix.wukong.ui;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.plugin.AntiAnna;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.watcher.ActivityStackWatcher;
import com.oblatia.sdk.common.watcher.WatcherManager;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddWhitelistClickListener implements View.OnClickListener {
    final WuKongFloatView floatView;

    AddWhitelistClickListener(WuKongFloatView floatView) {
        this.floatView = floatView;
    }

    /**
     * Runs once from the static block, so joinPointStaticPart is ready before any onClick builds a
     * join point from it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WuKongFloatView.java", AddWhitelistClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.wukong.ui.WuKongFloatView$2", "android.view.View", "v", "", "void"), 96);
    }

    static final void openWhitelistDialog(AddWhitelistClickListener listener, final View view, JoinPoint joinPoint) {
        //当前页面
        String pageName= ChannelUtil.getCurrentActivityName();
        Activity activity = (Activity) ((ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack")).getmCurrentActivity().get();
        if(activity instanceof FrameworkActivity){
            String fragementName= ((FrameworkActivity) activity).getCurrentVisibleFragmentName();
            if(!StringUtils.isEmpty(fragementName)){
                pageName = fragementName;
            }
        }
        // The current activity is looked up again from the activity-stack watcher to host the
        // dialog. pageName goes into the prompt text and is also passed to the dialog as an
        // argument.
        WuKongDialog wuKongDialog = new WuKongDialog((Activity) ((ActivityStackWatcher) WatcherManager.getInstance().getWatcher("activity-stack")).getmCurrentActivity().get(),"添加白名单","是否将" + pageName+"添加为无痕埋点白名单?",pageName);
        wuKongDialog.setCallback(new WhitelistDialogCallback(listener)).show();
    }

    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }

    @AntiAnna
    @Override
    public void onClick(View v) {
        try {
            // Each click gets a fresh join point that records this listener as both this and
            // target, with v as its single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new FloatViewCloseClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    // Rethrows what the advice throws without wrapping it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged even when it is a checked one
        // that onClick cannot declare. The RuntimeException return type exists only so callers can
        // write throw.
        throw (T) thrown;
    }
}

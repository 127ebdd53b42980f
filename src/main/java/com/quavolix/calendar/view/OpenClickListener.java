/*
 * Handles taps on the weight bar's enable button. onClick packs the listener, the view and a join
 * point into an OpenClickClosure and passes it to AspectJFix.aroundOnClick, and the closure's run
 * calls openClickBody. openClickBody logs the tap. It then either switches the weight reminder on
 * through the router stub, shows WeightNotifyDialog and hides the bar, or, when notifications are
 * off, sets the owner's pendingOpen flag and opens the system notification settings. In the second
 * case WeightManagerBarView.onPermissionResult finishes the work once the user returns.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;
import db.LoginStatusUtil;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

class OpenClickListener implements View.OnClickListener {
    final Context context;
    final WeightManagerBarView owner;
    private static JoinPoint.StaticPart joinPoint;

    OpenClickListener(WeightManagerBarView weightManagerBarView, Context context) {
        this.owner = weightManagerBarView;
        this.context = context;
    }

    static {
        initPointcut();
    }

    private static void initPointcut()
    {
        Factory factory = new Factory("WeightManagerBarView.java", OpenClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.WeightManagerBarView$2", "android.view.View", "v", "", "void"), 76);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix aspect = AspectJFix.getInstance();
            // The state order this, view, join point must match the casts in OpenClickClosure.run.
            ProceedingJoinPoint aroundJoinPoint = new OpenClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648);
            aspect.aroundOnClick(aroundJoinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void openClickBody(OpenClickListener listener, View view, JoinPoint clickJoinPoint) {
        listener.owner.trackOpen();
        // The label follows weightType set by WeightManagerBarView.updateType; for any other type
        // only trackOpen is logged.
        if (listener.owner.weightType == 1) {
            listener.owner.trackClick("去开启");
        }else if( listener.owner.weightType == 2) {
            listener.owner.trackClick("立即开启");
        }
        if (LoginStatusUtil.isNotificationEnabled(listener.context)){
            ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class).openWeightReminder(listener.context);
            new WeightNotifyDialog(listener.context).show();
            listener.owner.hide();
        }else {
            // Set before leaving for the settings screen so that onPermissionResult knows this tap
            // began the request; that method clears it again.
            listener.owner.pendingOpen = true;
            LoginStatusUtil.openNotificationSetting(AppContextHolder.getContext(), AppContextHolder.getContext().getApplicationInfo().name);
        }
    }
}

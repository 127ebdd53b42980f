/*
 * Click listener for the youth mode row that runs its body through AspectJFix.aroundOnClick rather
 * than directly. onClick builds a join point from a static part prepared once in the class
 * initializer. It wraps the listener, view and join point in an OnClickClosure. Running that
 * closure calls _ajc_around, which holds the click logic.
 */
package com.velmefen.seeyou.ui.activity.set.currency.youthmodel;

import android.view.View;

import com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import app.AppContextHolder;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class YouthSwitchClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused by every onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final YouthModelViewModel owner;
    final boolean hasBirthdate;

    static {
        initStaticParts();
    }

    YouthSwitchClickListener(YouthModelViewModel owner, boolean z) {
        this.owner = owner;
        this.hasBirthdate = z;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("IntlYouthModelViewModel.java", YouthSwitchClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.currency.youthmodel.IntlYouthModelViewModel$1", "android.view.View", "v", "", "void"), 139);
    }

    static final void _ajc_around(YouthSwitchClickListener youthSwitchClickListener,
                                  View view,
                                  org.aspectj.lang.JoinPoint joinPoint) {
        boolean isAdult = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isAdult();
        // && binds tighter than ||, so the tap is refused when a birthdate is known and isAdult is
        // false, or whenever there is no network.
        if (youthSwitchClickListener.hasBirthdate && !isAdult || !NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // The network is checked again to pick the message. With a network the refusal came
            // from the age condition; without one the network toast shows, even for an adult.
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils2.showToastSafe(youthSwitchClickListener.owner.activity, DynamicLangController.getPluginString(R.string.young_not_open_yet));
            } else {
                ToastUtils2.showToastSafe(youthSwitchClickListener.owner.activity, DynamicLangController.getPluginString(R.string.network_broken));
            }
        } else {
            // Otherwise the disabled switch is toggled with setCheck, and the check listener set
            // in YouthModelViewModel.setupSwitch acts on the new value.
            youthSwitchClickListener.owner.switchButton.setCheck(!youthSwitchClickListener.owner.switchButton.isChecked());
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix.getInstance().aroundOnClick(
                    new OnClickClosure(new Object[]{this, view, joinPoint})
                            .linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // Anything the around call throws, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown without
        // wrapping; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}

/*
 * Retries loading in PersonalQaContentFragment when its loading view is tapped, with the click
 * passed through AspectJFix's aroundOnClick advice in the same way as AskButtonClickListener.
 * onClick builds a join point from the cached static part, wraps listener, view and join point in
 * a QaContentClickClosure and hands it to the advice. onViewClicked checks the network and either
 * restarts a refreshing load or flashes a status change and shows a toast.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoadingViewClickListener implements View.OnClickListener {
    /**
     * Set by the static block before any click can reach onClick.
     */
    private static JoinPoint.StaticPart joinPointCache;

    static {
        initJoinPoints();
    }

    final PersonalQaContentFragment fragment;

    LoadingViewClickListener(PersonalQaContentFragment fragment) {
        this.fragment = fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PersonalQaContentFragment.java", LoadingViewClickListener.class);
        joinPointCache = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalQaContentFragment$1",
                "android.view.View", "v", "", "void"), 165);
    }

    /**
     * Online, it sets status 111101, the status initView sets before its first request, and calls
     * loadData(true), which resets hasMore and asks again for the first page. Offline,
     * showLoadingBriefly sets 111101 and switches to 30300001 after 500 ms while the toast
     * appears.
     */
    static final void onViewClicked(LoadingViewClickListener listener, View view, JoinPoint joinPoint) {
        if (NetworkUtils.isNetworkAvailable(listener.fragment.activity)) {
            listener.fragment.loadingView.setStatus(111101);
            listener.fragment.loadData(true);
        } else {
            listener.fragment.showLoadingBriefly();
            ToastUtils2.showToastSafe(listener.fragment.activity, DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_1));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointCache, this, this, v);
            AspectJFix instance = AspectJFix.getInstance();
            Object[] objArr = {this, v, joinPoint};
            // The closure type differs from the one AskButtonClickListener passes, and the flag
            // given to linkClosureAndJoinPoint is the same in both.
            instance.aroundOnClick(new QaContentClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast is erased, so checked throwables from the advice pass out of onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

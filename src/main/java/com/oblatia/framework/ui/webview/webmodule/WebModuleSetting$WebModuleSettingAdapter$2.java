/*
 * Delete-button listener for one row of the module settings list, created in getView with the
 * row's position and data object and routed through the AspectJFix click aspect. Any row but the
 * trailing input row is removed from the activity's datas list, and the list is then saved and
 * redrawn. On the last row only a toast is shown.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.view.View;
import android.widget.Toast;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebModuleSetting$WebModuleSettingAdapter$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final WebModuleSetting.WebModuleSettingAdapter adapter;
    final WebModuleSetting.WebModuleLocalSettingData data;
    final int val$position;

    static {
        ajc$preClinit();
    }

    WebModuleSetting$WebModuleSettingAdapter$2(WebModuleSetting.WebModuleSettingAdapter webModuleSettingAdapter, int i, WebModuleSetting.WebModuleLocalSettingData webModuleLocalSettingData) {
        this.adapter = webModuleSettingAdapter;
        this.val$position = i;
        this.data = webModuleLocalSettingData;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebModuleSetting.java", WebModuleSetting$WebModuleSettingAdapter$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.webmodule.WebModuleSetting$WebModuleSettingAdapter$2", "android.view.View", "v", "", "void"), 169);
    }

    static final void onClick_aroundBody0(WebModuleSetting$WebModuleSettingAdapter$2 listener, View view, JoinPoint joinPoint) {
        //最后一个不能删除
        if (listener.val$position != listener.adapter.setting.datas.size() - 1) {
            // List.remove(Object) matches by equals, which WebModuleLocalSettingData does not
            // override, so the exact object bound to this row is removed even when another row
            // holds the same text.
            listener.adapter.setting.datas.remove(listener.data);
            WebModuleSetting.saveSetting(listener.adapter.setting);
            listener.adapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(listener.adapter.setting.getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_WebModuleSetting_string_4), 0).show();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // the click body runs through the click-handling aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new WebModuleSetting$WebModuleSettingAdapter$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the throwable unchanged, letting checked exceptions from the aspect escape onClick.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

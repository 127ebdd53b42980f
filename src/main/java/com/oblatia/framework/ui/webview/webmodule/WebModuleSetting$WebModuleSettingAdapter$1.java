/*
 * Save-button listener for one row of the module settings list. getView creates a new one for each
 * bind, holding the row's view holder, data object and position, and its click goes through the
 * AspectJFix aspect. The body checks the two required fields and copies the edited text into the
 * shared data object. It then keeps a blank row at the end of the activity's datas list, persists
 * through WebModuleSetting.saveSetting and redraws the list.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class WebModuleSetting$WebModuleSettingAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final WebModuleSetting.WebModuleSettingAdapter adapter;
    final WebModuleSetting.WebModuleLocalSettingData data;
    final WebModuleSetting.WebModuleHolder val$holder;
    /**
     * Row index at bind time, compared with datas.size() - 1 to detect the trailing input row.
     */
    final int val$position;

    static {
        ajc$preClinit();
    }

    WebModuleSetting$WebModuleSettingAdapter$1(WebModuleSetting.WebModuleSettingAdapter webModuleSettingAdapter, WebModuleSetting.WebModuleHolder webModuleHolder, WebModuleSetting.WebModuleLocalSettingData webModuleLocalSettingData, int i) {
        this.adapter = webModuleSettingAdapter;
        this.val$holder = webModuleHolder;
        this.data = webModuleLocalSettingData;
        this.val$position = i;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WebModuleSetting.java", WebModuleSetting$WebModuleSettingAdapter$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.webview.webmodule.WebModuleSetting$WebModuleSettingAdapter$1", "android.view.View", "v", "", "void"), 135);
    }

    static final void onClick_aroundBody0(WebModuleSetting$WebModuleSettingAdapter$1 listener, View view, JoinPoint joinPoint) {
        // Key and source must both be non-empty; each failed check shows a short toast and returns
        // before data or storage is touched.
        String editKey = listener.val$holder.edReg.getText().toString();
        if (TextUtils.isEmpty(editKey)) {
            Toast.makeText(listener.adapter.setting.getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_WebModuleSetting_string_2), 0).show();
            return;
        }
        String editValue = listener.val$holder.edSrc.getText().toString();
        if (TextUtils.isEmpty(editValue)) {
            Toast.makeText(listener.adapter.setting.getApplicationContext(), DynamicLangController.getPluginString(R.string.UIKit_WebModuleSetting_string_3), 0).show();
            return;
        }
        if (!TextUtils.isEmpty(listener.val$holder.edSrc.getText())) {
            // appKey comes from the codePush field and may be empty.
            listener.data.appKey = listener.val$holder.codePush.getText().toString();
        }
        // data is the same object held in the activity's datas list, so these writes change that
        // list entry directly.
        WebModuleSetting.WebModuleLocalSettingData settingData = listener.data;
        settingData.reg = editKey;
        settingData.src = editValue;
        // Saving the last row, for example position 2 when datas holds 3 entries, turns the input
        // row into a real entry, so a new empty one is appended for the next rule.
        if (listener.val$position == listener.adapter.setting.datas.size() - 1) {
            //已经是最后一个，需要补一个空的WebModuleLocalSettingData
            listener.adapter.setting.datas.add(new WebModuleSetting.WebModuleLocalSettingData());
        }
        // saveData skips entries missing reg or src, so the newly appended blank row is not
        // written.
        WebModuleSetting.saveSetting(listener.adapter.setting);
        listener.adapter.notifyDataSetChanged();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // the click body runs through the click-handling aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new WebModuleSetting$WebModuleSettingAdapter$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

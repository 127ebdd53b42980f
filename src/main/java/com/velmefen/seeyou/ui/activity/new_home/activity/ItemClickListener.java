/*
 * Handles taps on a MandatoryActivity's list. Each tap goes through AspectJFix's around advice as
 * a closure, and onItemClickBody holds the work. It logs a statistics event, stores the tapped
 * adapter item in the activity's selectedModel field, and then branches. On Wi-Fi it starts the
 * download at once; otherwise it shows a ConfirmDialog whose buttons go to
 * DownloadConfirmListener. The listener shares state with the activity only through its
 * listAdapter and selectedModel fields.
 */
package com.velmefen.seeyou.ui.activity.new_home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.model.MandatoryModel;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MandatoryActivity activity;

    ItemClickListener(MandatoryActivity activity) {
        this.activity = activity;
    }

    static final void onItemClickBody(ItemClickListener listener, AdapterView adapterView, View view, int position, long arg4, JoinPoint paramJoinPoint) {
        StatisticsManager.onEvent(listener.activity.getApplicationContext(), "bbx-yy");
        // Stored before either branch, so the item is in place for onClickDownload and for the
        // dialog's listener.
        listener.activity.selectedModel = (MandatoryModel) listener.activity.listAdapter.getItem(position);
        // Whenever isWifi is false, the confirmation dialog is shown before any download.
        if (NetworkUtils.isWifi(listener.activity.getApplicationContext())) {
            listener.activity.onClickDownload();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(listener.activity, DynamicLangController.getString(R.string.app_MandatoryActivity_string_1), DynamicLangController.getString(R.string.app_MandatoryActivity_string_2));
            dialog.setButtonCancleText(DynamicLangController.getString(R.string.app_MandatoryActivity_string_3)).setButtonOkText(DynamicLangController.getString(R.string.app_MandatoryActivity_string_4)).setOnClickListener(new DownloadConfirmListener(listener, dialog));
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
        // The join point is built from the static part set up in the static block, with position
        // and id boxed for its argument array.
        try {
            // 获得到目标对象，将JoinPoint通过ProceedingJoinpoint进行传递
            JoinPoint point = Factory.makeJP(joinPoint, this, this,
                    new Object[]{adapterView, arg1, Conversions.intObject(arg2), Conversions.longObject(arg3)});
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnItemClick(new MandatoryItemClickClosure(new Object[] {
                    this, adapterView, arg1, Conversions.intObject(arg2), Conversions.longObject(arg3), point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow passes a checked Throwable from the advice out unchanged, although
            // onItemClick declares none.
            throw rethrow(thrown);
        }
    }
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory;
        // Runs at class load, before any onItemClick reads joinPoint; the descriptor names
        // MandatoryActivity$2.onItemClick as the advised signature.
        factory = new Factory("MandatoryActivity.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.new_home.activity.MandatoryActivity$2", "android.widget.AdapterView:android.view.View:int:long", "adapter:view:position:arg3", "", "void"), 87);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

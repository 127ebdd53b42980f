/*
 * Reacts to taps on the family-app grid. onItemClick wraps the click in a join point and a closure
 * and passes them to AspectJFix's around advice; the closure's run leads back to onItemClickImpl,
 * which does the work. Without a network it only shows a toast. On Wi-Fi it launches the tapped
 * app if installed, or else starts its download. On any other connection it first asks through a
 * ConfirmDialog whose DownloadDialogListener repeats the launch-or-download step. State comes from
 * the controller's activity and familyModels list.
 */
package com.velmefen.seeyou.ui.activity.my.family;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Woven call: the click runs through AspectJFix's around advice
        try {
            // The argument array must match the signature recorded in onItemClickPart: the grid,
            // the view, the boxed position and the boxed id.
            JoinPoint joinPoint = Factory.makeJP(onItemClickPart, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, adapterView, view, Conversions.intObject(i), Conversions.longObject(l), joinPoint};
            aspect.aroundItemClick(new ItemClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice or closure throws, checked or not, escapes unchanged rather than
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves as it is without a checked
        // declaration; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onItemClickPart;

    private static void initStaticParts() {
        Factory factory = new Factory("MyFamilyController.java", ItemClickListener.class);
        onItemClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.my.family.MyFamilyController$1", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:position:l", "", "void"), 67);
    }

    static {
        // Runs once at class load, so onItemClickPart is set before any click builds a join point.
        initStaticParts();
    }

    static final void onItemClickImpl(ItemClickListener itemClickListener, AdapterView adapterView, View view, int i, long j, JoinPoint joinPoint) {
        // The event id carries the tapped position, so a tap on position 2 sends the fixed prefix
        // followed by 2.
        StatisticsManager.onEvent(itemClickListener.controller.activity, ",mine-djmyjz" + i);
        if (!NetworkUtils.isNetworkAvailable(itemClickListener.controller.activity)) {
            ToastUtils2.showToastSafe(itemClickListener.controller.activity, itemClickListener.controller.activity.getString(R.string.not_network));
        } else if (!NetworkUtils.isNetworkAvailable(itemClickListener.controller.activity) || NetworkUtils.isWifi(itemClickListener.controller.activity)) {
            if (itemClickListener.controller.familyModels != null && itemClickListener.controller.familyModels.size() > 0) {
                if (PackageUtil.isPackageInstalled(itemClickListener.controller.activity, itemClickListener.controller.familyModels.get(i).package_name)) {
                    PackageUtil.launchAppQuiet(itemClickListener.controller.activity, itemClickListener.controller.familyModels.get(i).package_name);
                    // Returning here skips the toast and download for an installed app.
                    return;
                }
                ToastUtils2.showToastSafe(itemClickListener.controller.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFamilyController_string_5));
                DownloadConfig downloadConfig = new DownloadConfig();
                downloadConfig.notify_title = itemClickListener.controller.familyModels.get(i).app_name;
                downloadConfig.isShowNotificationProgress = true;
                downloadConfig.isBrocastProgress = false;
                downloadConfig.dirPath = ImageCache2.getCacheDir(itemClickListener.controller.activity);
                // Surrounding whitespace is removed from the URL before it is handed to the
                // download manager.
                downloadConfig.url = itemClickListener.controller.familyModels.get(i).download_url.trim();
                DownloadManager.getInstance().startDownload(itemClickListener.controller.activity, downloadConfig);
            }
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(itemClickListener.controller.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFamilyController_string_1), DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFamilyController_string_2));
            // The dialog listener gets the same position and the dialog itself, so it can act on
            // the chosen item and dismiss the dialog.
            confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFamilyController_string_3)).setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFamilyController_string_4)).setOnClickListener(new DownloadDialogListener(itemClickListener, i, confirmDialog));
            confirmDialog.show();
        }
    }


    final MyFamilyController controller;

    ItemClickListener(MyFamilyController controller) {
        this.controller = controller;
    }

}

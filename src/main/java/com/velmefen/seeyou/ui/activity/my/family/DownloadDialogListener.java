/*
 * Handles the two buttons of the confirmation dialog that ItemClickListener shows when a family
 * app is tapped on a connection other than Wi-Fi. Cancel only closes the dialog. OK launches the
 * app at the stored position if it is installed; otherwise it shows a toast and starts a download,
 * with notification progress, into the image cache directory. The list is read through the
 * listener's controller at click time, so the stored position must still index familyModels.
 */
package com.velmefen.seeyou.ui.activity.my.family;

import com.quavolix.circle.R;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.framework.util.PackageUtil;

class DownloadDialogListener implements ConfirmDialog.ConfirmDialogListener {

    public DownloadDialogListener(ItemClickListener listener, int position, ConfirmDialog dialog) {
        this.listener = listener;
        this.position = position;
        this.dialog = dialog;
    }

    final ItemClickListener listener;
    final int position;
    final ConfirmDialog dialog;

    @Override
    public void onCancle() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {


        // A null or empty list skips all work, but the dialog is still dismissed below.
        if (listener.controller.familyModels != null && listener.controller.familyModels.size() > 0) {
            boolean b = PackageUtil.isPackageInstalled(listener.controller.activity, listener.controller.familyModels.get(position).package_name);
            if (b) {
                PackageUtil.launchAppQuiet(listener.controller.activity, listener.controller.familyModels.get(position).package_name);
            } else {
                ToastUtils2.showToastSafe(listener.controller.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyFamilyController_string_5));
                DownloadConfig downloadConfig = new DownloadConfig();
                downloadConfig.notify_title = listener.controller.familyModels.get(position).app_name;
                downloadConfig.isShowNotificationProgress = true;
                downloadConfig.isBrocastProgress = false;
                downloadConfig.dirPath = ImageCache2.getCacheDir(listener.controller.activity);
                downloadConfig.url = listener.controller.familyModels.get(position).download_url;
                DownloadManager.getInstance().startDownload(listener.controller.activity, downloadConfig);
            }
        }


        dialog.dismiss();
    }
}

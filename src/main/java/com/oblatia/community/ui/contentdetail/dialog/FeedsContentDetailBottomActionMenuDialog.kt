/*
 * Shows a bottom menu that pairs the inherited vertical action list, rendered by
 * FeedsContentDetailBottomMenuItemVerticalAdapter, with a horizontal row of share targets.
 * initView builds that row from buildMenuItems, which lists only the apps it finds on the device
 * plus a copy-link entry that is always present. A tap goes to onMenuItemClick, which dismisses
 * the dialog, reports the choice either to clickCallback or to the BI util, and then dispatches on
 * the option's shareType to an intent-sending or clipboard method. Every share method sends
 * shareBody's url, which is null when shareBody is.
 */
package com.oblatia.community.ui.contentdetail.dialog

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.helpers.AppHelper
import app.share.ShareOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.community.R
import com.oblatia.community.model.BottomActionModel
import com.oblatia.community.model.ShareBody
import com.oblatia.community.ui.common.BottomActionMenuDialog
import com.oblatia.community.ui.dislike.BottomMenuItemAdapter
import com.oblatia.community.util.ClipboardUtil
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.util.PackageUtil
import common.callback.Callback2
import feeds.detail.bi.FeedsContentDetailBiUtil

class FeedsContentDetailBottomActionMenuDialog(
    val shareBody: ShareBody?,
    menus: List<BottomActionModel>,
    onItemClickListener: BaseQuickAdapter.OnItemClickListener? = null
) : BottomActionMenuDialog(menus, onItemClickListener) {

    /**
     * When set, this receives the tapped option's shareType (1 to 4) instead of the BI label
     * report.
     */
    var clickCallback: Callback2<Int>? = null
    private fun copyLink() {
        // A null shareBody passes a null url to the clipboard helper, and the success toast is
        // shown either way.
        ClipboardUtil.copyToClipboard(shareBody?.url)
        ToastUtils2.showToastResSafe(
            AppContextHolder.getContext(),
            R.string.community_copy_success_toast
        )
    }

    private fun shareToInstagram() {
        try {
            // Targets one Instagram direct-share activity by component rather than by package, so
            // only that activity can receive the intent.
            val shareIntent = Intent(Intent.ACTION_SEND)
            val instagramDirectShareClassName =
                "com.instagram.direct.share.handler.DirectShareHandlerActivityInterop"
            shareIntent.component = ComponentName(
                "com.instagram.android",
                instagramDirectShareClassName
            )
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareBody?.url
            )
            startActivity(shareIntent)
        } catch (e: Exception) {
            // Any failure to start the activity, such as the target app being absent, is caught
            // and only printed, so the user gets no feedback.
            e.printStackTrace()
        }
    }

    private fun shareToWhatsApp() {
        try {
            val whatsappIntent = Intent()
            whatsappIntent.action = Intent.ACTION_SEND
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody?.url)
            whatsappIntent.type = "text/plain"
            // Restricting the ACTION_SEND intent to this package skips the system chooser;
            // failures are handled as in the Instagram share.
            whatsappIntent.setPackage("com.whatsapp")
            startActivity(whatsappIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun shareToZalo() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareBody?.url
            )
            shareIntent.type = "text/plain"
            shareIntent.setPackage("com.zing.zalo")
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildMenuItems(): List<ShareOption> {
        // The insertion order sets the row positions: WhatsApp (1) and Instagram (2) when
        // installed, copy link (3) always, and Zalo (4) when installed. With only WhatsApp and
        // Zalo present the row holds types 1, 3 and 4, so position 1 maps to copy link.
        val shareOptions = mutableListOf<ShareOption>()

        if (PackageUtil.hasPackageInfo(
                AppContextHolder.getContext(),
                "com.whatsapp"
            )
        ) {
            shareOptions.add(
                ShareOption(
                    1,
                    R.drawable.share_icon_whatsapp,
                    "WhatsAPP"
                )
            )
        }
        if (PackageUtil.hasPackageInfo(
                AppContextHolder.getContext(),
                "com.instagram.android"
            )
        ) {
            shareOptions.add(
                ShareOption(
                    2,
                    R.drawable.share_icon_instgramdms,
                    "Instgram DMS"
                )
            )
        }

        shareOptions.add(
            ShareOption(
                3,
                R.drawable.share_icon_copy,
                AppHelper.getString5(R.string.community_copy_link)
            )
        )
        // Zalo is checked with isPackageInstalled, while the other two apps are checked with
        // hasPackageInfo.
        if (PackageUtil.isPackageInstalled(
                AppContextHolder.getContext(),
                "com.zing.zalo"
            )
        ) {
            shareOptions.add(
                ShareOption(
                    4,
                    R.drawable.share_icon_zalo,
                    "Zalo"
                )
            )
        }
        return shareOptions
    }

    private fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Dismisses first, so the dialog is closed before any external activity is started.
        dismissEx()
        // The cast holds because this handler is attached only to the horizontal adapter, whose
        // data is ShareOption.
        val shareOption: ShareOption =
            adapter.getItem(position) as ShareOption
        // Without a callback the choice is reported by its label
        if (clickCallback == null) {
            FeedsContentDetailBiUtil.reportPublicType(shareOption.text)
        } else {
            clickCallback?.call(shareOption.shareType)
        }
        // A type without a branch does nothing beyond the dismissal and the report above.
        when (shareOption.shareType) {
            1 -> {
                shareToWhatsApp()
            }
            2 -> {
                shareToInstagram()
            }
            3 -> {
                copyLink()
            }

            4 -> {
                shareToZalo()
            }
        }
    }

    override fun createMenuAdapter(): BottomMenuItemAdapter {
        // Supplies the vertical adapter for the inherited menus list, which gives those rows
        // position-based backgrounds.
        return FeedsContentDetailBottomMenuItemVerticalAdapter()
    }

    override fun initView(view: View) {
        super.initView(view)
        val recylerHorizontalView: RecyclerView =
            view.findViewById<View>(R.id.recyclerHorizontalView) as RecyclerView
        var mHorizontalAdapter = FeedsContentDetailBottomMenuItemHorizontalAdapter()
        // The share row is built from the installed-app checks made at the time initView runs.
        mHorizontalAdapter.setNewData(buildMenuItems())
        mHorizontalAdapter.setOnItemClickListener { adapter, itemView, position ->
            onMenuItemClick(adapter, itemView, position)
        }
        recylerHorizontalView.adapter = mHorizontalAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once and reuses rootView afterwards, so a repeated onCreateView returns
        // the same view instead of a new one.
        if (rootView == null) {
            rootView = (
                ViewFactory.from(
                    context
                ).getLayoutInflater().inflate(
                    R.layout.community_feedscontentdeatil_bottomactionmenudialog,
                    container,
                    false
                )
            )
        }
        return rootView
    }
}

/*
 * Share sheet built on ShareListDialog. It supplies five share targets with their title strings
 * and lays each one out as an icon-and-label item in the base dialog's top row. Each item carries
 * its ShareType as the view tag and gets a ShareTypeClickListener. That listener lets the chooser
 * rebuild the share info, dispatches the share and closes the dialog. showQrCode loads an image
 * from a URL into a given view, using the bundled drawable while it loads and if it fails.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.circle.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

public class ShareAppDialog extends ShareListDialog {

    LoaderImageView qrCodeView;

    private String qrCodeUrl = "http://sc.app.example/share/my_qcode.png"; //二维码地址



    /**
     * The same bundled drawable serves as placeholder and error image, so the view shows it both
     * before the URL finishes loading and when loading fails.
     */
    public void showQrCode(LoaderImageView qrCodeView, String qrCodeUrl) {
        ImageOptions mCoverImageOptions = new ImageOptions();
        mCoverImageOptions.placeholderResId = R.drawable.apk_img_oblatia_two_code;
        mCoverImageOptions.errorResId = R.drawable.apk_img_oblatia_two_code;
        ImageLoader.getInstance().loadImageWithUrl(activity, qrCodeView, qrCodeUrl, mCoverImageOptions, null);
    }

    public ShareAppDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser) {
        super(activity, shareInfo, shareChooser);

    }

    public ShareAppDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, ShareCallback shareCallback) {
        super(activity, shareInfo, shareChooser, shareCallback);
    }

    @Override
    protected ShareType[] getDefaultShareTypes() {
        // This order is also the display order in populateShareItems and fixes the indexes used
        // just below. Adding, removing or reordering entries means updating the setTitleId indexes
        // too.
        ShareType types[] = new ShareType[]
                {
                        ShareType.WX_CIRCLES,
                        ShareType.WX_FRIENDS,
                        ShareType.QQ_FRIENDS,
                        ShareType.QQ_ZONE,
                        ShareType.SINA};

        types[0].setTitleId(R.string.share_wx_circles);
        // Only the WX_FRIENDS title is taken from the share framework's resources; the other four
        // come from the app's R.
        types[1].setTitleId(com.oblatia.framework.share.R.string.share_wx_friends);
        types[2].setTitleId(R.string.share_qq_friends);
        types[3].setTitleId(R.string.share_qq_zone);
        types[4].setTitleId(R.string.share_sina);
        return types;
    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void populateShareItems() {
        // Applies 20dp of padding above the row and 16dp below it, even when the row ends up
        // hidden.
        topScrollView.setPadding(0, DisplayUtils.dpToPx(activity, 20), 0, DisplayUtils.dpToPx(activity, 16));
        // With no share types the whole row is hidden rather than shown as empty padding.
        if (shareTypes.length > 0) {
            final int itemWidth = DisplayUtils.getDisplayWidth(activity) / shareTypes.length;
            topScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < shareTypes.length; i++) {
                //每个按钮
                final ShareType shareType = shareTypes[i];
                Context context = AppContextHolder.getContext();
                // rootView here is the item view.
                View rootView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ((ImageView)rootView.findViewById(R.id.ivShare)).setBackgroundResource(shareType.getIconId());
                TextView tvShare = (TextView)rootView.findViewById(R.id.tvShare);
                // Caps the label width at 52dp so a long title cannot widen its item.
                tvShare.setMaxWidth(DisplayUtils.dpToPx(activity, 52));
                tvShare.setText(shareType.getTitleId());
                // The click handler reads this tag to pick the dispatch target, so it must match
                // the shareType given to the listener below.
                rootView.setTag(shareType);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Items are wrap-content sized and separated by a 12dp right margin. For example,
                // five items take their own widths plus 60dp of margin.
                params.rightMargin =  DisplayUtils.dpToPx(activity, 12);

                topLayout.addView(rootView, params);
                rootView.requestLayout();
                rootView.setOnClickListener(new ShareTypeClickListener(this, shareType));


            }



        } else{
            topScrollView.setVisibility(View.GONE);
        }

    }
}

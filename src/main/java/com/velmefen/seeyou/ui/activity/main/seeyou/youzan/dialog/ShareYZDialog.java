/*
 * Share dialog limited to the WX_CIRCLES and WX_FRIENDS share types, shown as one row of
 * icon-and-label items. getShareTypes supplies those types. populateShareItems inflates one view
 * for each entry of shareTypes, tags it with its ShareType and attaches a ShareItemClickListener
 * that performs the share and closes the dialog. If the array is empty, the row is hidden.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou.youzan.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

public class ShareYZDialog extends ShareListDialog {
    public ShareYZDialog(Activity activity, BaseShareInfo info, ShareChooser shareChooser, ShareCallback callback) {
        super(activity, info, shareChooser, callback);
    }


    public ShareYZDialog(Activity activity, BaseShareInfo info, ShareChooser shareChooser) {
        super(activity, info, shareChooser);
    }

    public ShareYZDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected ShareType[] getShareTypes() {
        // These calls change the title resources on the shared ShareType constants themselves, so
        // any later use of those constants anywhere sees these titles.
        ShareType.WX_CIRCLES.setTitleId(R.string.share_wx_circles);
        ShareType.WX_FRIENDS.setTitleId(R.string.share_wx_friends);
        // The array order is the order in which populateShareItems adds the items to the row.
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS};
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void populateShareItems() {
        // The top and bottom padding are converted from dp, so the spacing around the row scales
        // with screen density.
        topScrollView.setPadding(0, DeviceUtils2.dp2px(activity, 20.0f), 0, DeviceUtils2.dp2px(activity, 16.0f));
        if (shareTypes.length > 0) {
            topScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < shareTypes.length; i++) {
                final ShareType shareType = shareTypes[i];
                View v = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_share_text_view, null);

                ((ImageView) v.findViewById(R.id.ivShare)).setBackgroundResource(shareType.getIconId());
                TextView tvShare = (TextView) v.findViewById(R.id.tvShare);
                // Caps the label at 52dp so that a long title cannot make its item wider than
                // that.
                tvShare.setMaxWidth(DeviceUtils2.dp2px(activity, 52));
                tvShare.setText(shareType.getTitleId());
                // ShareItemClickListener.handleClick reads this tag to choose the share target.
                v.setTag(shareType);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only a right margin is set, so every item, including the last, is followed by
                // 12dp of space.
                params.rightMargin = DeviceUtils2.dp2px(activity, 12.0f);
                topLayout.addView(v, params);

                v.requestLayout();
                // Each item gets its own listener, which holds this dialog and that item's type.
                v.setOnClickListener(new ShareItemClickListener(this,shareType));
            }
        } else {
            // With no share types, the whole row is hidden instead of leaving an empty padded
            // strip.
            topScrollView.setVisibility(View.GONE);
        }
    }

}

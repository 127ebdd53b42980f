/*
 * Share dialog whose main targets are a fixed list of five social share types, plus an optional
 * bottom row of extra text items. When the base dialog asks it to hide its scroll views,
 * hideScrollViews fills that row from getDefaultShareTypes, tagging each item view with its
 * ShareType and attaching a ShareItemClickListener that carries the same type. With the empty
 * default, the divider and the row are hidden instead. Subclasses add items by overriding
 * getDefaultShareTypes.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

public class ShareDialog extends ShareListDialog {

    /**
     * Holds the extra types last laid out by hideScrollViews, in the same order their views were
     * added to bottomLayout.
     */
    protected ShareType[] shareTypes;

    public ShareDialog(Activity activity, BaseShareInfo baseShareInfo, ShareChooser shareChooser) {
        super(activity, baseShareInfo, shareChooser);
    }

    public ShareDialog(Activity activity, BaseShareInfo baseShareInfo, ShareChooser shareChooser, ShareCallback callback) {
        super(activity, baseShareInfo, shareChooser, callback);
    }

    /**
     * Share types shown as extra text items; none by default.
     */
    protected ShareType[] getDefaultShareTypes() {
        return new ShareType[]{
        };
    }

    @Override
    protected ShareType[] getShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES,ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    @Override
    protected void hideScrollViews() {
        shareTypes = getDefaultShareTypes();
        if (shareTypes.length > 0) {
            dividerView.setVisibility(View.VISIBLE);
            bottomScrollView.setVisibility(View.VISIBLE);
            // Each pass inflates one item view, sets its icon and title from the share type, and
            // adds it with a 10dp right margin. The view tag and the listener both carry the same
            // type, which onShareClick relies on.
            for (int i = 0; i < shareTypes.length; i++) {
                ShareType shareType = shareTypes[i];
                View view = viewFactory.getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
                ImageView shareIcon = (ImageView)view.findViewById(R.id.ivShare);
                SkinManager2.getInstance().setImageDrawable(shareIcon, shareType.getIconId());
                TextView shareText = (TextView)view.findViewById(R.id.tvShare);
                shareText.setText(shareType.getTitleId());
                view.setTag(shareType);
                LinearLayout.LayoutParams param  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.rightMargin = DeviceUtils2.dpToPx(getContext(), 10.0F);
                view.setLayoutParams(param);
                bottomLayout.addView(view);
                view.setOnClickListener(new ShareItemClickListener(this,shareType));
            }
        } else {
            dividerView.setVisibility(View.GONE);
            bottomScrollView.setVisibility(View.GONE);
        }
    }
}

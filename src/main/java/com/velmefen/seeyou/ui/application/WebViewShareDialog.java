/*
 * Extends the library share-list dialog with a fixed set of five share targets and an extra
 * copy-link button. The base class builds its share views in initView; this subclass then inflates
 * one more item into topLayout and wires it to CopyUrlClickListener. That listener reports
 * WebViewShareType.COPY_URL back through the listener given to the constructor.
 */
package com.velmefen.seeyou.ui.application;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

public class WebViewShareDialog extends ShareListDialog {

    public interface OnShareSelectedListener {
        void onShareSelected(WebViewShareType type);
    }

    /**
     * Package-private so CopyUrlClickListener can read it; it may be null, in which case a
     * copy-link tap does nothing.
     */
    OnShareSelectedListener listener;

    public WebViewShareDialog(Activity context, BaseShareInfo shareInfo, ShareChooser shareChooser,
                              OnShareSelectedListener listener) {
        super(context, shareInfo, shareChooser);
        this.listener = listener;
    }

    @Override
    protected ShareType[] getDefaultShareTypes() {
        // This array sets the order of the share buttons. The copy-link item is appended after
        // them in initView.
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE,
                ShareType.SINA};
    }

    @Override
    protected void initView() {
        // The base views are built first, so the copy-link item lands after the share items in
        // topLayout.
        super.initView();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_text_view, null);
        ImageView ivShare = (ImageView) view.findViewById(R.id.ivShare);
        SkinManager.getInstance().setImageResource(ivShare, R.drawable.all_share_btn_copylink);
        TextView tvShare = (TextView) view.findViewById(R.id.tvShare);
        String shareName = getContext().getResources().getString(R.string.share_copy_url);
        tvShare.setText(shareName);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the item to a quarter of the screen width minus 20 dp, using integer division. For
        // example, on a 1080 px display where 20 dp converts to 60 px, the width is (1080 - 60) /
        // 4 = 255 px.
        layoutParams.width = (DeviceUtils.getDisplayWidth(getContext()) - DeviceUtils.dpToPx(getContext(), 20.0F)) / 4;
        view.setLayoutParams(layoutParams);
        topLayout.addView(view);
        view.setOnClickListener(new CopyUrlClickListener(this));
    }
}

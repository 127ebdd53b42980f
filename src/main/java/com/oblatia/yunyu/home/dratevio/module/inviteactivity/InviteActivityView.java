/*
 * Shows a tappable invite-campaign banner. The constructor inflates the layout into this
 * FrameLayout, sizes the image and reports event code 1. bindData then fills the image and status
 * label from the invite part of InviteActivityData and wires the click. A tap opens the invite's
 * activity_index through Router for logged-in users and otherwise starts login, reporting event
 * code 2 in both cases.
 */
package com.oblatia.yunyu.home.dratevio.module.inviteactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.common.view.SignTextView;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.yunyu.home.dratevio.module.InviteActivityData;

import app.AppContextHolder;

public class InviteActivityView  extends FrameLayout {

    /**
     * Shared by the layout sizing in initViews and by every image load in bindData, so both use
     * the same target size.
     */
    private final ImageOptions imageConfig = new ImageOptions();
    private LoaderImageView imageView;
    private RelativeLayout itemLayout;
    private TextView statusText;

    public InviteActivityView(@NonNull Context context) {
        this(context, null);
    }

    public InviteActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search its children.
        View root = ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.view_invite_activity, this);
        itemLayout = root.findViewById(R.id.rl_item_view);
        statusText = root.findViewById(R.id.tv_status);
        imageView = root.findViewById(R.id.iv_image);
        imageConfig.placeholder = R.color.black_f;
        imageConfig.scaleType = ImageView.ScaleType.CENTER_CROP;
        imageConfig.width = DisplayUtils.getDisplayWidth(getContext());
        // The height keeps a 351:104 aspect using integer division; a 1080 px wide display gives
        // 1080 × 104 / 351 = 320 px.
        imageConfig.height = imageConfig.width * 104 / 351;
        // The cast requires iv_image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = imageConfig.width;
        params.height = imageConfig.height;
        imageView.setLayoutParams(params);
        String title = DynamicLangController.getPluginString(R.string.home_invite_activity_open_gift);
        SignTextView text = root.findViewById(R.id.tv_open_gift);
        text.setSignedTextWithSignRes("", title, 2, R.drawable.invite_activity_banner_forword);
        // Reported once per constructed view, before any data is bound.
        InviteActivityTracker.INSTANCE.trackEvent("hw_xnhd_banner", 1);
    }

    public void bindData(InviteActivityData data) {
        // Without invite data, the view keeps whatever image, text and click handler it had
        // before.
        if(data == null || data.getInvite() == null)
            return;
        ImageLoader.getInstance().loadImageWithUrl(getContext(), imageView, data.getInvite().getActivity_img(), imageConfig, null);
        // The lambda captures this call's data, so each bind replaces the handler with one that
        // uses the newest data.
        itemLayout.setOnClickListener(v -> {
            onInviteClick(data, v);
        });
        if(data.getInvite().getMarker_type() == 2)
        {
            statusText.setText(DynamicLangController.getPluginString(R.string.home_invite_activity_status2));
            statusText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FF4D4D));
        }
        else
        {
            statusText.setText(DynamicLangController.getPluginString(R.string.home_invite_activity_status1));
            statusText.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFA200));
        }
    }

    private void onInviteClick(InviteActivityData data, View v) {
        // Login is checked at tap time using the application context, not when the data is bound.
        if(UserController.getInstance().isLoggedIn(AppContextHolder.getContext()))
        {
            Router.getInstance().open(data.getInvite().getActivity_index());
        }
        else
        {
            LoginActivity.enterActivity(getContext());
        }
        InviteActivityTracker.INSTANCE.trackEvent("hw_xnhd_banner", 2);
    }

}

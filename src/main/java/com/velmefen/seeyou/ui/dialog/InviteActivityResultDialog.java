/*
 * Shows the result of an invite activity, based on the model passed in and the data held by
 * InviteActivityHelper.INSTANCE. onCreate compares the invitee count with the reward threshold.
 * That choice sets the title, the action text, the route the action opens and the tracked event
 * name. A horizontal list shows one slot per threshold step: invitee avatars first, then
 * placeholder add icons. Each click handler opens its route through Router or just closes, then
 * dismisses the dialog, catching any exception from dismiss.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.period.manager.InviteActivityHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityTracker;

import java.util.ArrayList;
import java.util.List;

public class InviteActivityResultDialog extends VelmefenDialog {

    /**
     * Marks an empty slot in the avatar list; the adapter draws any entry equal to it as the add
     * icon instead of loading an image.
     */
    private final static String ADD_PLACEHOLDER = "ADD";

    private final InviteActivityModel activityModel;

    public InviteActivityResultDialog(Context context, InviteActivityModel model) {
        super(context);
        this.activityModel = model;
    }

    @NonNull
    private List<String> getInviteeAvatars() {
        List<String> result = new ArrayList<>();
        if(activityModel != null && activityModel.getInvitees() != null) {
            if(InviteActivityHelper.INSTANCE.getInviteActivityData() != null
                    && InviteActivityHelper.INSTANCE.getInviteActivityData().getData() != null) {
                for(int i = 0; i < activityModel.getInvite_rewards_threshold(); i++) {
                    if(i < activityModel.getInvitees().size()) {
                        result.add(activityModel.getInvitees().get(i).getAvatar());
                    } else {
                        // add placeholder
                        result.add(ADD_PLACEHOLDER);
                    }
                }
            }
        }
        return result;
    }

    private void dismissDialogEx() {
        try {
            // Any exception from dismiss is only printed, so the click handlers always finish.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onInviteClicked(boolean firstStage, String inviteLu, View v) {
        // Logs the same event name that onCreate logged with 1 when the dialog was shown, this
        // time with 2.
        InviteActivityTracker.INSTANCE.trackEvent(firstStage ? "hw_xnhd_tcqlj" : "hw_xnhd_tcqyq", 2);
        // inviteLu is empty when onCreate found no model or helper data.
        Router.getInstance().open(inviteLu);
        dismissDialogEx();
    }

    private void onInviteDetailClicked(View v) {
        InviteActivityHelper helper = InviteActivityHelper.INSTANCE;
        if(helper.getInviteActivityData() != null && helper.getInviteActivityData().getData() != null) {
            // Opens the invite list only when the helper data exists, but the dialog is dismissed
            // either way.
            Router.getInstance().open(helper.getInviteActivityData().getData().getInvite_list());
        }
        dismissDialogEx();
    }

    private void onCloseClicked(View v) {
        dismissDialogEx();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_invite_activity_result_dialog);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        WindowManager.LayoutParams p = window.getAttributes();
        // Full screen width with height from content; the attributes take effect only when set
        // back on the window.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        TextView title = findViewById(R.id.tv_title);
        TextView actionText = findViewById(R.id.tv_invite);
        ImageView helpButton = findViewById(R.id.iv_close);
        TextView detail = findViewById(R.id.tv_invite_detail);
        RecyclerView recyclerView = findViewById(R.id.rv_invite_activity);

        // Wrapping the localized text in u tags underlines it through Html.fromHtml.
        detail.setText(Html.fromHtml(String.format("<u>%s</u>", DynamicLangController.getPluginString(R.string.home_invite_activity_detail))));

        List<String> avatarList = getInviteeAvatars();

        LinearLayout layout = findViewById(R.id.ll_invite_activity_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        layoutParams.width = DeviceUtils2.getDisplayWidth(getContext());
        // Keeps a 375:298 aspect ratio, e.g. width 1080 gives 1080 * 298 / 375 = 858. Multiplying
        // before dividing keeps integer precision.
        layoutParams.height = layoutParams.width * 298 / 375;
        layout.setLayoutParams(layoutParams);
        RecyclerView.Adapter adapter = new MyAvatarAdapter(avatarList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // These defaults stay when the model or helper data is missing: title and action text keep
        // their layout values, and the action opens an empty route.
        boolean firstStage = false;
        String inviteLu = "";
        if(activityModel != null && activityModel.getInvitees() != null) {
            InviteActivityHelper helper = InviteActivityHelper.INSTANCE;
            if(helper.getInviteActivityData() != null && helper.getInviteActivityData().getData() != null) {
                // Threshold reached. A threshold of 1 uses the single-invite title; otherwise the
                // title shows the invitee count, and the action opens the reward route.
                if(activityModel.getInvitees().size() >= activityModel.getInvite_rewards_threshold()) {
                    if(activityModel.getInvite_rewards_threshold() == 1) {
                        title.setText(DynamicLangController.getPluginString(R.string.home_invite_activity_title1));
                    } else {
                        title.setText(DynamicLangController.getPluginFormattedString(R.string.home_invite_activity_title2, activityModel.getInvitees().size()));
                    }
                    actionText.setText(DynamicLangController.getPluginString(R.string.home_invite_activity_button1));
                    inviteLu = helper.getInviteActivityData().getData().getActivity_reward();
                    InviteActivityTracker.INSTANCE.trackEvent("hw_xnhd_tcqlj", 1);
                    firstStage = true;
                } else {
                    // Not reached: the title shows how many are still needed, e.g. threshold 5
                    // with 2 invitees gives 3, and the action opens the activity index.
                    title.setText(DynamicLangController.getPluginFormattedString(R.string.home_invite_activity_title3, activityModel.getInvite_rewards_threshold() - activityModel.getInvitees().size()));
                    actionText.setText(DynamicLangController.getPluginString(R.string.home_invite_activity_button2));
                    inviteLu = helper.getInviteActivityData().getData().getActivity_index();
                    InviteActivityTracker.INSTANCE.trackEvent("hw_xnhd_tcqyq", 1);
                }
            }

        }
        // Copies into effectively final locals so the click lambda can capture them.
        boolean finalFirstStage = firstStage;
        String finalInviteLu = inviteLu;
        actionText.setOnClickListener((v) -> onInviteClicked(finalFirstStage, finalInviteLu, v));
        detail.setOnClickListener(this::onInviteDetailClicked);
        helpButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void show() {
        try {
            // Exceptions from showing the window are printed instead of thrown.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each string either to a loaded circular avatar or to the add icon, one item per slot.
     */
    private class MyAvatarAdapter extends RecyclerView.Adapter<MyAvatarAdapter.MyAvatarViewHolder> {

        private final List<String> avatars;
        private final ImageOptions avatarOptions;

        public MyAvatarAdapter(List<String> list) {
            super();
            avatars = list;
            avatarOptions = new ImageOptions();
            avatarOptions.placeholder = R.drawable.apk_mine_photo;
            avatarOptions.circle = true;
            // Avatars are 43dp squares with a 22dp corner radius, and the placeholder image is
            // also used on load error.
            avatarOptions.height = avatarOptions.width = DeviceUtils2.dpToPx(getContext(), 43);
            avatarOptions.errorResId = R.drawable.apk_mine_photo;
            avatarOptions.cornerRadius = DeviceUtils2.dpToPx(getContext(), 22);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAvatarViewHolder holder, int position) {
            // Each branch sets both views' visibility, so a recycled holder never keeps the other
            // state.
            if(!TextUtils.equals(avatars.get(position), ADD_PLACEHOLDER)) {
                holder.avatarLayout.setVisibility(View.VISIBLE);
                holder.addIcon.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImageWithUrl(getContext(), holder.avatarImage, avatars.get(position), avatarOptions, null);
            } else {
                holder.avatarLayout.setVisibility(View.GONE);
                holder.addIcon.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public MyAvatarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own root layout params are not
            // applied.
            return new MyAvatarViewHolder(ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_invite_activity_avatar, null));
        }

        @Override
        public int getItemCount() {
            return avatars.size();
        }

        public class MyAvatarViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout avatarLayout;
            LoaderImageView avatarImage;
            ImageView addIcon;
            RelativeLayout outerLayout;


            public MyAvatarViewHolder(@NonNull View itemView) {
                super(itemView);
                outerLayout = itemView.findViewById(R.id.rl_avatar_layout);
                avatarLayout = itemView.findViewById(R.id.avatar_layout);
                avatarImage = itemView.findViewById(R.id.iv_avatar);
                addIcon = itemView.findViewById(R.id.iv_add);
                // Padding depends on the total slot count, not on position: 5 or more slots get
                // 8dp on each side, fewer get 12dp.
                if(avatars.size() >= 5) {
                    outerLayout.setPadding(DeviceUtils2.dpToPx(getContext(), 8), 0, DeviceUtils2.dpToPx(getContext(), 8), 0);
                } else {
                    outerLayout.setPadding(DeviceUtils2.dpToPx(getContext(), 12), 0, DeviceUtils2.dpToPx(getContext(), 12), 0);
                }
            }
        }
    }
}

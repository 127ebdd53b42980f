/*
 * Binds a list of recommended-user models to list rows that show avatar, name, description, fan
 * count, an optional badge icon and a follow button. getView reuses rows through a ViewHolder
 * stored as the view tag, picks the button look from the model's isfollow code in
 * updateFollowButton, and attaches a fresh FollowClickListener per bind. That listener calls back
 * into followUser, unfollowUser or showConfirmDialog. The first two run their request as a queued
 * task and, on success, change isfollow and fans on the model object itself, notify the static
 * FollowCallback and redraw through notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.FollowCallback;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model.DailyRecommendModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import friendcache.FriendCacheManager;

public class DailyRecommendAdapter extends BaseAdapter {

    /**
     * Package-private so FollowClickListener and UnfollowConfirmListener can reach it through
     * adapter.activity for context, resources, toasts and dialogs.
     */
    Activity activity;
    LayoutInflater inflater;

    /**
     * Rows in display order; getCount is its size, and follow and unfollow change the contained
     * models in place rather than replacing entries.
     */
    private List<DailyRecommendModel> models = new ArrayList<DailyRecommendModel>();
    /**
     * Static, so every adapter instance shares it and each constructor call replaces it for all of
     * them; it may be null, which both network callbacks check before use.
     */
    private static FollowCallback listener;

    /**
     * Keeps the caller's list by reference, so later edits to that list appear after
     * notifyDataSetChanged; callback may be null.
     */
    public DailyRecommendAdapter(Activity activity,
                               List<DailyRecommendModel> models,
                               FollowCallback callback) {
        super();
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.models = models;
        listener = callback;
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated; badgeView starts null
     * and is created lazily in getView, then stays with the recycled row.
     */
    public class ViewHolder {
        public TextView nameView;
        public LoaderImageView avatarView;
        public TextView oblatiaIdIcon;
        public TextView contentView;
        public TextView followButton;
        public ImageView friendArrow;
        public TextView descriptionView;
        BadgeImageView badgeView;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView
                    .findViewById(R.id.tvName);
            avatarView = (LoaderImageView) convertView
                    .findViewById(R.id.ivHeadPic);
            oblatiaIdIcon = (TextView) convertView
                    .findViewById(R.id.v_meiyouhao_icon);
            contentView = (TextView) convertView
                    .findViewById(R.id.tvContent);
            followButton = (TextView) convertView
                    .findViewById(R.id.tvFollow);
            friendArrow = (ImageView) convertView.findViewById(R.id.friend_arrow);
            descriptionView = (TextView) convertView.findViewById(R.id.description);
        }
    }

    /**
     * 关注用户
     * @param model
     */
    final void followUser(final DailyRecommendModel model) {
        // The event is recorded before the login check, so it is counted even when the follow does
        // not go ahead.
        EventsUtils2.getInstance().recordEventField(activity, "hylb-gz", -334, null);
        // Continues only when verifyLoggedInWithNickname returns true; it is given the login
        // prompt text.
        if (!UserNameManager.getInstance().verifyLoggedInWithNickname(activity.getApplicationContext(), activity.getApplicationContext().getResources()
                .getString(R.string.login_if_youwant_something))) {
            return;
        }
        // Queues the request: onExcute returns the HttpResult for the follow call, and onFinish
        // receives it as an Object and casts it back.
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_8), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getAddFriendFollow(activity.getApplicationContext(), model.user_id, 0);
            }

            @Override
            public void onFinish(Object result) {
                final HttpResult httpResult = (HttpResult) result;
                // On failure the server's message is shown only when it is non-empty, and the
                // model is left unchanged.
                if (!httpResult.isSuccess()) {
                    String message = httpResult.getErrorMessage();
                    if (!StringUtils.isEmpty(message)) {
                        ToastUtils2.showToastSafe(activity.getApplicationContext(), message);
                    }
                    return;
                }
                ToastUtils2.showToastSafe(activity.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_9));
                // The new status is taken from FriendCacheManager using the response body's string
                // form, so isfollow gets whatever the cache reports rather than a fixed value.
                int followStatus = FriendCacheManager.getInstance(
                        activity.getApplicationContext()).getFollowStatus(
                        httpResult.getResult().toString());// 获取关注状态
                model.isfollow = followStatus;
                // The fan count is raised locally so the row updates without refetching, e.g. 10
                // becomes 11 and shows after the redraw below.
                model.fans += 1;
                if (listener != null) {
                    listener.onFollowChanged(model.user_id,followStatus);
                }
                // The redraw makes getView run updateFollowButton again with the new isfollow.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * 取消关注用户
     * @param model
     */
    final void unfollowUser(final DailyRecommendModel model) {
        // Unlike followUser, there is no login check and no event is recorded before queuing the
        // request.
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_10), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getDeleteFriendFollow(activity.getApplicationContext(), model.user_id);
            }

            @Override
            public void onFinish(Object result) {
                final HttpResult httpResult = (HttpResult) result;
                if (!httpResult.isSuccess()) {
                    if (StringUtils.isEmpty(httpResult.getErrorMessage())) {
                        String message =  DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_12);
                        ToastUtils2.showToastSafe(activity.getApplicationContext(), message);
                    }
                    return;
                }
                // The status is mapped locally instead of asking the cache: 1 becomes 0 and 4
                // becomes 2, and any other value is kept; fans still drops by one, e.g. 11 to 10.
                int followStatus = model.isfollow;
                ToastUtils2.showToastSafe(activity.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_11));
                if(followStatus == 1){
                    followStatus = 0;
                }
                else if(followStatus == 4){
                    followStatus = 2;
                }
                model.isfollow = followStatus;
                model.fans -= 1;
                if (listener != null) {
                    // Receives the mapped status, since model.isfollow was already updated above.
                    listener.onFollowChanged(model.user_id,model.isfollow);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * On the logged-in user's own row (same user_id) the button is hidden and the arrow is shown.
     * Otherwise 0, 2, 3 and 5 get the follow style, and 1, 4 and any other value get the followed
     * style. Codes 0, 2 and 5 match the follow path in FollowClickListener, while 3 has the follow
     * look but a click opens a confirm dialog.
     */
    private void updateFollowButton(final DailyRecommendModel dailyRecommendModel,final ViewHolder
            holder) {
        if (dailyRecommendModel.user_id == AnnaSupport.getInstance().getUserId(activity)) {
            holder.friendArrow.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.GONE);
        } else {
            if(dailyRecommendModel.isfollow == 0 || dailyRecommendModel
                    .isfollow == 2 || dailyRecommendModel.isfollow == 5) {
                showFollowButton(holder);
            }
            else if (dailyRecommendModel.isfollow == 1
                || dailyRecommendModel.isfollow == 4) {
                    showFollowedButton(holder);
            }
            else if(dailyRecommendModel.isfollow == 3){
                showFollowButton(holder);
            }
            else{
                showFollowedButton(holder);
            }
        }
    }

    /**
     * Both style methods set arrow visibility, text, background and color every time, because a
     * recycled row may still carry the other style or the arrow.
     */
    private void showFollowButton(ViewHolder holder) {
        holder.friendArrow.setVisibility(View.GONE);
        holder.followButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_4));
        holder.followButton.setVisibility(View.VISIBLE);
        SkinManager2.getInstance().setDrawableBackground(holder.followButton, R.drawable.apk_follow_selector_normal);
        holder.followButton.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
    }

    private void showFollowedButton(ViewHolder holder) {
        holder.friendArrow.setVisibility(View.GONE);
        holder.followButton.setVisibility(View.VISIBLE);
        holder.followButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_3));
        SkinManager2.getInstance().setDrawableBackground(holder.followButton, R.drawable.apk_followed_selector_normal);
        holder.followButton.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d));
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try{
            getItemViewType(position);

            ViewHolder holder;
            // Inflates only when no recycled view is given; the holder stored as the tag lets
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_daily_recommend_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DailyRecommendModel model = models.get(position);
            // The avatar is requested as a fixed 50dp square (converted to pixels), drawn as a
            // circle, with apk_mine_photo as the placeholder.
            int size = DisplayUtils.dpToPx(activity, 50.0f);
            ImageOptions options = new ImageOptions();
            options.placeholderRes = R.drawable.apk_mine_photo;
            // 设置成圆形图片
            options.circle = true;
            // 设置成固定大小图片
            options.width = size;
            options.height = size;
            ImageLoader.getInstance().loadImageWithUrl(
                    activity.getApplicationContext(), holder.avatarView,
                    model.avatar, options, null);
            holder.nameView.setText(model.user_name);

            // With is_mp_vip set, the vip label is prefixed to the description and only the span
            // from 0 to vip.length() is colored red_bt; e.g. a two-character label colors
            // characters 0 and 1.
            SpannableString spannableString = new SpannableString("");
            if(model.is_mp_vip){
                String vip = DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_1);
                spannableString = new SpannableString(vip + model.description);
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red_bt)), 0, vip.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.descriptionView.setText(spannableString);
            }
            else{
                holder.descriptionView.setText(model.description);
            }
            // Fan count text is the number followed by string_2, e.g. fans 11 gives "11" plus that
            // suffix.
            holder.contentView.setText(model.fans+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendAdapter_string_2));

            updateFollowButton(model,holder);
            // The badge view is created once per holder, so its icon comes from the first model
            // that needed it; later models bound to the same holder only show or hide it.
            if (AccountAction.isShowV(model.user_type, model.is_mp_vip, model.isvip)) {
                if (holder.badgeView == null) {
                    holder.badgeView = new BadgeImageView(activity, holder.avatarView);
                    holder.badgeView.setBadgePosition(4);
                    holder.badgeView.setImageResource(AccountAction.getShowVIcon(model.user_type, model.is_mp_vip, model.isvip));
                }
                holder.badgeView.show();
            } else if (holder.badgeView != null && holder.badgeView.isShown()) {
                holder.badgeView.hide();
            }

            // A new listener per bind ties the click to this row's model and replaces the one left
            // from the recycled row's previous model.
            bindFollowClick(model, holder);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return convertView;
    }

    private void bindFollowClick(final DailyRecommendModel model, final ViewHolder holder) {
        holder.followButton.setOnClickListener(new FollowClickListener(this, model));
    }

    /**
     * Package-private so FollowClickListener can open it. The title is R.string.prompt, and the
     * caller supplies the message, button texts and the listener for OK and cancel.
     */
    void showConfirmDialog(String message, String okText, String cancelText, ConfirmDialog.ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity, activity.getResources()
                .getString(R.string.prompt), message);
        dialog.setOnClickListener(listener);
        dialog.setButtonCancleText(cancelText);
        dialog.setButtonOkText(okText);
        dialog.show();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
     * the redraw.
     */
    public void setData(List<DailyRecommendModel> models) {
        this.models = models;
    }

}

/*
 * Backs a list of AddFriendModel accounts: each row shows an avatar, name, reason, post and fan
 * counts, an optional VIP badge and a follow button. getView binds a row and attaches a
 * FamousPersonFollowClickListener holding that row's model, and the listener calls addFriend or
 * deleteFriend depending on followStatus. Both run their request in a TaskGroupHelper task and
 * write the new followStatus into the shared model and into FriendCacheManager's cached copy. They
 * then call notifyDataSetChanged, so getView and bindFollowStatus redraw the button from the
 * updated status.
 */
package com.velmefen.seeyou.ui.activity.friend.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.friend.AddFriendActivity;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.util_seeyou.LoginErrorHelper;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import friendcache.FriendCacheManager;

import java.util.List;

public class FamousPersonFriendAdapter extends BaseAdapter {
    public List<AddFriendModel> friends;
    /**
     * Also read by FamousPersonFollowClickListener for the statistics context; addFriend casts it
     * to AddFriendActivity.
     */
    public Activity activity;
    private LayoutInflater inflater;

    public FamousPersonFriendAdapter(Activity activity, List<AddFriendModel> friends) {
        this.friends = friends;
        this.activity = activity;
        inflater = ViewFactory.from(activity).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only when a new row is inflated; for a recycled view it is
        // replaced by the holder stored in the tag on the first bind.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_follow_recommend_friend_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the margin because rows are recycled. A view first bound at position 0
        // gets a 10dp top margin and would keep it when reused for position 5 without the reset to
        // 0.
        if (position == 0) {
            RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) holder.baseLayout.getLayoutParams();
            flp.topMargin = DeviceUtils2.dpToPx(activity, 10.0F);
            holder.baseLayout.requestLayout();
        } else {
            RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) holder.baseLayout.getLayoutParams();
            flp.topMargin = 0;
            holder.baseLayout.requestLayout();
        }

        // Any exception while binding is printed and swallowed, so the row is still returned,
        // possibly half bound and still showing an earlier row's data.
        try {
            AddFriendModel model = friends.get(position);
            ImageOptions options = new ImageOptions();
            options.placeholderResId = R.drawable.apk_mine_photo;
            options.cacheEnabled = true;
            // The same default avatar drawable serves as the placeholder while loading and as the
            // image when loading fails.
            options.failureDrawable = options.placeholderDrawable = AvatarPlaceholderUtil.getDefaultDrawable(activity.getApplicationContext());
            ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.headPic,
                    model.img_url_small, options, null);
            holder.nameView.setText(model.name);
            holder.contentView.setText(model.reason);

            // Each count line is a localized label followed by the count formatted by
            // StringUtil.formatCountWan.
            holder.dynamicNumView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_1) + StringUtil.formatCountWan(model.dynamicnum));
            holder.fansView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_2) + StringUtil.formatCountWan(model.fans));
            bindFollowStatus(model, holder);

            // The badge is created once per holder, anchored to the avatar, and after that only
            // shown or hidden. A recycled row that showed a VIP badge therefore hides it when
            // bound to a non-VIP model.
            if (model.isVip > 0) {// 是VIp
                if (holder.vipBadge == null) {
                    holder.vipBadge = new BadgeImageView(activity.getApplicationContext(), holder.headPic);
                    holder.vipBadge.setBadgePosition(4);
                    holder.vipBadge.setImageResource(R.drawable.apk_personal_v);
                }
                holder.vipBadge.show();
            } else {
                if (holder.vipBadge != null && holder.vipBadge.isShown()) {
                    holder.vipBadge.hide();
                }
            }

            // A new listener is set on every bind so the button acts on this position's model, not
            // on the model the recycled view held before.
            holder.followButton.setOnClickListener(new FamousPersonFollowClickListener(this, model));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Chooses the button style from followStatus. A status of 0 or 2 shows the follow label on the
     * red background; every other value shows the string_9 label on the gray background. In both
     * cases the arrow is hidden and the button shown.
     */
    private void bindFollowStatus(AddFriendModel model, ViewHolder holder) {
        if (model.followStatus != 0 && model.followStatus != 2) {
            holder.arrowView.setVisibility(View.GONE);
            holder.followButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_9));
            holder.followButton.setVisibility(View.VISIBLE);
            SkinManager2 skinManager = SkinManager2.getInstance();
            skinManager.setViewBackground(holder.followButton, R.drawable.apk_check_graybg_selector);
            skinManager.setTextColor(holder.followButton, R.color.item_follow_text_color_selector);

        } else {// 未关注
            holder.arrowView.setVisibility(View.GONE);
            holder.followButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_8));
            holder.followButton.setVisibility(View.VISIBLE);
            SkinManager2 skinManager = SkinManager2.getInstance();
            skinManager.setViewBackground(holder.followButton, R.drawable.apk_check_redbg_selector);
            skinManager.setTextColor(holder.followButton, R.color.apk_topic_ask_avail_color_selector);
        }
    }

    /**
     * Follows the model's account. Nothing is sent unless UserNameManager confirms a logged-in
     * user with a nickname. The request runs inside a TaskGroupHelper task, and onFinish casts its
     * argument to HttpResult, matching what onExcute returns.
     */
    public void addFriend(final AddFriendModel model) {
        if (!UserNameManager.getInstance().verifyLoggedInWithNickname(activity.getApplicationContext(),
                DynamicLangController.getPluginString(R.string.login_if_youwant_something))) {
            return;
        }
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false,
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_3), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        MineMainControllerProtocol protocol = ProtocolInterpreter.getDefault().create(
                                MineMainControllerProtocol.class);
                        HttpResult result = protocol.getAddFriendFollow(activity.getApplicationContext(), model.fuid, 4);
                        // On success the model is marked followed and its new followStatus is read
                        // from the response body through FriendCacheManager.getFollowStatus. The
                        // cached copy under the friend_famous_person_file key is then updated so
                        // it agrees with the list.
                        if (result.isSuccess()) {
                            if (model != null) {
                                model.isFollow = true;
                                model.followStatus = FriendCacheManager.getInstance(
                                        activity.getApplicationContext()).getFollowStatus(
                                        result.getResult().toString());
                                FriendCacheManager
                                        .getInstance(activity.getApplicationContext())
                                        .updateCachedItem(model, "friend_famous_person_file");
                            }
                        }
                        return result;
                    }

                    @Override
                    public void onFinish(Object object) {
                        HttpResult result = (HttpResult) object;
                        if (result.isSuccess()) {
                            // The cast fails if the adapter is hosted by another activity; the
                            // exception is caught, so the toast and refresh still happen.
                            try {
                                ((AddFriendActivity) activity).addFollow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ToastUtils2.showToastSafe(activity.getApplicationContext(),
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_4));
                            // Redraws the rows so bindFollowStatus shows the status written in
                            // onExcute.
                            notifyDataSetChanged();
                        } else {
                            // Login errors are left to LoginErrorHelper. The server message is
                            // shown only when that helper did not handle the result and the
                            // message is not empty.
                            boolean isNoHanlerError = !LoginErrorHelper.getInstance().handleLoginError(result);
                            String errorMsg = result.getErrorMessage();
                            if (isNoHanlerError && !StringUtils.isEmpty(errorMsg)) {
                                ToastUtils2.showToastSafe(activity.getApplicationContext(), errorMsg);
                            }
                        }

                    }
                });

    }

    /**
     * Unfollows the model's account; unlike addFriend, no login check runs before the request.
     */
    public void deleteFriend(final AddFriendModel model) {
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false,
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_5), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        MineMainControllerProtocol protocol = ProtocolInterpreter.getDefault().create(
                                MineMainControllerProtocol.class);
                        HttpResult result = protocol.getDeleteFriendFollow(activity.getApplicationContext(),
                                model.fuid);
                        if (result.isSuccess()) {
                            if (model != null) {
                                // Status 1 goes back to 0 and 4 goes back to 2, both of which
                                // bindFollowStatus and onFollowClick treat as not followed. For
                                // example, a row at 4 becomes 2, and its button switches to the
                                // follow label after notifyDataSetChanged. Other statuses stay as
                                // they are but are still written to the cache.
                                if (model.followStatus == 1) {
                                    model.followStatus = 0;
                                } else if (model.followStatus == 4) {
                                    model.followStatus = 2;
                                }
                                FriendCacheManager
                                        .getInstance(activity.getApplicationContext())
                                        .updateCachedItem(model, "friend_famous_person_file");
                            }
                        }
                        return result;
                    }

                    @Override
                    public void onFinish(Object object) {
                        HttpResult result = (HttpResult) object;
                        if (result.isSuccess()) {
                            ToastUtils2.showToastSafe(activity.getApplicationContext(),
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_6));
                            notifyDataSetChanged();
                        } else {
                            // The fallback string_7 toast appears only when the server sent no
                            // error message; a non-empty message is not shown at all.
                            if (StringUtils.isEmpty(result.getErrorMessage())) {
                                String result_txt = DynamicLangController.getPluginString(R.string.Seeyou_Mine_FamousPersonFriendAdapter_string_7);
                                ToastUtils2.showToastSafe(activity, result_txt);
                            }

                        }
                    }
                });

    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     * vipBadge is not set by bindViews; getView creates it when a VIP model is first bound.
     */
    class ViewHolder {
        private LoaderImageView headPic;
        private TextView nameView;
        private TextView contentView;
        private TextView dynamicNumView;
        private TextView fansView;
        private TextView followButton;
        private RelativeLayout baseLayout;
        private ImageView arrowView;
        public  BadgeImageView vipBadge; // VIP 角标


        @SuppressLint("ResourceAsColor")
        public void bindViews(View converView) {
            baseLayout = (RelativeLayout) converView.findViewById(R.id.rlBase);
            headPic = (LoaderImageView) converView.findViewById(R.id.ivHeadPic);
            nameView = (TextView) converView.findViewById(R.id.tvName);
            contentView = (TextView) converView.findViewById(R.id.tvContent);
            dynamicNumView = (TextView) converView.findViewById(R.id.tvDynamicnum);
            fansView = (TextView) converView.findViewById(R.id.tvFans);
            followButton = (TextView) converView.findViewById(R.id.tvFollow);
            arrowView = (ImageView) converView.findViewById(R.id.friend_arrow);

        }
    }
}

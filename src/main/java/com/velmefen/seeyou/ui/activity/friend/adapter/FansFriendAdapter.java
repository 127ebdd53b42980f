/*
 * Backs a list of fan or followed-user rows. getView fills each row's avatar, name, reason, counts
 * and badges, and a follow button whose look bindFollowState derives from
 * AddFriendModel.followStatus. A tap on that button goes through FollowClickListener, which calls
 * follow or unfollow. Each sends its request through MineMainControllerProtocol and, on success,
 * updates the model's status, copies it into the FriendCacheManager list picked by listType, and
 * refreshes the adapter. The models list is read live by getCount and getView, so the callbacks
 * that change its entries and the list's owner share the same objects.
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
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.velmefen.seeyou.util_seeyou.LoginErrorHelper;
import com.quavolix.circle.R;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import friendcache.FriendCacheManager;

import java.util.List;

public class FansFriendAdapter extends BaseAdapter {

    /**
     * Kept by reference and read directly by getCount, getItem and getView, so edits to this list
     * or its entries show after the next notifyDataSetChanged.
     */
    public List<AddFriendModel> models;
    private LayoutInflater inflater;

    /**
     * Context for requests, toasts, image loading and login checks; FollowClickListener also reads
     * it directly for statistics.
     */
    public Activity activity;
    /**
     * Keys the cached fan and follow lists in saveFollowState; it is a separate value from the
     * logged-in user id that bindFollowState compares against.
     */
    private long userId;
    /**
     * 0 selects the follow list, meaning cache file friend_follow_file and the follow-list
     * statistics events; any other value selects friend_fans_file and the fans events.
     * Package-private so FollowClickListener can read it.
     */
    int listType;
    /**
     * Sent with each follow request; unfollow does not send it.
     */
    private int source;

    public FansFriendAdapter(Activity context, List<AddFriendModel> models,
                             int listType, long userId, int source) {
        this.source = source;
        this.userId = userId;
        this.listType = listType;
        this.models = models;
        this.activity = context;
        // Rows are inflated through the ViewFactory tied to this activity rather than a plain
        // LayoutInflater.
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The fresh holder is kept only for a newly inflated row; a recycled row brings its own
        // holder from its tag, and with it any vipBadge created earlier.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the XML root are not resolved
            // against the list.
            convertView = inflater.inflate(
                    R.layout.layout_fans_follower_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, and the row is still returned with
        // whatever fields were set before the failure.
        try {
            final AddFriendModel model = models.get(position);
            ImageOptions m = new ImageOptions();
            m.placeholderResId = R.drawable.apk_mine_photo;
            m.roundAsCircle = true;
            // Square avatar: the height copies the width from AvatarPlaceholderUtil, and
            // roundAsCircle crops it to a circle.
            m.width = AvatarPlaceholderUtil.getAvatarSize(activity.getApplicationContext());
            m.height = m.width;
            ImageLoader.getInstance().loadImageWithUrl(
                    activity.getApplicationContext(), holder.headImage,
                    model.img_url_small, m, null);
            holder.nameText.setText(model.name);
            holder.contentText.setText(model.reason);

            // Visibility is set on every bind because a recycled row keeps whatever state its
            // previous item left.
            holder.itemView.setVisibility(View.VISIBLE);

            holder.dynamicNumText.setVisibility(View.VISIBLE);
            // Counts go through StringUtil.formatCountWan before the localized suffix string is
            // appended.
            holder.dynamicNumText.setText(StringUtil.formatCountWan(model.dynamicnum) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_1));
            holder.fansText.setVisibility(View.VISIBLE);
            holder.fansText.setText(StringUtil.formatCountWan(model.fans) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_2));
            // The listener captures this row's model on every bind, so a recycled row acts on the
            // item it now shows, not the one it showed before.
            bindFollowState(model, holder);
            bindClickListener(model, holder);


            // The badge is created once per holder, on the first qualifying row, and reused after
            // that; rows that no longer qualify only hide it, and only if it is currently shown.
            if (AccountAction.isShowV(model.user_type, model.is_mp_vip, model.isVip)) {
                if (holder.vipBadge == null) {
                    holder.vipBadge = new BadgeImageView(activity.getApplicationContext(), holder.headImage);
                    holder.vipBadge.setBadgePosition(4);
                }
                holder.vipBadge.setImageResource(AccountAction.getShowVIconSize14(model.user_type, model.is_mp_vip, model.isVip));
                holder.vipBadge.show();
            } else if (holder.vipBadge != null && holder.vipBadge.isShown()) {
                holder.vipBadge.hide();
            }
            // Compares against enum ordinals, so user_type must follow the declaration order of
            // AccountAction.
            if (model.user_type == AccountAction.OBLATIA_ACCOUNT.ordinal() || model.user_type == AccountAction.BRAND_ACCOUNT.ordinal()) {
                holder.meiyouhaoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.meiyouhaoIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 绑定关注状态
     */
    private void bindFollowState(AddFriendModel model, ViewHolder holder) {
        // The row for the logged-in user shows only the arrow and never a follow button, whatever
        // its followStatus.
        if (model.fuid == AnnaSupport.getInstance().getUserId(activity)) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.followText.setVisibility(View.GONE);
        } else {
            // Mapping: 0, 2 and 5 show the follow button; 1 and 4 show the followed button; 3
            // shows the arrow like the user's own row; any other value falls back to the followed
            // button. For example, after unfollow turns 4 into 2, the next bind shows the follow
            // button again.
            switch (model.followStatus) {
                case 0:
                case 2:
                case 5:
                    // 展示关注按钮
                    showFollowButton(holder);
                    break;
                case 1:
                case 4:
                    // 展示取消关注按钮
                    showFollowedButton(holder);
                    break;
                default:
                    if (model.followStatus == 3) {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                        holder.followText.setVisibility(View.GONE);
                    } else {
                        showFollowedButton(holder);
                    }
                    break;
            }
        }
    }

    /**
     * 显示关注按钮
     */
    private void showFollowButton(ViewHolder holder) {
        // The arrow and the follow text are mutually exclusive in every branch of bindFollowState,
        // so each helper sets both.
        holder.arrowIcon.setVisibility(View.GONE);
        holder.followText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_3));
        holder.followText.setVisibility(View.VISIBLE);
        // Background and text color come from SkinManager2, with the normal follow selector and
        // red_b here, against the followed selector and black_d in showFollowedButton.
        SkinManager2.getInstance()
                .setDrawable(holder.followText, R.drawable.apk_follow_selector_normal);
        holder.followText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
    }

    /**
     * 显示取消关注按钮
     */
    private void showFollowedButton(ViewHolder holder) {
        holder.arrowIcon.setVisibility(View.GONE);
        holder.followText.setVisibility(View.VISIBLE);
        holder.followText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_4));
        SkinManager2.getInstance()
                .setDrawable(holder.followText, R.drawable.apk_followed_selector_normal);
        holder.followText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d));
    }

    private void bindClickListener(AddFriendModel model, ViewHolder holder) {
        // A new listener is set on every bind, replacing the one a recycled row carried.
        holder.followText.setOnClickListener(new FollowClickListener(this, model));
    }

    /**
     * 关注
     */
    final void follow(final AddFriendModel model) {
        // The event is recorded before the login check, so it is counted even when the user is
        // turned away and no request is sent.
        EventsUtils2.getInstance().recordEventField(activity, "hylb-gz", -334, null);
        // 判断用户是否已登录
        if (!UserNameManager.getInstance().verifyLoggedInWithNickname(
                activity.getApplicationContext(),
                activity.getApplicationContext().getResources().getString(
                        R.string.login_if_youwant_something)))
            return;
        // Reached only after the login-with-nickname check passes. The string is a localized
        // progress message; onExcute sends the follow request for model.fuid with this adapter's
        // source, and onFinish treats its result as an HttpResult.
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false,
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_5), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return ProtocolInterpreter.getDefault().create(
                                MineMainControllerProtocol.class).getAddFriendFollow(
                                activity.getApplicationContext(), model.fuid, source);
                    }

                    @Override
                    public void onFinish(Object result) {
                        HttpResult httpresult = (HttpResult) result;
                        if (httpresult.isSuccess()) {
                            ToastUtils2.showToastSafe(activity.getApplicationContext(),
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_6));
                            // The new followStatus is parsed from the server's result text by
                            // FriendCacheManager.getFollowStatus rather than set to a fixed value,
                            // and isFollow is set as well.
                            model.isFollow = true;
                            model.followStatus = FriendCacheManager.getInstance(
                                    activity.getApplicationContext()).getFollowStatus(
                                    httpresult.getResult().toString());

                            // With this config switch enabled, the cache is rewritten inside this
                            // callback and the list is refreshed at once. Otherwise the rewrite
                            // goes to saveFollowStateAsync, whose onFinish refreshes the list
                            // after the write.
                            if (ConfigHelper.INSTANCE.isEnabled(AppContextHolder.getContext(), "disable_fans_friend_thread_opt")) {
                                saveFollowState(model, userId);
                                notifyDataSetChanged();
                            } else {
                                saveFollowStateAsync(model, userId);
                            }
                        } else {
                            // Login errors are left to LoginErrorHelper; the server message is
                            // toasted only when that helper did not handle the result and the
                            // message is not empty.
                            boolean loginValidCode = LoginErrorHelper.getInstance().handleLoginError(httpresult);
                            String msg = httpresult.getErrorMessage();
                            if (!loginValidCode
                                    && !StringUtils.isEmpty(msg)) {
                                ToastUtils2.showToastSafe(
                                        activity.getApplicationContext(), msg);
                            }
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    final void unfollow(final AddFriendModel model) {
        // Unlike follow, there is no login check or event recording here. The progress message
        // reuses the string shown on the followed button.
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false,
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_4), new TaskGroupHelper.TaskCallback() {

                    @Override
                    public Object onExcute() {
                        return ProtocolInterpreter.getDefault().create(
                                MineMainControllerProtocol.class)
                                .getDeleteFriendFollow(
                                        activity.getApplicationContext(), model.fuid);
                    }

                    @Override
                    public void onFinish(Object result) {
                        HttpResult httpresult = (HttpResult) result;
                        if (httpresult.isSuccess()) {
                            // Transitions on success: 1 becomes 0 and 4 becomes 2, both values
                            // that bindFollowState shows with the follow button; any other value
                            // is left as it is.
                            int followState = model.followStatus;
                            ToastUtils2.showToastSafe(activity.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_7));
                            if (followState == 1)
                                model.followStatus = 0;
                            else if (followState == 4)
                                model.followStatus = 2;
                            // Unlike follow, this path always writes the cache in the callback,
                            // whatever the config switch says.
                            saveFollowState(model, userId);
                            notifyDataSetChanged();
                        } else {
                            String msg = httpresult.getErrorMessage();
                            if (StringUtils.isEmpty(msg)) {
                                msg = DynamicLangController.getPluginString(R.string.Seeyou_Mine_FansFriendAdapter_string_8);
                                ToastUtils2.showToastSafe(
                                        activity.getApplicationContext(), msg);
                            }
                        }
                    }
                });
    }

    // 同步关注状态数据
    private void saveFollowState(AddFriendModel model, long userId) {
        // listType 0 reads and writes friend_follow_file, and any other value uses
        // friend_fans_file; both are keyed by userId.
        String fileName = "friend_fans_file";
        if (listType == 0) {
            fileName = "friend_follow_file";
        }
        List<AddFriendModel> friendModels = FriendCacheManager.getInstance(
                activity.getApplicationContext()).getCachedList(fileName, userId);
        // Only the first cached entry with the same fuid is updated. If none matches, or the list
        // is empty, it is saved back unchanged.
        for (AddFriendModel friendModel : friendModels) {
            if (friendModel.fuid == model.fuid) {
                friendModel.followStatus = model.followStatus;
                break;
            }
        }
        FriendCacheManager.getInstance(activity.getApplicationContext()).saveCachedList(
                friendModels, fileName, userId);
        // Both callers follow this with notifyDataSetChanged.
        notifyDataSetInvalidated();
    }

    // 同步关注状态数据
    private void saveFollowStateAsync(final AddFriendModel model, final long userId) {
        // Same lookup and write as saveFollowState, done inside onExcute. The cached entry takes
        // the model's followStatus as it stands when onExcute runs.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String fileName = "friend_fans_file";
                if (listType == 0) {
                    fileName = "friend_follow_file";
                }
                List<AddFriendModel> friendModels = FriendCacheManager.getInstance(
                        activity.getApplicationContext()).getCachedList(fileName, userId);
                for (AddFriendModel friendModel : friendModels) {
                    if (friendModel.fuid == model.fuid) {
                        friendModel.followStatus = model.followStatus;
                        break;
                    }
                }
                FriendCacheManager.getInstance(activity.getApplicationContext()).saveCachedList(
                        friendModels, fileName, userId);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // The refresh comes only after the write finishes, so the list redraws with the
                // model already updated by follow's callback.
                notifyDataSetInvalidated();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds a row's views, looked up once in bindViews and stored as the convertView tag so that
     * getView can reuse them for recycled rows.
     */
    class ViewHolder {
        private RelativeLayout baseLayout;
        private LoaderImageView headImage;
        private TextView nameText;
        private TextView contentText;
        private TextView followText;
        private ImageView arrowIcon;
        private View itemView;
        private View divider;
        private TextView dynamicNumText;
        private TextView fansText;
        private View meiyouhaoIcon;
        /**
         * Created lazily by getView, not in bindViews; it stays null until a row bound to this
         * holder qualifies for a badge.
         */
        public BadgeImageView vipBadge;

        /**
         * Must run before the holder is used, because getView dereferences these fields without
         * null checks. An id missing from the layout leaves its field null, and that bind then
         * fails into getView's catch.
         */
        @SuppressLint("ResourceAsColor")
        public void bindViews(View convertView) {
            itemView = convertView.findViewById(R.id.view);
            divider = convertView.findViewById(R.id.divider);
            baseLayout = (RelativeLayout) convertView.findViewById(R.id.rlBase);
            headImage = (LoaderImageView) convertView
                    .findViewById(R.id.ivHeadPic);
            nameText = (TextView) convertView.findViewById(R.id.tvName);
            dynamicNumText = (TextView) convertView
                    .findViewById(R.id.tvDynamicnum);
            fansText = (TextView) convertView.findViewById(R.id.tvFans);
            followText = (TextView) convertView.findViewById(R.id.tvFollow);
            contentText = (TextView) convertView.findViewById(R.id.tvContent);
            arrowIcon = (ImageView) convertView.findViewById(R.id.friend_arrow);
            meiyouhaoIcon = convertView.findViewById(R.id.v_meiyouhao_icon);
        }
    }

}

/*
 * Draws each blocked user as a card row with an avatar, a name, an optional VIP badge and an
 * unblock button, and sends the unblock request. The adapter shares its models list with
 * BlacklistActivity, so removing a row here also changes the activity's list. After a successful
 * unblock it drops the row, redraws, and reports status 0 through the FollowListener so the
 * activity can check its empty view. Unblock taps pass through UnblockClickListener and its
 * AspectJ closure before they reach removeBlacklistFriend.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.SdkUtils;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
    public List<AddFriendModel> models;
    public Activity activity;
    private LayoutInflater inflater;
    private FollowListener followListener;


    /**
     * Keeps the caller's list by reference, so the activity and this adapter always see the same
     * rows.
     */
    public BlacklistAdapter(Activity activity, List<com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel> models, FollowListener followListener) {
        this.followListener = followListener;
        this.models = models;
        this.activity = activity;
        inflater = ViewFactory.from(activity).getLayoutInflater();
    }

    /**
     * 解除对某用户的好友屏蔽
     */
    public void removeBlacklistFriend(final AddFriendModel model) {
        // Runs the request through TaskGroupHelper with a localized progress message. It passes
        // the row's fuid together with the flag 1 that this unblock path sends.
        TaskGroupHelper.addTaskForOtherIoMsg(activity, false, DynamicLangController.getString(R.string.Seeyou_Mine_BlacklistAdapter_string_1), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                        .getCancleAndAddBlacklistFriendID(activity, model.fuid, 1);
            }

            @Override
            public void onFinish(Object result) {
                HttpResult response = (HttpResult) result;
                // On success the model is removed from the shared list by equality, the rows are
                // redrawn, and status 0 tells the activity to check its empty view. The null check
                // lets the adapter work without a listener.
                if (response.isSuccess()) {
                    ToastUtils2.show(activity, DynamicLangController.getString(R.string.Seeyou_Mine_BlacklistAdapter_string_2));
                    models.remove(model);
                    notifyDataSetChanged();
                    if (followListener != null) {
                        followListener.OnFollow(0);
                    }


                } else {
                    // On failure the generic toast appears only when the response carries no error
                    // message of its own.
                    if (StringUtils.isEmpty(response.getErrorMessage())) {
                        ToastUtils2.show(activity, DynamicLangController.getString(R.string.Seeyou_Mine_BlacklistAdapter_string_3));
                    }
                }
            }
        });
    }

    /**
     * Stored on each row view with setTag, so a recycled row skips findViewById. badge is not
     * bound here; getView creates it the first time it is needed.
     */
    class ViewHolder {
        private RelativeLayout container;
        private LoaderImageView headImage;
        /**
         * 用户昵称
         */
        private TextView nameText;
        private TextView followText;
        public BadgeImageView badge; //v像

        public void bindViews(View view) {
            container = (RelativeLayout) view.findViewById(R.id.rlBase);
            headImage = (LoaderImageView) view.findViewById(R.id.ivHeadPic);
            nameText = (TextView) view.findViewById(R.id.tvName);
            followText = (TextView) view.findViewById(R.id.tvFollow);
        }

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
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but for a recycled view it is replaced by the one in
        // the tag, so the holder always points at that view's children.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_blacklist_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row gets a 20 dp top margin. Every other row resets the margin to 0,
        // because a recycled view may still carry the first row's margin.
        if (position == 0) {
            ((RelativeLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = SdkUtils.dpToPx20(activity);
            holder.container.requestLayout();
        } else {
            ((RelativeLayout.LayoutParams) holder.container.getLayoutParams()).topMargin = 0;
            holder.container.requestLayout();
        }
        // The first row gets the rounded-top background, the last row the rounded-bottom one, and
        // middle rows the plain one. With 3 rows the result is top, plain, bottom. With a single
        // row the first-row case wins here, and the check below replaces it with the fully rounded
        // background.
        if (position == 0) {//第一个
            SkinManager2.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_top_selector);
        } else if (position == getCount() - 1) {//最后一个
            SkinManager2.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_bottom_selector);
        } else {
            SkinManager2.getInstance().setDrawable(holder.container, R.drawable.apk_all_white_selector);
        }
        if (getCount() == 1) {//只有一个时
            SkinManager2.getInstance().setDrawable(holder.container, R.drawable.apk_all_spread_kuang_selector);
        }
        // An error while binding a row is printed and swallowed, so a bad model leaves its row
        // partly bound instead of crashing the list.
        try {
            final AddFriendModel model = models.get(position);
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.placeholder = R.drawable.apk_mine_photo;
            imageOptions.circle = true;
            // The avatar is loaded as a circle, square at the size AvatarPlaceholderUtil gives,
            // with a placeholder shown until the image arrives.
            imageOptions.height = imageOptions.width = AvatarPlaceholderUtil.getAvatarSize(activity);
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.headImage, model.img_url_medium,
                    imageOptions, null);
            holder.nameText.setText(model.name);
            // A new listener is made on every bind and holds this row's model, so a recycled view
            // unblocks the user it currently shows.
            holder.followText.setOnClickListener(new UnblockClickListener(BlacklistAdapter.this, model));
            // The badge is attached to the avatar the first time a VIP row uses this view, then
            // kept in the holder. For non-VIP rows a visible badge is hidden, so a recycled view
            // does not show a stale badge.
            if (model.isVip > 0) {
                if (holder.badge == null) {
                    holder.badge = new BadgeImageView(activity, holder.headImage);
                    holder.badge.setBadgePosition(4);
                    holder.badge.setImageResource(R.drawable.apk_personal_v);
                }
                holder.badge.show();
            } else {
                if (holder.badge != null && holder.badge.isShown()) {
                    holder.badge.hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}

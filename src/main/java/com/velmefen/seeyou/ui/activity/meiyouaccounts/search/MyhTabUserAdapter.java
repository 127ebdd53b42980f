/*
 * Backs a ListView of SearchUserModel rows. getView reuses a ViewHolder per row view. It binds the
 * name, fan count, badge, avatar, category visibility and follow button state, then attaches a
 * fresh PersonalClickListener and FollowClickListener for that row's model. Those listeners read
 * the package-private activity, the fromSszhjg flag and the lazily built MyhSearchController from
 * this adapter. The list reference can be swapped with refreshUsers, which redraws, or with
 * setUsers, which does not. unregister removes the adapter from the default EventBus.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.follow.MyFollowController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.controller.MyhSearchController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MyhTabUserAdapter extends BaseAdapter {

    private static final String TAG = "MyhTabUserAdapter";
    /**
     * Package-private so the click listeners in this package can use it for dialogs, statistics
     * and navigation.
     */
    Activity activity;
    /**
     * Read by FollowClickListener to choose between two follow event names.
     */
    boolean fromSszhjg;//是否是搜索中心界面
    private List<SearchUserModel> users;
    /**
     * Only while this is true does getView set or clear the title's right-hand drawable. While it
     * is false, the drawable is not touched.
     */
    private boolean shouldShowOblatiaHaoIcon = false;// 是否显示美柚号
    private int avatarSize;

    public MyhTabUserAdapter(Activity context, List<SearchUserModel> users, boolean fromSszhjg) {
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).inject(this);
        this.activity = context;
        this.users = users;
        this.fromSszhjg = fromSszhjg;
        // Computed once from the application context. On a screen with density 3.0, 50 dp comes to
        // about 150 px, used as both the avatar width and height.
        avatarSize = DeviceUtils2.dpToPx(context.getApplicationContext(), 50.0F);
    }

    /**
     * A single controller is shared by all rows and all follow clicks.
     */
    MyhSearchController controller;

    /**
     * The first call creates the controller and later calls return the same instance. getView uses
     * it for fan counts and FollowClickListener uses it for requests.
     */
    final MyhSearchController getSearchController() {
        if (controller == null) {
            controller = new MyhSearchController();
        }
        return controller;
    }

    /**
     * 更新关注按钮状态
     */
    private void updateFollowButton(ViewHolder holder, int type) {
        // A relation that MyFollowController accepts as a follow type shows string_9 with the
        // normal selector and red_b text. Any other relation shows string_10 with the followed
        // selector and black_d text.
        if (MyFollowController.getInstance().isValidFollowType(type)) {
            holder.followButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_9));
            SkinManager2.getInstance().setBackgroundResource(holder.followButton, R.drawable.apk_follow_selector_normal);
            holder.followButton.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
        } else {
            holder.followButton.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhTabUserAdapter_string_10));
            SkinManager2.getInstance().setBackgroundResource(holder.followButton, R.drawable.apk_followed_selector_normal);
            holder.followButton.setTextColor(SkinManager2.getInstance().getColor(R.color.black_d));
        }
    }

    public List<SearchUserModel> getUsers() {
        return users;
    }

    /**
     * Drops this adapter from the default EventBus. The caller decides when this happens.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views or items.
        if (users == null) return 0;
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row view is inflated without a parent and its holder is stored in the tag.
        // Recycled views get their holder back from the tag.
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_myh_tab_user, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SearchUserModel model = users.get(position);

        // Reset on every bind so that a recycled view always shows the normal row and hides
        // "more".
        holder.moreView.setVisibility(View.GONE);
        holder.normalItemLayout.setVisibility(View.VISIBLE);

        // A null or empty name shows a fixed placeholder text instead.
        holder.titleView.setText(TextUtils.isEmpty(model.user_name) ? "还没有设置昵称哦～" : model.user_name);
        if (shouldShowOblatiaHaoIcon) {
            if (model.user_type==1 || model.user_type==2) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.all_icon_meiyouhao, 0);
            }else{
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // The fan count text is formatted by the shared search controller.
        holder.descView.setText(getSearchController().formatFansCount(model.fans_count));
        // The badge is created once per holder, attached to the avatar at position 4. Later binds
        // only swap its image.
        if (holder.badgeView == null) {
            holder.badgeView = new BadgeImageView(activity, holder.avatarView);
            holder.badgeView.setBadgePosition(4);
        }
        // The badge image is chosen from three fields together: user_type, is_mp_vip and isvip.
        holder.badgeView.setImageResource(AccountAction.getShowVIconSize14(model.user_type,model.is_mp_vip,model.isvip));
        holder.badgeView.show();
        Logger2.debugLegacy("====mShouldShowOblatiaHaoIcon=" + shouldShowOblatiaHaoIcon);
        // A new listener is built on each bind, so a recycled view always opens the user now bound
        // to it.
        holder.accountLayout.setOnClickListener(new PersonalClickListener(this, model));
        // The section header shows only for rows whose categoryName is not empty.
        if (StringUtils.isEmpty(model.categoryName)) {
            holder.categoryLayout.setVisibility(View.GONE);
        } else {
            holder.categoryLayout.setVisibility(View.VISIBLE);
        }

        ImageOptions options = new ImageOptions();
        options.width = options.height = avatarSize;
        options.placeholderResId = R.drawable.apk_mine_photo;
        options.circle = true;
        // The activity's hash code is used as the load tag, grouping this screen's avatar loads.
        options.tag = activity.hashCode();
        ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.avatarView, model.avatar, options, null);
        // The button look follows the relation stored on the model at bind time.
        updateFollowButton(holder, model.relation);
        holder.followButton.setOnClickListener(new FollowClickListener(this, model));

        // The divider shows only if a next row exists and has no category, meaning it does not
        // start a new section. For example, with 3 rows at position 2, nextPosition is 3, which is
        // past the last index 2, so the divider is hidden.
        int nextPosition = position + 1;
        if (nextPosition <= (getCount() - 1)) {
            String nextCategoryName = users.get(nextPosition).categoryName;
            if (StringUtils.isEmpty(nextCategoryName)) {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.GONE);
            }
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Replaces the list reference, not a copy, and redraws the list.
     */
    public void refreshUsers(List<SearchUserModel> news) {
        this.users = news;
        this.notifyDataSetChanged();
    }

    public void setShouldShowOblatiaHaoIcon(boolean shouldShowOblatiaHaoIcon) {
        this.shouldShowOblatiaHaoIcon = shouldShowOblatiaHaoIcon;
    }

    /**
     * Replaces the list without notifying the ListView; the caller must trigger a refresh.
     */
    public void setUsers(List<SearchUserModel> users) {
        this.users = users;
    }

    /**
     * Caches one row's child views so findViewById runs only once per inflated row. badgeView is
     * filled later, on the first bind.
     */
    private class ViewHolder {
        private LinearLayout categoryLayout;//顶部section
        private TextView categoryNameView;//顶部section文案

        private LinearLayout normalItemLayout;
        private LinearLayout accountLayout;
        private TextView moreView;//“更多”按钮

        private LoaderImageView avatarView;
        private BadgeImageView badgeView;
        private TextView titleView;//标题
        private TextView descView;//描述
        private TextView followButton;//关注按钮
        private View bottomDivider;//分割线

        ViewHolder(View view) {
            categoryLayout = (LinearLayout) view.findViewById(R.id.ll_category);
            categoryNameView = (TextView) view.findViewById(R.id.tv_category_name);

            normalItemLayout = (LinearLayout) view.findViewById(R.id.ll_item_normal);
            accountLayout = (LinearLayout) view.findViewById(R.id.rl_account);
            moreView = (TextView) view.findViewById(R.id.tv_more);

            avatarView = (LoaderImageView) view.findViewById(R.id.iv_block_img);
            titleView = (TextView) view.findViewById(R.id.tv_block_title);
            descView = (TextView) view.findViewById(R.id.tv_block_desc);
            // The view is cast to Button but kept as a TextView, since only text, color,
            // background and click are used.
            followButton = (Button) view.findViewById(R.id.btn_follow);
            bottomDivider = (View) view.findViewById(R.id.divider_bottom);
        }
    }
}

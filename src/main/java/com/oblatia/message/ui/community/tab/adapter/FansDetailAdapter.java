/*
 * Binds fan entries (FansDetailModel) into a pull-to-refresh list. Each row shows a circular
 * avatar, an optional badge, a screen name with a fallback, a follow button and description chosen
 * by follow type, and a follow time shifted by the zone offset. Tapping a row opens the fan's
 * homepage through the router unless the status code blocks it. Tapping the button hands the
 * adapter and model to a FollowClickListener. Each bind registers an exposure callback with
 * BiTracker. Pixel sizes are read once in the constructor and reused on every bind.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.R;
import com.oblatia.message.ui.community.tab.model.FansDetailModel;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.message.util.CalendarUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FansDetailAdapter extends BasePtrAdapter<FansDetailModel, FansDetailAdapter.FansViewHolder> {

    /**
     * FollowClickListener.handleClick reads this field to pass to the follow action, so it stays
     * package-visible.
     */
    Activity activity;

    /**
     * Pixel sizes: the avatar edge, the small button padding for follow types 1 and 4, and the
     * large one for 0, 2, 3 and 5.
     */
    private int avatarSize;
    private int smallPadding;
    private int largePadding;

    public FansDetailAdapter(Activity activity) {
        this.activity = activity;
        // getDimension returns a float in pixels, and the cast truncates it, so 64.5 becomes 64.
        avatarSize = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.list_icon_height_64);
        smallPadding = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.list_icon_height_8);
        largePadding = (int) AppContextHolder.getContext().getResources().getDimension(R.dimen.cr_dp_value_16);
    }

    /**
     * Shifts the epoch time by the zone's raw offset before formatting. With a +8 hour zone,
     * ZONE_OFFSET is 28,800,000 ms, so 0 becomes 28,800,000. The daylight saving offset is not
     * added.
     */
    private String formatTime(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        instance.add(Calendar.MILLISECOND, instance.get(Calendar.ZONE_OFFSET));
        return CalendarUtil.formatDisplayDate(instance.getTimeInMillis());
    }

    /**
     * Status 1 and statuses 2 or 3 show different toasts and do not navigate. Any other value,
     * including 0 or a negative, opens the homepage route with the id under the key userID.
     */
    private void openHomepage(int statusCode, long userId) {
        if(statusCode == 1) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.unknown_user_publisher);
        } else if(statusCode == 2 || statusCode == 3) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.unable_to_access_person);
        } else {
            Map map = new HashMap();
            map.put("userID", userId);
            Router.getInstance().navigate("oblatia", "/personal/homepage", map);
        }
    }

    private void loadAvatar(String avatarUrl, LoaderImageView view) {
        ImageOptions options = new ImageOptions();
        // The same placeholder shows while loading and on failure. Retry and background
        // placeholders are turned off with 0, and the image is cropped to a circle of avatarSize.
        options.failHolder = options.defaultHolder = R.drawable.apk_all_usericon;
        options.retryHolder =  0;
        options.bgHolder = 0;
        options.circle = true;
        options.height = options.width = avatarSize;
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), view, avatarUrl, options, null);
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View mEmptyView = ViewFactory.from(viewGroup.getContext()).getLayoutInflater().inflate(R.layout.fragment_fans_detail_item, viewGroup, false);
        return new FansViewHolder(mEmptyView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception from the lookup, the navigation or the tracking call is logged and
                // swallowed, so a bad position only loses that tap.
                try {
                    FansDetailModel model = getItem(position);
                    openHomepage(model.getStatusCode(), model.getUserID());
                    // This runs after openHomepage even when a toast blocked navigation.
                    BiTracker.INSTANCE.trackAction("2", 27, "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void bindItemViewHolder(FansViewHolder holder, final FansDetailModel model, final int position) {
        loadAvatar(model.getAvatar(), holder.avatarView);
        // 1 and 2 pick different badges. Every other value hides the badge, which also clears one
        // left on a recycled holder.
        if(model.getIsVip() == 1) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setImageResource(R.drawable.my_v_icon);
        } else if(model.getIsVip() == 2) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setImageResource(R.drawable.all_icon_verity_blue_16);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        String screenName = model.getScreenName();
        if(StringUtils.isEmpty(screenName)) {
            screenName = DynamicLangController.getPluginString(R.string.no_screen_name);
        }
        holder.nameView.setText(screenName);

        // Types 0, 2, 3 and 5 share the red follow style. Types 1 and 4 share the gray style but
        // differ in label and description. Any other value sets nothing, so the button keeps what
        // a recycled holder last showed.
        switch (model.getFollowType()) {
            case 0:
            case 2:
            case 3:
            case 5:
                holder.followButton.setText(R.string.message_fans_follow);
                holder.followButton.setPadding(largePadding, 0, largePadding, 0);
                holder.descriptionView.setText(R.string.message_fans_follow_you);
                SkinManager2.getInstance().setDrawable(holder.followButton, R.drawable.btn_red_stroke_selector);
                holder.followButton.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.btn_red_stroke_color_selector));
                break;
            case 1:
                holder.followButton.setText(R.string.message_fans_attention);
                holder.followButton.setPadding(smallPadding, 0, smallPadding, 0);
                holder.descriptionView.setText(R.string.message_fans_follow_you);
                SkinManager2.getInstance().setDrawable(holder.followButton, R.drawable.btn_fans_gray_stroke_selector);
                SkinManager2.getInstance().setTextColor(holder.followButton, R.color.black_j);
                break;
            case 4:
                holder.followButton.setText(R.string.message_fans_attention_mutual);
                holder.followButton.setPadding(smallPadding, 0, smallPadding, 0);
                holder.descriptionView.setText(R.string.message_fans_can_chat);
                SkinManager2.getInstance().setDrawable(holder.followButton, R.drawable.btn_fans_gray_stroke_selector);
                SkinManager2.getInstance().setTextColor(holder.followButton, R.color.black_j);
                break;
            default:
                break;
        }
        holder.timeView.setText(formatTime(model.getFollowTime()));
        // A new listener on each bind replaces the old one, so a recycled row acts on the model
        // now bound to it.
        holder.followButton.setOnClickListener(new FollowClickListener(this, model));

        // The key includes the position, e.g. fans_list_3, and the callback tracks action 1 with
        // source 27.
        BiTracker.INSTANCE.trackExposure(AppContextHolder.getContext(), holder.itemView, "fans_list_" + position, position, new Runnable() {
            @Override
            public void run() {
                BiTracker.INSTANCE.trackAction("1", 27, "", "");
            }
        });
    }

    /**
     * Each child view is looked up once when the row is created, so a bind only sets values.
     */
    protected class FansViewHolder extends BasePtrViewHold {

        LoaderImageView avatarView;
        ImageView tagView;
        TextView nameView;
        TextView descriptionView;
        TextView timeView;
        TextView followButton;

        public FansViewHolder(View itemView, ItemClickListener itemListener) {
            super(itemView, itemListener);
            avatarView = (LoaderImageView) getView(R.id.fans_detail_user_head_iv);
            tagView = (ImageView) getView(R.id.fans_detail_user_tag_iv);
            nameView = (TextView) getView(R.id.fans_detail_name_tv);
            descriptionView = (TextView) getView(R.id.fans_detail_des_tv);
            timeView = (TextView) getView(R.id.fans_detail_time_tv);
            followButton = (TextView) getView(R.id.fans_detail_follow_btn);
        }
    }
}

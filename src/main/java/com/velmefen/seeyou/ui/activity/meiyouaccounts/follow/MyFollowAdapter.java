/*
 * ListView adapter for the followed-accounts list, backed by the list the caller passes in.
 * getView recycles rows through a ViewHolder stored as the view's tag, then binds the divider,
 * avatar with its verified badge, title, time, unread badge and swipe behaviour in that order.
 * Each bind gives the swipe view two new listeners: the action side unfollows, and the content
 * side opens the account page. lastSwipedPosition is shared by all rows, so opening one row can
 * close the row recorded as previously open.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class MyFollowAdapter extends BaseAdapter {

    /**
     * Pixel size from the list_icon_height_50 dimension, used as both width and height when
     * loading avatars.
     */
    private int iconSize;
    private List<MyFollowModel> followList;
    Context context;
    private LayoutInflater inflater;
    private PullToRefreshListView refreshListView;
    /**
     * Position of the row last swiped open; it is reset to 0 on every bind and read by every row's
     * swipe listener.
     */
    private int lastSwipedPosition;
    Activity activity;

    /**
     * context is the application context, used for resources, image loading and statistics;
     * activity is kept separately for MyFollowController.deleteFollow.
     */
    public MyFollowAdapter(Activity activity, List<MyFollowModel> followList, PullToRefreshListView refreshListView) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.refreshListView = refreshListView;
        this.followList = followList;
        this.inflater = ViewFactory.from(context).getLayoutInflater();
        this.iconSize = (int) context.getResources().getDimension(R.dimen.list_icon_height_50);
    }

    /**
     * Clears the unread count and refreshes the list before navigating, so the badge is gone on
     * return. The target user is read from followList at index; when called from
     * ContentClickListener, this is the same item that getView bound as model.
     */
    final void openPersonal(MyFollowModel model, int index) {
        model.setUnread_count(0);
        notifyDataSetChanged();
        PersonalActivity.toPersonalIntent(context, followList.get(index).getFollower_user_id(), 5, null);
    }

    private void bindAvatar(MyFollowModel model, ViewHolder holder) {
        // A missing avatar URL, as judged by StringUtils.isNull, shows the default photo without
        // starting a load.
        if (!StringUtils.isNull(model.getFollower_avatar())) {
            ImageOptions options = new ImageOptions();
            options.placeholder  = R.drawable.apk_mine_photo;
            options.roundAsCircle = true;
            options.height = iconSize;
            options.width = iconSize;
            ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(),
                    holder.avatarView, model.getFollower_avatar(), options, null);
        } else {
            holder.avatarView.setImageResource(R.drawable.apk_mine_photo);
        }

        // The small badge is shown only when AccountAction.isShowV accepts the user type and VIP
        // flags; otherwise it is set to GONE and takes no space.
        if (AccountAction.isShowV(model.user_type, model.is_mp_vip, model.isvip)) {
            holder.smallIconView.setVisibility(View.VISIBLE);
            holder.smallIconView.setBackgroundResource(AccountAction.getShowVIconSize14(model.user_type, model.is_mp_vip, model.isvip));
        } else {
            holder.smallIconView.setVisibility(View.GONE);
        }
    }

    private void bindUnreadCount(MyFollowModel model, ViewHolder holder) {
        // Zero or negative counts make the badge INVISIBLE, which keeps its space so the row
        // layout does not shift.
        if (model.getUnread_count() > 0) {
            holder.promotionView.setVisibility(View.VISIBLE);
            holder.setUnreadCount(model.getUnread_count());
        } else {
            holder.promotionView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindTime(MyFollowModel model, ViewHolder holder) {
        String time = CalendarUtil.formatTime(CalendarUtil.toMillis(model.getFuid_update_at()));
        holder.timeView.setText(time);
    }

    private void bindTitle(MyFollowModel model, ViewHolder holder) {
        holder.titleView.setText(model.getScreen_name());
        holder.subTitleView.setText(model.getTitle());
    }

    /**
     * Only accounts of type OBLATIA_ACCOUNT report the detail-view event.
     */
    final void reportClick(MyFollowModel model) {
        if (model.user_type == AccountAction.OBLATIA_ACCOUNT.getAccountType()) {
            StatisticsManager.onEvent(context.getApplicationContext(), "wgz-ckxq");
        }
    }

    private void bindSwipe(ViewHolder holder, final int position, MyFollowModel model) {
        holder.swipeView.setActionViewListener(new ActionClickListener(this, model));
        holder.swipeView.setContentViewListener(new ContentClickListener(this, model, position));

        //划动的处理
        lastSwipedPosition = 0;
        holder.swipeView.close();
        holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {
            @Override
            public void onSwipeStateChanged(boolean isOpen) {
                // 检查上一个是否为滑开的状态，若为滑开则关闭
                try {
                    // getChildAt indexes the visible children, offset by one from the recorded
                    // position; for lastSwipedPosition 3 it reads child 4.
                    View oldView = ((ListView) refreshListView.getRefreshableView()).getChildAt(lastSwipedPosition + 1);
                    int currPosition = position;
                    if (oldView != null) {
                        OverWidthSwipeView swipeView = (OverWidthSwipeView) oldView.findViewById(R.id.swipeView);
                        if (swipeView != null) {
                            //如果记录的打开位置不是现在这个列表项，且这个列表项为打开的，则关闭上次打开的
                            if (swipeView.isSwiped() && lastSwipedPosition != currPosition && isOpen) {
                                swipeView.close();
                            }
                        }
                    }
                    //记录当前这次打开的位置
                    if (isOpen) {
                        lastSwipedPosition = currPosition;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return followList.size();
    }

    @Override
    public Object getItem(int position) {
        return followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are added or removed before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with a null parent and tagged with their holder, while recycled
        // rows reuse the holder from the tag. Every bind step must therefore set each view's state
        // explicitly, because a recycled row still shows its previous item.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_my_follow_item_extend, null, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyFollowModel model = followList.get(position);
        bindDivider(holder, position);
        bindAvatar(model, holder);
        bindTitle(model, holder);
        bindTime(model, holder);
        bindUnreadCount(model, holder);
        // Runs last because it closes the row and replaces its listeners with ones that hold this
        // position and model.
        bindSwipe(holder, position, model);
        return convertView;
    }

    /**
     * Caches the row's child views, which are looked up once per inflated row in bindViews.
     */
    class ViewHolder {
        private View itemView;
        private OverWidthSwipeView swipeView;
        private TextView promotionView;
        private TextView timeView;
        private TextView titleView;
        private CustomUrlTextView subTitleView;
        private LoaderImageView avatarView;
        private LoaderImageView smallIconView;
        private View dividerView;
        private RelativeLayout contentLayout;

        private ViewHolder() {}

        private void bindViews(View itemView) {
            this.itemView = itemView;
            swipeView = (OverWidthSwipeView) itemView.findViewById(R.id.swipeView);
            promotionView = (TextView) itemView.findViewById(R.id.tvPromotion);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            subTitleView = (CustomUrlTextView) itemView.findViewById(R.id.tvSubTitle);
            avatarView = (LoaderImageView) itemView.findViewById(R.id.roundImageView);
            dividerView = (View) itemView.findViewById(R.id.viewDivider);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            smallIconView = (LoaderImageView) itemView.findViewById(R.id.ivSmallView);
        }

        private void resetPromotion() {
            ViewUtilController.getInstance().setSmallRedDot(context, promotionView, 0);
        }

        /**
         * Shows unReadNum as a numeric badge on promotionView through ViewUtilController.
         */
        public void setUnreadCount(int unReadNum) {
            ViewUtilController.getInstance().setBadge(context, promotionView, unReadNum, 0, 0);
        }

    }

    /**
     * Hides the divider under the last row and shows it on every other row; with 3 items, only
     * position 2 is hidden. With a single item, position 0 is also the last row, so both checks
     * hide it.
     */
    public void bindDivider(ViewHolder holder, int position) {
        try {
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            if (this.getCount() == 1) {
                holder.dividerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

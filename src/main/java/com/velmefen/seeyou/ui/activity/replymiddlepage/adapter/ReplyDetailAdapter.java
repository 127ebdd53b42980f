/*
 * Binds SelectableItem rows into a RecyclerView where each row is a LeftScrollerView, with a check
 * area on the left and a reply layout on the right. onCreateViewHolder builds the scroller.
 * onBindViewHolder fills the avatar and texts, aligns the scroller with the shared checkMode flag,
 * sets the check icon and attaches a ReplyItemClickListener that reports the row position to
 * OnItemCheckListener. setItems and setCheckMode only change fields, so the caller must notify the
 * adapter before rows already bound will refresh.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import community.topic.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class ReplyDetailAdapter extends RecyclerView.Adapter<ReplyDetailAdapter.ViewHolder> {

    /**
     * Replaced whole by the constructor and by setItems, and getItemCount and binding read
     * whichever list is current, so a null list fails at items.size().
     */
    List<SelectableItem> items = new ArrayList<>();
    /**
     * Read by syncScroller when its posted task runs and by updateVoteIcon during binding; false
     * closes rows and leaves the check icons untouched.
     */
    protected boolean checkMode = false;
    protected int screenWidth;
    private Activity activity;
    /**
     * Width in pixels of the left check area, taken from the list_icon_height_50 dimension;
     * getDimension returns a float, so the cast truncates, e.g. 100.75 becomes 100.
     */
    protected int leftWidth;
    /**
     * Overwritten by each onCreateViewHolder call, so it refers only to the most recently created
     * row view.
     */
    private LeftScrollerView scroller;
    OnItemCheckListener listener;

    public ReplyDetailAdapter(Activity activity, List<SelectableItem> items, OnItemCheckListener onItemCheckListener) {
        this.activity = activity;
        this.screenWidth = getScreenWidth(activity);
        this.leftWidth = (int) activity.getResources().getDimension(R.dimen.list_icon_height_50);
        this.items = items;
        this.listener = onItemCheckListener;
    }

    /**
     * Falls back to 480 pixels when reading the display metrics throws, so the right view still
     * gets a positive width.
     */
    public static int getScreenWidth(Context context) {
        int width = 480;
        try {
            width = context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 根据勾选模式展开或收起左侧勾选区域
     */
    protected void syncScroller(final LeftScrollerView scroller) {
        // Posting defers the open or close to the view's message queue, so checkMode is read when
        // the task runs, not at bind time.
        scroller.post(new Runnable() {
            @Override
            public void run() {
                if (checkMode) {
                    scroller.openLeft(0);
                } else {
                    scroller.closeLeft(0);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final int avatarWidth = activity.getResources().getDimensionPixelOffset(R.dimen.list_icon_height_40);
        ImageOptions loadImageOptions = new ImageOptions();
        loadImageOptions.defaultHolder = R.drawable.apk_mine_photo;
        loadImageOptions.roundAsCircle = true;
        loadImageOptions.width = avatarWidth;
        loadImageOptions.height = avatarWidth;
        ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), holder.avatar, "http://img.example/avatar_10000000?imageView/1/w/120/h/120/q/100/", loadImageOptions, null);
        // A recycled holder may have been opened or closed under the other mode, so every bind
        // realigns its scroller with checkMode.
        syncScroller((LeftScrollerView) holder.itemView);
        holder.contentText.setText(items.get(position).name);
        holder.commentText.setText(items.get(position).title);
        // A new listener on each bind captures this position, so the reported position stays right
        // only while rows are rebound after the list changes.
        holder.itemView.setOnClickListener(new ReplyItemClickListener(this, position));
        updateVoteIcon(holder, items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own anonymous LeftScrollerView, whose left view is the check layout
        // sized to leftWidth and whose right view is the reply layout sized to the full screen
        // width.
        scroller = new LeftScrollerView(activity.getApplicationContext()) {

            @Override
            public View getLeftView() {
                View l = (View) activity.getLayoutInflater().inflate(
                        R.layout.layout_community_check_item, null, false);
                return l;
            }

            @Override
            public int getLeftWidth() {
                return leftWidth;
            }

            @Override
            public View getRightView() {
                return activity.getLayoutInflater().inflate(R.layout.layout_reply_detail_item, null, false);
            }

            @Override
            public int getRightWidth() {
                return screenWidth;
            }
        };
        return new ViewHolder(scroller);

    }

    public void setItems(List<SelectableItem> items) {
        this.items = items;
    }


    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkIcon;
        public LoaderImageView avatar;
        public TextView timeText;
        public CustomUrlTextView contentText;
        public CustomUrlTextView commentText;

        /**
         * Looks up the child views by id inside the scroller's hierarchy; any id not found there
         * leaves its field null.
         */
        public ViewHolder(View v) {
            super(v);
            checkIcon = v
                    .findViewById(R.id.ivCheck);

            avatar = v
                    .findViewById(R.id.ivAvatar);
            timeText = v.findViewById(R.id.tvTime);
            contentText = v
                    .findViewById(R.id.tvContent);
            commentText = v
                    .findViewById(R.id.llDynamicComment);

        }
    }


    /**
     * 勾选模式下更新勾选图标
     */
    public void updateVoteIcon(ViewHolder holder, SelectableItem itemVO) {
        // Outside check mode the icon is left as it was. In check mode a selected item gets the
        // filled icon on a red circular background, and an unselected item gets only the
        // hollow-circle image.
        if (checkMode) {
            if (itemVO.selected) {
                SkinManager2.getInstance().setImageResource(holder.checkIcon, R.drawable.apk_ic_all_vote_on);
                SkinManager2.getInstance().setBackgroundResource(holder.checkIcon, R.drawable.apk_press_red_circular);
            } else {
                SkinManager2.getInstance().setImageResource(holder.checkIcon, R.drawable.apk_white_hollow_circular);
            }
        }
    }


    /**
     * Receives the adapter position of a tapped row, which ReplyItemClickListener passes on from
     * performClick.
     */
    public interface OnItemCheckListener {

        public void onItemCheck(int position);
    }
}

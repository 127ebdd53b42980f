/*
 * A ListView adapter for follow-message rows. Each row is a LeftScrollerView that holds a check
 * column on the left and a swipeable content layout on the right. getView fills a row from its
 * MessageAdapterModel by calling bindUserInfo, bindFollowButton, updateSwipeState and
 * bindSwipeListeners in that order. The per-row click listeners read this adapter's
 * package-private listener and selectMode fields, and they call back into followUser and
 * removeFromBlacklist. These methods run network requests through TaskGroupHelper, write the new
 * follow status into the model, and call notifyDataSetChanged so the rows are bound again. The
 * host should keep the visible range updated so that select-mode toggles animate only the rows on
 * screen.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ItemActionListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class DynamicFollowAdapter extends BaseAdapter {
    protected static final String TAG = "MyRelationAdapter";
    /**
     * The width of the check column that every row's getLeftWidth returns. It comes from the
     * list_icon_height_50 dimension.
     */
    private int leftWidth = 0;
    /**
     * The width that every row's getRightWidth returns, set to the full display width.
     */
    private int rightWidth = 0;
    private LayoutInflater inflater;
    /**
     * The index of the row whose swipe view was last opened. The swipe listener uses it to close
     * that row when another one opens. Each call to bindSwipeListeners resets it to 0.
     */
    private int swipedPosition = 0;
    public Activity activity;
    ItemActionListener listener;
    private ListView listView;
    /**
     * Together with firstVisiblePosition, this holds the on-screen range that the host supplies.
     * updateSwipeState animates rows inside the range and switches rows outside it instantly.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    /**
     * Read by ActionViewClickListener and by the row touch listener. Change it through
     * setSelectMode so that the rows are bound again.
     */
    boolean selectMode;
    public List<MessageAdapterModel> models;
    /**
     * removeFromBlacklist creates this dialog. It is dismissed by that method's failure path or by
     * followUserAndRefresh when it finishes.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, leaving select mode animates the check column closed on visible rows instead of
     * hiding it at once.
     */
    private boolean animate;

    public DynamicFollowAdapter(Activity activity, ListView lvContent, List<MessageAdapterModel> models) {
        this.models = models;
        this.activity = activity;
        // Rows are inflated through the skin ViewFactory's inflater, which the left and right view
        // getters use.
        inflater = ViewFactory.getInstance(activity.getApplicationContext()).getLayoutInflater();
        listView = lvContent;
        rightWidth = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
        leftWidth = (int) activity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    private String getHintText(String originalText) {
        // For the alternate app every hint is replaced by one fixed text, whatever text the caller
        // passed in.
        if (AppPackageChecker.isAlternateApp()) {
            return "关注你了";
        }
        return originalText;
    }

    private void bindUserInfo(ViewHolder vh, MessageAdapterModel model, int position) {
        // Only the last row hides its divider. For example, with 5 models position 4 hides it and
        // positions 0 to 3 show it.
        if (position == getCount() - 1) {
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }
        ImageUtils2.displayImage(activity, vh.avatarView, R.drawable.apk_mine_photo, model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getAvatar());

        if (model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsvip() == 1) {
            // The badge is created at most once per holder and then reused on recycled rows. For a
            // non-VIP user it is hidden, not removed.
            if (vh.vipBadge == null) {
                vh.vipBadge = new BadgeImageView(activity.getApplicationContext(), vh.avatarView);
                vh.vipBadge.setBadgePosition(4);
                vh.vipBadge.setImageResource(R.drawable.apk_personal_v);
            }
            vh.vipBadge.show();
        } else {
            if (vh.vipBadge != null && vh.vipBadge.isShown()) {
                vh.vipBadge.hide();
            }
        }
        vh.nameText.setText(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getScreen_name());
        vh.dynamicNumText.setText(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getDynamicnum() + " 动态");
        vh.fansNumText.setText(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getFansnum() + " 粉丝");
        // The update time is converted to milliseconds and then formatted for display.
        String date = CalendarUtil.formatTime(CalendarUtil.toMillis(model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUpdate_time()));
        vh.timeText.setText(date);

        // A positive updates count shows a red dot on promotionText with empty text. Both follow
        // paths reset the count to 0, so the dot goes away on the next bind.
        if (model.getMessageDO().getUpdates() > 0) {
            vh.showPromotionBadge();
            vh.promotionText.setText("");
            vh.promotionText.setVisibility(View.VISIBLE);
        } else {
            vh.promotionText.setVisibility(View.GONE);
        }
    }

    private void bindFollowButton(MessageAdapterModel model, ViewHolder vh, int position) {
        // Status 0 and 2 get an active button with FollowClickListener, and 3 gets an active
        // button with BlacklistFollowClickListener. Statuses 1 and 4 get a disabled followed
        // button, and each has its own hint. Any other value leaves the button as a recycled row
        // last set it.
        int isfollow = model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getIsfollow();
        switch (isfollow) {
            case 0:
            case 2:
                updateFollowButton(vh, false, "互相关注后就可以聊天哦！");
                vh.followButton.setOnClickListener(new FollowClickListener(this, model, position));
                break;
            case 1:
                updateFollowButton(vh, true, "已关注对方，互相关注后才可以开始聊天哦！");
                break;
            case 3:
                updateFollowButton(vh, false, "互相关注后就可以聊天哦！");
                vh.followButton.setOnClickListener(new BlacklistFollowClickListener(this, model, position));
                break;
            case 4:
                updateFollowButton(vh, true, "可以开始聊天咯~");
                break;
        }
    }

    /**
     * Shows a progress dialog, then sends a friend request with code 1 on a background task. On
     * success it chains into followUserAndRefresh, which dismisses the dialog. On failure it
     * dismisses the dialog here.
     */
    final void removeFromBlacklist(Context context, final MessageAdapterModel model, final int userId) {
        progressDialog = ProgressDialog.show(context, "", "正在关注");
        TaskGroupHelper.addTaskForDynamicIoMsg(context, false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult httpResult = com.oblatia.message.ui.chat.ChatController.getInstance().getChatManager().sendFriendRequest(context, userId, 1);
                return httpResult;
            }

            @Override
            public void onFinish(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.isSuccess()) {
                    followUserAndRefresh(model);
                } else {
                    dismissProgressDialog();
                    // The fallback toast appears only when the server gave no error message. A
                    // non-empty message is not shown on this path.
                    if (StringUtils.isEmpty(httpResult.getErrorMessage())) {
                        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.personal_removebacklist_fail));
                    }
                }
            }
        });
    }

    /**
     * Runs the follow request and the state update entirely inside onExcute. It reaches the UI
     * thread with listView.post to call notifyDataSetChanged, while onFinish only closes the
     * progress dialog opened by removeFromBlacklist.
     */
    private void followUserAndRefresh(final MessageAdapterModel model) {
        TaskGroupHelper.addTaskForIOMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // Sends action code 5, the same code that followUser sends.
                    HttpResult httpResult = DynamicFollowController.getInstance().getFollowManager().requestFollowAction(activity, model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id(), 5);
                    if (httpResult.isSuccess()) {
                        ToastUtils2.showToastSafe(activity, "关注成功");
                        // The follow status is parsed from the result text twice: once for the row
                        // model and once for MessageController.
                        model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(httpResult.getResult().toString()));
                        MessageController.getInstance().updateFollowState(model, DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(httpResult.getResult().toString()));
                        model.getMessageDO().setUpdates(0);
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        String errmsg = httpResult.getErrorMessage();
                        // An empty error message gives a generic toast. A non-empty message is
                        // shown only when the code is 403, and otherwise nothing is shown.
                        if (StringUtils.isEmpty(errmsg)) {
                            ToastUtils2.showToastSafe(activity, "关注失败");
                        } else if (httpResult.getCode() == 403) {
                            ToastUtils2.showToastSafe(activity, errmsg);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions, including a failed request, are printed. onExcute still returns
                    // null, so onFinish still dismisses the dialog.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                dismissProgressDialog();
            }
        });
    }

    private void updateFollowButton(ViewHolder vh, boolean followed, String hintText) {
        // An unfollowed button is clickable with the red style and the text 关注. A followed button
        // is not clickable, uses the gray style and shows 已关注.
        if (!followed) {
            vh.followButton.setClickable(true);
            vh.followButton.setFocusable(true);
            SkinManager2.getInstance().setViewBackground(vh.followButton, R.drawable.apk_check_redbg_selector);
            SkinManager2.getInstance().setTextColor(vh.followButton, R.color.apk_topic_ask_avail_color_selector);
            vh.followButton.setText("关注");
        } else {
            vh.followButton.setClickable(false);
            vh.followButton.setFocusable(false);
            SkinManager2.getInstance().setViewBackground(vh.followButton, R.drawable.apk_check_graybg_selector);
            SkinManager2.getInstance().setTextColor(vh.followButton, R.color.item_search_tags_text_color_selector);
            vh.followButton.setText("已关注");
        }
        // The hint goes through getHintText, so the alternate app replaces it.
        vh.hintText.setText(getHintText(hintText));
    }

    private void bindSwipeListeners(final ViewHolder vh, final int position, MessageAdapterModel model) {
        vh.swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning selectMode consumes every touch while selecting, so rows cannot be
                // swiped then.
                return selectMode;
            }
        });
        vh.swipeView.setActionViewListener(new ActionViewClickListener(this, position));
        vh.swipeView.setContentViewListener(new ContentViewClickListener(this, position));
        vh.checkIcon.setOnClickListener(new SelectClickListener(this, position));
        // Each bind closes the swipe view, so a recycled row never shows an earlier row's open
        // state.
        swipedPosition = 0;
        vh.swipeView.close();
        vh.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {
            @Override
            public void onSwipeStateChanged(boolean isOpen) {
                try {
                    Logger2.info(TAG, "----->onChanged:" + swipedPosition);
                    // swipedPosition serves as a ListView child index to find the previously
                    // opened swipe view.
                    OverWidthSwipeView view = listView.getChildAt(swipedPosition).findViewById(R.id.swipeView);
                    // For example, if row 2 is open and row 5 opens, the child at 2 is swiped and
                    // 2 is not 5, so that child closes and swipedPosition becomes 5.
                    if (view.isSwiped() && swipedPosition != position && isOpen) {
                        view.close();
                    }
                    if (isOpen) {
                        swipedPosition = position;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setItemClickListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count comes straight from models, so the list must not be null.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View rowView;

        // New rows are anonymous LeftScrollerViews that supply the two inflated layouts and their
        // widths. The holder is stored as the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            rowView = new LeftScrollerView(activity.getApplicationContext()) {
                @Override
                public View getLeftView() {
                    return inflater.inflate(R.layout.layout_community_check_item, null, false);
                }

                @Override
                public int getLeftWidth() {
                    return leftWidth;
                }

                @Override
                public View getRightView() {
                    return inflater.inflate(R.layout.layout_relation_swipe_list_item, null, false);
                }

                @Override
                public int getRightWidth() {
                    return rightWidth;
                }
            };
            vh.bindViews(rowView);
            rowView.setTag(vh);
        } else {
            rowView = convertView;
            vh = (ViewHolder) rowView.getTag();
        }

        // Any exception while binding is printed, and the row is returned partly bound rather than
        // crashing the list.
        try {
            MessageAdapterModel model = models.get(position);
            bindUserInfo(vh, model, position);
            bindFollowButton(model, vh, position);
            // The order matters: updateSwipeState must run before bindSwipeListeners, which closes
            // the swipe view and resets swipedPosition for the row.
            updateSwipeState(vh, position, model, rowView);
            bindSwipeListeners(vh, position, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Sends the follow request with code 5 in onExcute. onFinish then handles the result on the
     * TaskGroupHelper callback. On success the new status is written into the model right away,
     * and a second task records it in MessageController and clears the updates count. That task's
     * onFinish calls notifyDataSetChanged.
     */
    public void followUser(final MessageAdapterModel model) {
        TaskGroupHelper.addTaskForIOMsg(activity, "正在关注", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult httpResult = DynamicFollowController.getInstance().getFollowManager().requestFollowAction(activity, model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id(), 5);
                return httpResult;
            }

            @Override
            public void onFinish(Object o) {
                final HttpResult httpResult = (HttpResult) o;
                if (httpResult.isSuccess()) {
                    ToastUtils2.showToastSafe(activity, "关注成功");
                    // The model is updated before the second task runs, so a rebind that happens
                    // earlier already shows the new status.
                    model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(httpResult.getResult().toString()));
                    TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            MessageController.getInstance().updateFollowState(model, DynamicFollowController.getInstance().getFollowManager().parseFollowStatus(httpResult.getResult().toString()));
                            model.getMessageDO().setUpdates(0);
                            return null;
                        }

                        @Override
                        public void onFinish(Object o) {
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // Failures with a server message show nothing here. Only an empty message
                    // gives the generic toast.
                    if (StringUtils.isEmpty(httpResult.getErrorMessage())) {
                        ToastUtils2.showToastSafe(activity, "关注失败");
                    }
                }
            }
        });
    }

    /**
     * In select mode this method highlights selected rows and opens the check column once per
     * holder. Outside select mode it closes the column once per holder. swipeInitialized records
     * which of the two states the holder is in.
     */
    public void updateSwipeState(ViewHolder vh, int position, MessageAdapterModel model, View rowView) {
        LeftScrollerView scroller = (LeftScrollerView) rowView;
        if (selectMode) {
            vh.baseLayout.setBackgroundResource(0);
            if (model.isSelect()) {
                SkinManager2.getInstance().setImageDrawable(vh.checkIcon, R.drawable.apk_ic_all_vote_on);
                SkinManager2.getInstance().setViewBackground(vh.checkIcon, R.drawable.apk_press_red_circular);
                vh.itemView.setBackgroundColor(ColorUtils.applyAlpha(SkinManager2.getInstance().getColor(R.color.red_b), 0.2f));
            } else {
                SkinManager2.getInstance().setImageDrawable(vh.checkIcon, R.drawable.apk_white_hollow_circular);
                vh.checkIcon.setBackgroundResource(0);
                SkinManager2.getInstance().setViewBackground(vh.itemView, R.drawable.apk_all_white);
            }
            if (scroller != null && !vh.swipeInitialized) {
                // Rows outside the visible range switch instantly. For example, with visible rows
                // 3 to 10, row 12 opens with duration 0 and row 5 opens with duration 1000.
                if (position > lastVisiblePosition || position < firstVisiblePosition) {
                    scroller.openLeft(0);
                } else {
                    scroller.openLeft(1000);
                }
                // The flag stops the column from reopening on each rebind while select mode lasts.
                vh.swipeInitialized = true;
            }
        } else {
            SkinManager2.getInstance().setViewBackground(vh.baseLayout, R.drawable.apk_all_white_selector);
            if (scroller != null && vh.swipeInitialized) {
                // The close animates only when animate is set and the row is on screen. Otherwise
                // the column snaps shut and the background is cleared at once.
                if (animate && position <= lastVisiblePosition && position >= firstVisiblePosition) {
                    scroller.closeLeft(1000);
                    // 延时0.5秒后清除item背景
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vh.itemView.setBackgroundResource(0);
                        }
                    }, 500);
                } else {
                    scroller.closeLeft(0);
                    vh.itemView.setBackgroundResource(0);
                }
                vh.swipeInitialized = false;
            }
        }
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Rebinds all rows so that updateSwipeState opens or closes their check columns.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * The host should call this and setLastVisiblePosition before toggling select mode so the
     * range is up to date.
     */
    public void setFirstVisiblePosition(int position) {
        firstVisiblePosition = position;
    }

    public void setLastVisiblePosition(int position) {
        lastVisiblePosition = position;
    }

    /**
     * An inner class, so that showPromotionBadge can reach the adapter's activity.
     */
    class ViewHolder {
        public View itemView;
        private RelativeLayout baseLayout;
        private TextView hintText;
        private RoundedImageView avatarView;
        private BadgeImageView vipBadge;
        private TextView nameText;
        private TextView dynamicNumText;
        private TextView fansNumText;
        private TextView timeText;
        private TextView followButton;
        private OverWidthSwipeView swipeView;
        private ImageView checkIcon;
        private TextView promotionText;
        private View divider;
        /**
         * True while this holder's check column is open for select mode.
         */
        public boolean swipeInitialized;

        /**
         * Looks up all child views once in the whole row and keeps them for reuse. vipBadge is
         * created later by bindUserInfo, not here.
         */
        public void bindViews(View view) {
            itemView = view;
            checkIcon = view.findViewById(R.id.ivCheck);
            baseLayout = view.findViewById(R.id.rlBase);
            hintText = view.findViewById(R.id.tvComefrom);
            avatarView = view.findViewById(R.id.ivHeadPic);
            nameText = view.findViewById(R.id.tvName);
            dynamicNumText = view.findViewById(R.id.tvDynamicnum);
            fansNumText = view.findViewById(R.id.tvFans);
            followButton = view.findViewById(R.id.tvFollow);
            promotionText = view.findViewById(R.id.tvPromotion);
            swipeView = view.findViewById(R.id.swipeView);
            timeText = view.findViewById(R.id.tvTime);
            divider = view.findViewById(R.id.divider);
        }

        public void showPromotionBadge() {
            ViewUtilController.getInstance().setSmallRedDot(activity.getApplicationContext(), promotionText, 0);
        }
    }
}

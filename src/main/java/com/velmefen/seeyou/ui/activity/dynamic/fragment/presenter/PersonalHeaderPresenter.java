package com.velmefen.seeyou.ui.activity.dynamic.fragment.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.FriendFollowController;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalFragmentPresenter;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicUserModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;
import com.velmefen.seeyou.ui.event.PersonalAddAttentionEvent;
import com.velmefen.seeyou.ui.event.PersonalCancelAttentionEvent;
import com.velmefen.seeyou.ui.event.PersonalCancelJoinBlackEvent;
import com.velmefen.seeyou.ui.event.PersonalGetAttentionStatusEvent;
import com.velmefen.seeyou.ui.event.PersonalJoinBlackEvent;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.quavolix.circle.R;

/**
 * Header logic of a personal page: the follow buttons, the blacklist entry, the title bar fading
 * in while the page scrolls, and the follow and blacklist results. The page keeps the profile and
 * hands it in on every call; this class only keeps the last one for the views it binds.
 * <p>
 * Follow relation values (isfollow): 1 and 4 mean the viewer follows the user (4 is mutual),
 * 0, 2 and 5 mean not followed (2: the user follows the viewer), 3 means the user is on the
 * viewer's blacklist.
 */
public class PersonalHeaderPresenter {

    private final Activity activity;
    private final View.OnClickListener clickListener;
    private final View rootView;
    private final OblatiaAccountsController controller;
    private PersonalHeaderCallback callback;
    private boolean minimumUser;

    private DynamicUserModel userModel;
    private boolean notFriend;
    /** 0 shows the header normally; anything else hides its actions, as in the error state. */
    private int headerState;

    private TextView headAttentionView;
    private TextView titleAttentionView;
    private View blackEntry;
    private View bannerView;
    private TextView fansCountView;
    private TextView attCountView;

    public PersonalHeaderPresenter(Activity activity, View.OnClickListener clickListener, View rootView,
                                   OblatiaAccountsController controller) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.rootView = rootView;
        this.controller = controller;
    }

    public void setCallback(PersonalHeaderCallback callback) {
        this.callback = callback;
    }

    /** Whether the page shows a minimum user (the page's "isMinimumuser" argument). */
    public void setMinimumUser(boolean minimumUser) {
        this.minimumUser = minimumUser;
    }

    /**
     * Looks up the header views the page does not bind itself and sends their taps to the page's
     * click listener.
     */
    public void initView() {
        if (rootView == null) {
            return;
        }
        headAttentionView = (TextView) rootView.findViewById(R.id.btn_personal_head_attention);
        titleAttentionView = (TextView) rootView.findViewById(R.id.btn_personal_title_attention);
        blackEntry = rootView.findViewById(R.id.llPersonalBlack);
        bannerView = rootView.findViewById(R.id.ivPersonalBg);
        fansCountView = (TextView) rootView.findViewById(R.id.tv_fans_count);
        attCountView = (TextView) rootView.findViewById(R.id.tv_att_count);
        if (titleAttentionView != null) {
            titleAttentionView.setOnClickListener(clickListener);
            // The title button only appears once the header has scrolled away.
            titleAttentionView.setVisibility(View.GONE);
        }
        if (blackEntry != null) {
            blackEntry.setOnClickListener(clickListener);
        }
    }

    public void updateUser(DynamicUserModel userModel, boolean notFriend) {
        this.userModel = userModel;
        this.notFriend = notFriend;
        refreshFollowViews();
    }

    /**
     * Fades the custom title bar in over the banner's height: transparent at the top, opaque once
     * the banner is scrolled away. On another user's page the title follow button shows then too.
     */
    public void onHeaderScroll(RelativeLayout titleBar, TextView publishView, int t, int oldt,
                               ImageView leftButton, ImageView rightButton) {
        int range = bannerView != null && bannerView.getHeight() > 0 ? bannerView.getHeight()
                : DeviceUtils2.dpToPx(activity.getApplicationContext(), 200f);
        float alpha = t <= 0 ? 0f : Math.min(1f, (float) t / range);
        if (titleBar != null) {
            titleBar.setAlpha(alpha);
        }
        if (leftButton != null) {
            leftButton.setImageResource(R.drawable.nav_btn_back_black);
        }
        if (titleAttentionView != null) {
            boolean show = alpha >= 1f && !notFriend && userModel != null && headerState == 0;
            titleAttentionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public boolean canCancelAttention() {
        return userModel != null && isFollowing(userModel.isfollow);
    }

    /**
     * Follows or unfollows the user according to the current relation and shows the new relation
     * at once. The source of the action goes to the server with the request.
     */
    public void attention(DynamicUserModel userModel, int userId, int action) {
        if (userModel == null) {
            return;
        }
        this.userModel = userModel;
        if (userModel.isfollow == 3) {
            // The user is on the viewer's blacklist: they are taken off it instead of followed.
            FriendFollowController.getInstance().cancelBlacklist(activity.getApplicationContext(), userId);
            return;
        }
        boolean follow = !isFollowing(userModel.isfollow);
        if (follow) {
            FriendFollowController.getInstance().addFriendFollow(activity.getApplicationContext(), userId, action);
        } else {
            FriendFollowController.getInstance().removeFriendFollow(action, activity.getApplicationContext(), userId);
        }
        applyFollow(userModel, follow);
        userModel.fans = Math.max(0, userModel.fans + (follow ? 1 : -1));
        refreshFollowViews();
        refreshFans(userModel);
    }

    public void handleFollowAction(DynamicUserModel userModel, int userId) {
        attention(userModel, userId, FriendFollowController.defaultAction);
    }

    /** Takes the user off the blacklist when they are on it, otherwise puts them on it. */
    public void handleBlacklistAction(DynamicUserModel userModel, int userId) {
        if (callback != null && callback.isBlacklistedUser()) {
            FriendFollowController.getInstance().cancelBlacklist(activity.getApplicationContext(), userId);
        } else {
            FriendFollowController.getInstance().blockFriend(activity.getApplicationContext(), userId);
        }
    }

    /** Hides the header's actions, for a failed load or a frozen account. */
    public void showErrorState() {
        setActionsVisible(false);
    }

    public void updateHeaderState(int state) {
        headerState = state;
        setActionsVisible(state == 0);
        if (state == 0) {
            refreshFollowViews();
        }
    }

    public void onUserMissing() {
        userModel = null;
        showErrorState();
    }

    /**
     * Binds a freshly loaded profile: the title, the publish entry (own page only) and the follow
     * buttons (other users only).
     */
    public void bindHeader(ImageView rightButton, TextView titleView, TextView publishView,
                           PersonalFragmentPresenter actionHelper, DynamicUserModel userModel, boolean notFriend) {
        this.userModel = userModel;
        this.notFriend = notFriend;
        if (actionHelper != null) {
            actionHelper.setPersonalModel(userModel);
        }
        if (userModel == null) {
            return;
        }
        if (titleView != null && !StringUtils.isEmpty(userModel.screen_name)) {
            titleView.setText(userModel.screen_name);
        }
        if (publishView != null) {
            publishView.setVisibility(notFriend ? View.VISIBLE : View.GONE);
        }
        setActionsVisible(headerState == 0);
        refreshFollowViews();
    }

    public void onGetAttentionStatus(PersonalGetAttentionStatusEvent event, DynamicUserModel userModel, int userId,
                                     boolean added) {
        if (!added || userModel == null || userModel.id != userId) {
            return;
        }
        this.userModel = userModel;
        refreshFollowViews();
    }

    public void onCancelAttention(PersonalFragmentPresenter actionHelper, PersonalCancelAttentionEvent event,
                                  DynamicUserModel userModel, int userId, boolean notFriend) {
        if (notFriend || userModel == null || userModel.id != userId) {
            return;
        }
        this.userModel = userModel;
        if (actionHelper != null) {
            actionHelper.setPersonalModel(userModel);
        }
        refreshFollowViews();
        refreshFans(userModel);
    }

    public void onAddAttention(PersonalFragmentPresenter actionHelper, PersonalAddAttentionEvent event,
                               DynamicUserModel userModel) {
        if (userModel == null) {
            return;
        }
        this.userModel = userModel;
        if (actionHelper != null) {
            actionHelper.setPersonalModel(userModel);
        }
        refreshFollowViews();
        refreshFans(userModel);
    }

    /**
     * A follow change made elsewhere (a web page, a list) for this page's user. Status 0 and 2
     * mean followed, 1 and 4 mean no longer followed.
     */
    public void onMyhFollow(MyhFollowEvent event, DynamicUserModel userModel, boolean notFriend) {
        if (event == null || !event.success || userModel == null || notFriend || event.uid != userModel.id) {
            return;
        }
        this.userModel = userModel;
        if (event.status == 0 || event.status == 2) {
            applyFollow(userModel, true);
        } else if (event.status == 1 || event.status == 4) {
            applyFollow(userModel, false);
        }
        refreshFollowViews();
    }

    public void onJoinBlack(PersonalJoinBlackEvent event, DynamicUserModel userModel, boolean notFriend) {
        if (notFriend || userModel == null) {
            return;
        }
        this.userModel = userModel;
        userModel.isfollow = 3;
        if (callback != null) {
            callback.onBlacklistChanged(true);
        }
        refreshFollowViews();
    }

    public void onCancelJoinBlack(PersonalCancelJoinBlackEvent event, DynamicUserModel userModel, boolean notFriend) {
        if (event == null || notFriend || userModel == null || event.userId != userModel.id) {
            return;
        }
        HttpResult httpResult = event.httpResult;
        if (httpResult != null && httpResult.isSuccess()) {
            this.userModel = userModel;
            userModel.isfollow = 0;
            if (callback != null) {
                callback.onBlacklistChanged(false);
            }
            ToastUtils2.showToastSafe(activity, activity.getResources().getString(R.string.personal_removebacklist_success));
            refreshFollowViews();
        } else if (httpResult != null && StringUtils.isEmpty(httpResult.getErrorMessage())) {
            ToastUtils2.showToastSafe(activity, activity.getResources().getString(R.string.personal_removebacklist_fail));
        }
    }

    /** The page is told apart by its host activity, so events for it carry that activity's hash. */
    public int getFragmentHash(Activity activity) {
        return activity == null ? 0 : activity.hashCode();
    }

    private static boolean isFollowing(int relation) {
        return relation == 1 || relation == 4;
    }

    /** 0 becomes 1 and 2 (followed by them) becomes 4 on follow; 1 becomes 0 and 4 becomes 2 on unfollow. */
    private static void applyFollow(DynamicUserModel userModel, boolean follow) {
        int relation = userModel.isfollow;
        if (follow) {
            userModel.isfollow = relation == 2 ? 4 : 1;
        } else {
            userModel.isfollow = relation == 4 ? 2 : 0;
        }
    }

    private void setActionsVisible(boolean visible) {
        if (!visible) {
            if (headAttentionView != null) {
                headAttentionView.setVisibility(View.INVISIBLE);
            }
            if (titleAttentionView != null) {
                titleAttentionView.setVisibility(View.GONE);
            }
            if (blackEntry != null) {
                blackEntry.setVisibility(View.GONE);
            }
        } else if (userModel != null) {
            // The own page has no follow button and no blacklist entry.
            if (headAttentionView != null) {
                headAttentionView.setVisibility(notFriend ? View.INVISIBLE : View.VISIBLE);
            }
            if (blackEntry != null) {
                blackEntry.setVisibility(notFriend ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void refreshFollowViews() {
        if (userModel == null || notFriend || headerState != 0) {
            return;
        }
        int textRes;
        if (userModel.isfollow == 4) {
            textRes = R.string.community_each_follow;
        } else if (userModel.isfollow == 1) {
            textRes = R.string.community_followed;
        } else {
            textRes = R.string.community_follow;
        }
        String text = activity.getResources().getString(textRes);
        if (headAttentionView != null) {
            headAttentionView.setText(text);
            headAttentionView.setSelected(isFollowing(userModel.isfollow));
        }
        if (titleAttentionView != null) {
            titleAttentionView.setText(text);
            titleAttentionView.setSelected(isFollowing(userModel.isfollow));
        }
    }

    /** Brand accounts show their fans in the first column, everyone else in the fans column. */
    private void refreshFans(DynamicUserModel userModel) {
        TextView target = AccountAction.BRAND_ACCOUNT.getAccountType() == userModel.user_type ? attCountView : fansCountView;
        if (target == null) {
            return;
        }
        int fans = userModel.fans;
        target.setText(fans <= 0 ? "0" : fans <= 9999 ? String.valueOf(fans)
                : fans / 10000 + activity.getResources().getString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_1));
    }
}

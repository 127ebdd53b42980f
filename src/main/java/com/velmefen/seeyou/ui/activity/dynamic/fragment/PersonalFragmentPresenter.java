/*
 * Presenter behind a personal profile screen that holds the host Activity and the current
 * PersonalModel. It provides profile-level helpers: confirm dialogs, count formatting, building
 * the share-action list, routing a share, share analytics, reporting, local fan-count updates and
 * two chained guide popups. hasAccountReason, updateFans and the topic guide dereference the model
 * directly, so setPersonalModel must run before them; recordShareEvent and reportTopic skip their
 * work when it is null. Sharing results arrive through createShareListener, whose onSuccess turns
 * the share type into a description for recordShareEvent.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalDynamicHelper;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalShareModel;
import com.oblatia.period.base.account.AccountAction;
import com.velmefen.seeyou.util_seeyou.EventsUtils2;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PersonalFragmentPresenter {

    private String logTag = "PersonalfragmentPresenter";
    private PersonalModel personalModel;
    private Activity activity;

    public PersonalFragmentPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * btn1 labels the OK button and btn2 the cancel button; the title is the prompt string
     * resource on every dialog.
     */
    private void showConfirmDialog(String msg, String btn1, String btn2, ConfirmDialog.ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity, activity.getResources().getString(R.string.prompt), msg);
        dialog.setOnClickListener(listener);
        dialog.setButtonCancleText(btn2);
        dialog.setButtonOkText(btn1);
        dialog.show();
    }


    private void recordShareEvent(String desc) {
        // Nothing is recorded without a model. Only Oblatia and brand accounts log share events;
        // other account types record nothing.
        if (null == personalModel) return;
        if (personalModel.user_type == AccountAction.OBLATIA_ACCOUNT.getAccountType()) {
            EventsUtils2.getInstance().recordEventField(activity.getApplicationContext(), "myhgrzy-fx", -323, desc);
        } else if (personalModel.user_type ==  AccountAction.BRAND_ACCOUNT.getAccountType()) {
            EventsUtils2.getInstance().recordEventField(activity.getApplicationContext(), "pphzy-fx", -323, desc);
        }
    }

    /**
     * Builds an in-app router URI whose params value is the share model converted to JSON and
     * encoded by PersonalDynamicHelper. It returns false only when building that JSON throws, so
     * true means the URI was handed to Router, not that the share finished.
     */
    public boolean shareByUri(PersonalShareModel topicModel) {
        try {
            String uri = "oblatia:///share/do?params=" + PersonalDynamicHelper.getInstance(activity).encodeJsonObject(PersonalDynamicHelper.getInstance(activity).toShareJson(topicModel));
            Logger2.debug("share-do", "uri:" + uri);
            Router.getInstance().open(uri);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }


    /**
     * Counts from 1 to 9999 are shown exactly, and zero or negative counts show as 0. From 10000
     * up, the count is divided by 10000 with integer truncation and a localized suffix is
     * appended; for example, 25999 becomes 2 followed by the suffix.
     */
    public String formatCount(int count) {
        if (count <= 0) {
            return "0";
        } else if (count <= 9999) {
            return String.valueOf(count);
        } else {
            int qian = count / 10000;
            return qian + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_1);
        }
    }

    public PersonalModel getPersonalModel() {
        return personalModel;
    }

    /**
     * 构建分享列表
     */
    public List<PersonalTopicAction> buildShareActions(boolean isMine) {
        // PersonalShareDialog adds one item per entry in list order, so this fixes the display
        // order: message list and privacy first, work management only when isMine, and copy URL
        // last.
        List<PersonalTopicAction> topicActions = new ArrayList<PersonalTopicAction>();
        topicActions.add(PersonalTopicAction.SHARE_MESSAGE_LIST);
        topicActions.add(PersonalTopicAction.SHARE_PRIVACY);
        if (isMine) {
            topicActions.add(PersonalTopicAction.SHARE_WORK_MANAGEMENT);
        }
        topicActions.add(PersonalTopicAction.COPY_TOPIC_URL);

        return topicActions;
    }

    /**
     * Holds the listener from the most recent createShareListener call; each call replaces it.
     */
    private ShareCallback shareListener;

    public ShareCallback createShareListener() {
        shareListener = new ShareCallback() {
            @Override
            public void onStart(ShareType type) {

            }

            @Override
            public void onEditViewDisappear(ShareType type) {

            }

            @Override
            public void onSuccess(ShareType type) {
                // hashCode() here is the anonymous callback's own, so a success is recorded only
                // when the share type reports this callback's hash; results meant for other
                // callbacks are ignored.
                if (type != null && type.getHashCode() == hashCode()) {
                    String desc;
                    switch (type) {
                        case WX_CIRCLES:
                            desc = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_2);
                            break;
                        case WX_FRIENDS:
                            desc = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_3);
                            break;
                        case QQ_ZONE:
                            desc = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_4);
                            break;
                        case SINA:
                            desc = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_5);
                            break;
                        case SHARE_TALK:
                            desc = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_6);
                            break;
                        // Any other type, including QQ_FRIENDS, which PersonalShareDialog offers
                        // but this switch does not list, gets the generic description.
                        default:
                            desc = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalfragmentPresenter_string_7);
                            break;
                    }

                    recordShareEvent(desc);
                }

            }

            @Override
            public void onFailed(ShareType type, int code, String reason) {

            }
        };
        return shareListener;


    }


    /**
     * The position is passed on as the reported user's uid; no request is made when no model is
     * set.
     */
    public void reportTopic(int position) {
        if (personalModel != null) {
            FriendFollowController.getInstance().reportFriend(activity, position);
        }
    }

    /**
     * Changes only the cached fan count by one after a follow or unfollow and clamps it at zero;
     * for example, unfollowing at 0 fans gives -1, which is reset to 0. No request is sent.
     */
    public void updateFans(boolean followed) {
        int fans = personalModel.fans;
        if (followed) {
            personalModel.fans = (++fans);
        } else {
            personalModel.fans = (--fans);
        }
        if (personalModel.fans < 0) {
            personalModel.fans = 0;
        }

        Logger2.debug(logTag, "personalModel.fans:" + personalModel.fans + ",add:" + followed);
    }

    public void setPersonalModel(PersonalModel personalModel) {
        this.personalModel = personalModel;
    }

    /**
     * Normal accounts never report a reason; other account types do only when reason has
     * non-whitespace text, so a reason of spaces counts as none.
     */
    public boolean hasAccountReason() {
        if (AccountAction.NORMAL_ACCOUNT.getAccountType() == personalModel.user_type) {//普通用户
            return false;
        } else {
            if (personalModel.reason != null && personalModel.reason.trim().length() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Shows the first guide as a full-screen focusable popup that any touch dismisses; its dismiss
     * listener then opens the topic guide, so the two guides appear one after the other.
     */
    public void showGuidePopup(final View anchor) {
        View guideView = ViewFactory.getInstance(activity).getInflater().inflate(R.layout.layout_personal_guide_popup_win, null);

        final PopupWindow popupWindow = new PopupWindow(guideView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation);
        //监听窗口的消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTopicGuide(anchor);
                //popupWindow消失，执行状态栏的刷新
                StatusBarController.getInstance().refreshStatusBar(activity);
            }
        });
        View topicView = guideView.findViewById(R.id.top_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topicView.getLayoutParams();
        // Offsets the guide's top view by 4dp, converted to pixels for the screen density.
        layoutParams.topMargin = DeviceUtils2.dpToPx(activity, 4.0F);
        topicView.setLayoutParams(layoutParams);

        // The status bar is tinted to the guide background before the popup shows, and
        // refreshStatusBar runs again in the dismiss listener.
        StatusBarController.getInstance().setStatusBarColor(activity, activity.getResources().getColor(R.color.guide_bg));
        popupWindow.showAsDropDown(anchor);
    }

    public void showTopicGuide(final View anchor) {
        View guideView = ViewFactory.getInstance(activity).getInflater().inflate(R.layout.layout_topic_guide_popup_win, null);
        RelativeLayout relativeLayout = (RelativeLayout) guideView.findViewById(R.id.guide_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // When the profile has an account reason, the guide gets 102dp left and 195dp top margins;
        // otherwise the layout's own margins are kept.
        if (hasAccountReason()) {
            layoutParams.leftMargin = DeviceUtils2.dpToPx(activity, 102.0F);
            layoutParams.topMargin = DeviceUtils2.dpToPx(activity, 195.0F);
        }

        final PopupWindow popupWindow = new PopupWindow(guideView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        //动画
        popupWindow.setAnimationStyle(android.R.style.Animation);
        // The popup is shown before its dismiss listener is attached; the listener still applies
        // because dismissal only comes later, from a touch.
        popupWindow.showAsDropDown(anchor);

        //popupWindow消失，执行状态栏的刷新
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                StatusBarController.getInstance().refreshStatusBar(activity);
            }
        });
    }
}

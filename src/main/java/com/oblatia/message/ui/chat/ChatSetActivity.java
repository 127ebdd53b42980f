/*
 * Settings screen for a chat with one friend: it shows the friend's avatar and name and lets the
 * user open the friend's profile or hospital page, put the friend on the blacklist or take them
 * off it, report them, or clear the chat. onCreate reads the intent extras, binds the views, then
 * asks ChatController for follow info, which fills in the avatar and sets the blacklist state.
 * Blacklist changes go through a confirm dialog and then ChatController.setUserBlocked. Its
 * callback updates isBlacklisted and moves the switch to match; cancelling or failing puts the
 * switch back to isBlacklisted. A successful block also deletes the chat for this session.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;
import app.follow.model.UserFollowInfo;

import org.json.JSONObject;

public class ChatSetActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Built from the friend id and the current user id with combineKeyPair; the clear and delete
     * chat calls use it as the session key.
     */
    private String sessionId;
    private String friendId;
    private String friendName;
    private LinearLayout headerLayout;
    private LoaderImageView headerImage;
    private TextView userNameText;
    private RelativeLayout clearChatLayout;
    private SwitchNewButton blacklistSwitch;
    /**
     * Holds the blacklist state; the switch is always set back to this value after a dialog is
     * cancelled or a request fails.
     */
    private boolean isBlacklisted = false;
    private boolean isYmMerchant;
    /**
     * When above 0 the hospital page is opened by this id; otherwise it is opened by the friend
     * id.
     */
    private int hospitalId;
    private boolean isDoctor;
    private ImageView certifiedIcon;

    /**
     * This short form leaves out the merchant extras, so getIntentData falls back to false, 0 and
     * false for them.
     */
    public static void enterDetail(Context context, String friendId, String friendName) {
        Intent intent = new Intent();
        intent.setClass(context, ChatSetActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("friendName", friendName);
        context.startActivity(intent);
    }

    public static void enterDetail(Context context, String friendId, String friendName, boolean isYmMerchant, int hospitalId, boolean isDoctor) {
        Intent intent = new Intent();
        intent.setClass(context, ChatSetActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("friendName", friendName);
        intent.putExtra("isYmMerchant", isYmMerchant);
        intent.putExtra("hospitalId", hospitalId);
        intent.putExtra("isDoctor", isDoctor);
        context.startActivity(intent);
    }

    /**
     * Must run before initUI and initLogic, because initLogic reads friendName and isDoctor and
     * the click handlers read the ids.
     */
    private void getIntentData() {
        friendId = getIntent().getStringExtra("friendId");
        friendName = getIntent().getStringExtra("friendName");
        getIntent().getStringExtra("friendAvatar");
        // The current user id is turned into a string so that both halves of the pair are strings.
        sessionId = SdkUtils.combineKeyPair(friendId, StringUtils.valueOf(MessageController.getInstance().getUserId()));
        isYmMerchant = getIntent().getBooleanExtra("isYmMerchant", false);
        hospitalId = getIntent().getIntExtra("hospitalId", 0);
        isDoctor = getIntent().getBooleanExtra("isDoctor", false);
    }

    /**
     * 初始化布局类.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_set;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the extras come first, initUI binds the views, and initLogic then
        // fills those views, so swapping the last two would leave the fields null.
        getIntentData();
        initUI();
        initLogic();
    }

    private void initUI() {
        // titleBarCommon comes from the base activity.
        titleBarCommon.setTitle(R.string.chat_set);

        headerLayout = (LinearLayout) findViewById(R.id.linearHeader);
        headerImage = (LoaderImageView) findViewById(R.id.ivHeader);
        userNameText = (TextView) findViewById(R.id.tvUserName);
        certifiedIcon = (ImageView) findViewById(R.id.iv_msg_yimei_renzheng);

        RelativeLayout addBlacklistLayout = (RelativeLayout) findViewById(R.id.rlAddBlackList);
        RelativeLayout reportLayout = (RelativeLayout) findViewById(R.id.rlReport);
        clearChatLayout = (RelativeLayout) findViewById(R.id.rlClearChat);
        blacklistSwitch = (SwitchNewButton) findViewById(R.id.btnSwitch);

        headerLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        clearChatLayout.setOnClickListener(this);
        addBlacklistLayout.setOnClickListener(this);
        // The whole row and the switch both route to onClick; the switch also gets an
        // OnCheckListener in initLogic, and both paths choose the dialog by isBlacklisted.
        blacklistSwitch.setOnClickListener(this);
    }

    private void initLogic() {
        userNameText.setText(friendName);

        // The placeholder background stays until the avatar load finishes; both the success and
        // the failure callbacks clear it to transparent.
        headerImage.setBackgroundResource(R.drawable.apk_mine_photo);
        fetchSessionInfo();

        blacklistSwitch.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {
                // Chooses by the stored isBlacklisted rather than by isChecked, so the dialog
                // matches the real state even if the switch has already moved.
                if (isBlacklisted) {
                    showRemoveBlacklistDialog();
                } else {
                    StatisticsManager.onEvent(getApplicationContext(), "sz-hmd");
                    showAddBlacklistDialog();
                }
            }
        });

        certifiedIcon.setVisibility(isDoctor ? View.VISIBLE : View.GONE);
    }

    /**
     * When the result is null nothing changes: the placeholder stays and isBlacklisted keeps its
     * initial false.
     */
    private void fetchSessionInfo() {
        ChatController.getInstance().fetchSessionInfo(StringUtils.toInt(friendId), new SkinCallback() {
            @Override
            public void onNitifation(Object obj) {
                UserFollowInfo userFollowInfo = (UserFollowInfo) obj;
                if (userFollowInfo != null) {
                    ImageOptions imageOptions = new ImageOptions();
                    imageOptions.placeholderResId = R.drawable.apk_mine_photo;
                    imageOptions.width = 0;
                    imageOptions.height = 0;
                    imageOptions.radius = 0;
                    imageOptions.isCircle = true;
                    imageOptions.placeholderDrawable = AvatarPlaceholderUtil.getPlaceholder(getApplicationContext());
                    imageOptions.failureDrawable = AvatarPlaceholderUtil.getPlaceholder(getApplicationContext());
                    ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), headerImage, userFollowInfo.avatars, imageOptions, new AbstractImageLoader.LoadCallback() {
                        @Override
                        public void onExtend(Object... object) {

                        }

                        @Override
                        public void onFail(String url, Object... object) {
                            headerImage.setBackgroundResource(R.color.transparent);
                        }

                        @Override
                        public void onProgress(int p, int totalSize) {

                        }

                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... object) {
                            headerImage.setBackgroundResource(R.color.transparent);
                        }
                    });

                    // A followStatus of 3 is treated as blacklisted and any other value as not.
                    // Both branches move the switch with setCheckWithoutNotify.
                    if (userFollowInfo.followStatus == 3) {
                        isBlacklisted = true;
                        blacklistSwitch.setCheckWithoutNotify(true);
                    } else {
                        isBlacklisted = false;
                        blacklistSwitch.setCheckWithoutNotify(false);
                    }
                }
            }
        });
    }

    private void addBlacklist() {
        // The operation code 0 is used to add to the blacklist and 1 to remove; the string is the
        // progress text. Only a non-null true Boolean counts as success.
        ChatController.getInstance().setUserBlocked(this, StringUtils.toInt(friendId), 0, getResources().getString(R.string.adding_black_list), new SkinCallback() {
            @Override
            public void onNitifation(Object obj) {
                if (obj != null && ((Boolean) obj).booleanValue()) {
                    isBlacklisted = true;
                    blacklistSwitch.setCheckWithoutNotify(true);
                    // After a successful block the chat for this session is also deleted through
                    // ChatController.
                    onBlacklistAdded();
                    ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string
                            .personal_backlist_success));
                } else {
                    // isBlacklisted has not changed on failure, so this returns the switch to
                    // where it was before the tap.
                    blacklistSwitch.setCheckWithoutNotify(isBlacklisted);
                    ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string
                            .personal_backlist_fail));
                }
            }
        });
    }

    private void onBlacklistAdded() {
        ChatController.getInstance().deleteFriendChat(sessionId);
    }

    private void removeBlacklist() {
        ChatController.getInstance().setUserBlocked(this, StringUtils.toInt(friendId), 1, getResources().getString(R.string.removing_black_list), new SkinCallback() {
            @Override
            public void onNitifation(Object obj) {
                if (obj != null && ((Boolean) obj).booleanValue()) {
                    isBlacklisted = false;
                    blacklistSwitch.setCheckWithoutNotify(false);
                    ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string
                            .personal_removebacklist_success));
                } else {
                    blacklistSwitch.setCheckWithoutNotify(isBlacklisted);
                    ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string
                            .personal_removebacklist_fail));
                }
            }
        });
    }

    private void clearChatHistory() {
        ChatController.getInstance().clearFriendChat(sessionId);
    }

    /**
     * Cancelling puts the switch back to isBlacklisted; OK starts the request, and the switch is
     * updated only when the callback arrives.
     */
    private void showAddBlacklistDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.prompt, (int) R.string.add_black_list_tip);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancle() {
                blacklistSwitch.setCheckWithoutNotify(isBlacklisted);
            }

            @Override
            public void onOk() {
                addBlacklist();
            }
        });
        dialog.show();
    }

    private void showRemoveBlacklistDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.prompt, (int) R.string.personal_removebacklist_sure);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            public void onCancle() {
                blacklistSwitch.setCheckWithoutNotify(isBlacklisted);
            }

            public void onOk() {
                removeBlacklist();
            }
        });
        dialog.show();
    }

    /**
     * Cancelling does nothing because no switch has moved; OK clears this session's chat through
     * ChatController. The two button labels are replaced with fixed text.
     */
    private void showClearChatDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.prompt, (int) R.string.clear_chat_content_verify);
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancle() {

            }

            @Override
            public void onOk() {
                clearChatHistory();
            }
        });
        dialog.setButtonOkText("清除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }

    /**
     * When logged out it shows a toast, records a statistic, opens the login route and returns
     * without reporting. Otherwise it opens a web view on the report page URL with the friend id
     * appended, plus a comefrom parameter.
     */
    private void openReportPage() {
        try {
            if (!MessageController.getInstance().isUserLoggedIn()) {
                ToastUtils2.showToastSafe(this, getResources().getString(R.string.login_if_youwant_something));
                EventReporter.getInstance().recordStatistic(getApplicationContext(), "tc-dlcz", -334, "");
                Router.getInstance().open("oblatia:///login");
                return;
            }
            ChatController.getInstance().openWebView(ChatApiUrl.REPORT_PAGE.getUrl() + friendId + "&comefrom=其他");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        try {
            int id = view.getId();
            if (id == R.id.linearHeader) {
                StatisticsManager.onEvent(this, "sz-zl");
                // Merchants open a hospital page whose params are JSON encoded with Base64Util2.
                // For example hospitalId 15 gives {"id":15,"idType":0}, while hospitalId 0 with
                // friend id 42 gives {"id":42,"idType":1}. Other users get {"userId":42} on the
                // personal homepage route.
                if (isYmMerchant) {
                    JSONObject jSONObject = new JSONObject();
                    if (hospitalId > 0) {
                        jSONObject.put("id", hospitalId);
                        jSONObject.put("idType", 0);
                    } else {
                        jSONObject.put("id", StringUtils.toInt(friendId));
                        jSONObject.put("idType", 1);
                    }
                    String url = "oblatia:///cosmetology/hospital?params=" + new String(Base64Util2.encode(jSONObject.toString().getBytes()));
                    Router.getInstance().open(url);
                } else {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("userId", StringUtils.toInt(friendId));
                    String url = "oblatia:///personal/homepage?params=" + new String(Base64Util2.encode(jSONObject.toString().getBytes()));
                    Router.getInstance().open(url);
                }
            } else if (id == R.id.rlAddBlackList || id == R.id.btnSwitch) {
                if (isBlacklisted) {
                    showRemoveBlacklistDialog();
                } else {
                    StatisticsManager.onEvent(getApplicationContext(), "sz-hmd");
                    showAddBlacklistDialog();
                }
            } else if (id == R.id.rlReport) {
                StatisticsManager.onEvent(getApplicationContext(), "sz-jb");
                openReportPage();
            } else if (id == R.id.rlClearChat) {
                StatisticsManager.onEvent(getApplicationContext(), "sz-qc");
                showClearChatDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

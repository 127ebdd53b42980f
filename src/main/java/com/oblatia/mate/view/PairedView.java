/*
 * Builds the paired-state panel and runs the release of a pairing. attachTo inflates the layout,
 * starts two PAG animations, loads the mate's and the user's avatars with a day count, and wires
 * the stop-pairing and unlock-skin buttons; inside MateDetailActivity it hides the unlock button
 * and fireworks and sets a 48dp top margin on the stop button. Stop-pairing leads to
 * showReleaseConfirm, which checks the network, asks for confirmation and calls the release API
 * for the current group. On an accepted result it clears local group info, posts an INITIAL
 * MateStateChangeEvent, calls the optional OnStateResetListener, and posts a
 * MateSelectChangeEvent.
 */
package com.oblatia.mate.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import app.taltetor.TalteTorChangeListener;
import app.syvovik.TalteTorChangeModel;

import com.velmefen.seeyou.account.controller.GroupController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.quavolix.account.group.MateState;
import com.quavolix.account.group.event.MateStateChangeEvent;
import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.pagview.QuavolixPagView;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.mate.detail.MateDetailActivity;
import com.oblatia.mate.http.mode.MateOperateResult;
import com.oblatia.mate.manager.MateManager;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import netcallback.ResultListener;

import app.helpers.NetworkErrorUtils;

import mate.MateSelectChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.libpag.PAGView;

public class PairedView extends AbstractViewListener {
    /**
     * Shared by both avatar loads in attachTo and filled in once by the constructor.
     */
    private ImageOptions imageOptions = new ImageOptions();
    private final LayoutInflater inflater;
    private Activity activity;
    private OnStateResetListener listener;

    public PairedView(Activity activity, LayoutInflater inflater) {
        this.inflater = inflater;
        this.activity = activity;
        // 122dp square avatars with a 61dp radius, half the side, so the rounded corners meet as a
        // circle; the app photo drawable shows both while loading and on failure.
        int avatarSize = DensityUtilsKt.dpToPx(122f);
        imageOptions.width = avatarSize;
        imageOptions.height = avatarSize;
        imageOptions.radius = DensityUtilsKt.dpToPx(61.0f);
        imageOptions.roundAsCircle = true;
        imageOptions.placeholder = imageOptions.failHolder = R.drawable.apk_mine_photo;
        // reset is inherited and runs only after the image options are filled in.
        reset();
    }

    /**
     * True only when the hosting activity is MateDetailActivity; attachTo uses it to trim the
     * layout.
     */
    private boolean isInDetailActivity() {
        return activity != null && activity instanceof MateDetailActivity;
    }

    private void onStopPairingClicked(View view) {
        showReleaseConfirm();
    }


    private void onUnlockSkinClicked(View view) {
        showSkinUnlocked();
    }

    /**
     * Optional; each call site checks for null, so a PairedView with no listener still posts its
     * events on release.
     */
    public void setListener(OnStateResetListener listener) {
        this.listener = listener;
    }

    /**
     * Opened from the stop-pairing button. Without a network it only shows a toast; otherwise it
     * logs the event and opens a confirm dialog whose body text depends on whether isMateMaster2
     * is true.
     */
    @Override
    public void showReleaseConfirm() {
        //无网不可打开
        if (!NetworkErrorUtils.isNetworkConnected()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }
        MateManager.getInstance().sendEvent("hw_blms_jcgx", 2, null);
        String message = AccountMateManager.getInstance().isMateMaster2() ? DynamicLangController.getPluginString(R.string.mate_confirm_to_release_content_invite) : DynamicLangController.getPluginString(R.string.mate_confirm_to_release_content);

        ConfirmDialog dialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.mate_confirm_to_release_title), message);
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.mate_confirm_to_release));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.mate_confirm_to_think));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                //无网不可点击确定
                if (NetworkErrorUtils.isNetworkConnected()) {
                    MateManager.getInstance().sendEvent("hw_blms_jcgxqd", 2, null);
                    // Connectivity is checked again here because it can change while the dialog is
                    // open; the release targets the group id GroupController holds at the moment
                    // of the tap.
                    long groupId = GroupController.getInstance().getGroupId();
                    MateManager.getInstance().getApi().releaseMate(groupId, new ResultListener<MateOperateResult>() {
                        @Override
                        public void onError(int i, String s) {
                            // Uses the server message when present, else the generic slow-network
                            // text; for example an empty s shows net_slow.
                            String desc = TextUtils.isEmpty(s) ? DynamicLangController.getPluginString(R.string.net_slow) : s;
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), desc);
                        }

                        @Override
                        public void onSuccess(MateOperateResult data) {
                            // The release counts as done when getSuccess() is true or the error
                            // code is 1; both lead to the same local reset. A null result falls to
                            // the error toast below.
                            if (data != null && (data.getSuccess() || data.getError_code() == 1)) {
                                // Local group info is cleared first, ahead of both events posted
                                // below.
                                AccountMateManager.getInstance().resetUserGroupInfo2();
                                // When getMode() returns 10, the INITIAL event and the listener
                                // reset wait for handleJoin's onTalteTorChanged callback.
                                // Otherwise they fire at once.
                                if (BizHelper.getInstance11().getMode() == 10) {
                                    MateManager.getInstance().handleJoin(activity, new TalteTorChangeListener() {
                                        @Override
                                        public void onTalteTorChanged(@NonNull Activity activity, @NonNull TalteTorChangeModel talteTorChangeModel) {
                                            MateStateChangeEvent updateEvent = new MateStateChangeEvent();
                                            updateEvent.state = MateState.INITIAL;
                                            EventBus.getDefault().post(updateEvent);
                                            if (listener != null) {
                                                listener.onStateReset();
                                            }
                                        }

                                        @Override
                                        public void onTalteTorChangeRequested(@NonNull Activity activity, @NonNull TalteTorChangeModel talteTorChangeModel) {

                                        }
                                    });
                                } else {
                                    MateStateChangeEvent updateEvent = new MateStateChangeEvent();
                                    updateEvent.state = MateState.INITIAL;
                                    EventBus.getDefault().post(updateEvent);
                                    if (listener != null) {
                                        listener.onStateReset();
                                    }
                                }
                                // Posted as soon as the success branch finishes: after the INITIAL
                                // event in the immediate case, but without waiting for
                                // handleJoin's callback in the other.
                                EventBus.getDefault().post(new MateSelectChangeEvent(true, null));
                            } else {
                                // Covers a null result and a result that is neither successful nor
                                // code 1; the server's error_message replaces the default text
                                // only when it is non-empty.
                                String msg = DynamicLangController.getPluginString(R.string.net_slow);
                                if (data != null && !TextUtils.isEmpty(data.getError_message())) {
                                    msg = data.getError_message();
                                }

                                ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
                            }
                        }
                    });
                } else {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /**
     * Inflates view_paired with attachToRoot false and adds the root to parent itself only after
     * the button listeners are set; detail-page adjustments are made after addView.
     */
    @Override
    public void attachTo(ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_paired, parent, false);
        View button = root.findViewById(R.id.button_stop_pairing);
        View unlockButton = root.findViewById(R.id.button_unlock_skin);
        QuavolixPagView pagView = root.findViewById(R.id.love_pagview);
        pagView.setPath("assets://love_pagview.pag");
        pagView.setRepeatCount(-1);
        pagView.play();

        QuavolixPagView fireworksView = root.findViewById(R.id.fireworks_pagview);
        fireworksView.setPath("assets://fireworks_pagview.pag");
        fireworksView.setRepeatCount(1);
        fireworksView.play();

        /**
         * 为了让烟花总能停在同一个位置（不是全部播放完，消失了），添加监听播放完成到末帧，就停下来
         */
        fireworksView.addListener(new PAGView.PAGViewListener() {
            @Override
            public void onAnimationStart(PAGView pagView) {

            }

            @Override
            public void onAnimationEnd(PAGView pagView) {
                fireworksView.setProgress(1.0d);
            }

            @Override
            public void onAnimationCancel(PAGView pagView) {

            }

            @Override
            public void onAnimationRepeat(PAGView pagView) {

            }

            @Override
            public void onAnimationUpdate(PAGView pagView) {

            }
        });

        // Avatars and the day count are filled only when a first relation exists; with none, the
        // layout keeps its own defaults and the buttons are still wired.
        GroupRelation userRelation = AccountMateManager.getInstance().getUserFirstRelationInfo();
        if (userRelation != null) {
            String mateAvatar = AccountMateManager.getInstance().getMateAvatar2();
            String ownAvatar = UserPhotoManager.getInstance().getAvatarUrl(AppContextHolder.getContext());
            LoaderImageView avatarLeft = root.findViewById(R.id.avatar_left);
            LoaderImageView avatarRight = root.findViewById(R.id.avatar_right);
            // The mate's avatar goes on the left and the user's own on the right, both through the
            // shared circular imageOptions.
            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), avatarLeft, mateAvatar, imageOptions, null);
            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), avatarRight, ownAvatar, imageOptions, null);
            TextView dayText = root.findViewById(R.id.mate_day);
            // Shown days never drop below 1: getBind_days() of 0 displays 1, and 7 displays 7; the
            // number is locale-formatted before going into the mate_day string.
            int day = Math.max(1, userRelation.getBind_days());
            dayText.setText(DynamicLangController.getPluginFormattedString(R.string.mate_day, UnitTextFormatter.Companion.formatNumber(day)));
        }
        button.setOnClickListener(v -> onStopPairingClicked(v));
        // The same event name is sent with 1 each time the panel is attached and with 2 when the
        // release dialog opens.
        MateManager.getInstance().sendEvent("hw_blms_jcgx", 1, null);
        unlockButton.setOnClickListener(v -> onUnlockSkinClicked(v));
        parent.addView(root);
        /**
         * 详情页中：
         * 去掉解锁情侣皮肤按钮；
         * 脱单后烟花动效不展示；
         * 解除情侣关系按钮的位置上移；与页面内容留出一定的距离
         */
        if (isInDetailActivity()) {
            unlockButton.setVisibility(View.GONE);
            // The button's layout params are cast to margin params, given a 48dp top margin and
            // set back so the new margin is applied.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            if (params != null) {
                params.topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 48.0f);
                button.setLayoutParams(params);
            }
            fireworksView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a fixed toast string that is not looked up through DynamicLangController like the
     * other texts.
     */
    public void showSkinUnlocked() {
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), "已解锁情侣皮肤");
    }

    /**
     * Called after a successful release, once the INITIAL event has been posted.
     */
    public interface OnStateResetListener {
        public void onStateReset();
    }
}

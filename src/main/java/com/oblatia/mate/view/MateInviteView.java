/*
 * Renders the invite state: the user's invite code, its expiry, and controls to resend, share or
 * cancel it. The code arrives either through setText, which parses the JSON carried by the
 * state-change event, or through a fetch in attachTo. bindInviteView then fills the views from the
 * inviteCode field, so that field must be set before it runs. Server results with error code 1
 * lead to fetchPairedState, which posts PAIRED on EventBus when the user already has a group.
 * Cancelling goes through a confirm dialog and posts INITIAL on success. User actions report
 * analytics events through MateManager.sendEvent.
 */
package com.oblatia.mate.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavolix.account.group.MateState;
import com.quavolix.account.group.event.MateStateChangeEvent;
import com.quavolix.account.group.model.Group;
import com.quavolix.circle.R;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.common.apm.util.PreferenceUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.mate.http.mode.InviteCode;
import com.oblatia.mate.http.mode.MateOperateResult;
import com.oblatia.mate.manager.MateManager;
import app.account.mate.AccountMateManager;
import app.AppContextHolder;
import app.helpers.NetworkErrorUtils;
import common.callback.Callback2;
import netcallback.ResultListener;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MateInviteView extends AbstractViewListener {
    private final LayoutInflater inflater;
    private Activity activity;
    /**
     * The one code that every handler reads. Fetch, resend and setText replace it, and it stays
     * null until one of them succeeds.
     */
    private InviteCode inviteCode;
    private LoadingView loadingView;

    public MateInviteView(Activity activity, LayoutInflater inflater) {
        this.inflater = inflater;
        this.activity = activity;
        reset();
    }

    @Override
    public void attachTo(ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_invite, parent, false);
        loadingView = view.findViewById(R.id.loading_view);
        // Tapping the loading view reruns attachTo on the same parent, which inflates a fresh
        // layout and repeats the whole load.
        loadingView.setOnClickListener(v -> onRetryClick(parent, v));

        if (!NetworkErrorUtils.isNetworkConnected()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }

        // A code already restored by setText is bound at once with no request; otherwise the code
        // is fetched.
        if (inviteCode != null && inviteCode.getHas_invite_code()) {
            bindInviteView(view);
        } else {
            if (!NetworkErrorUtils.isNetworkConnected()) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
                loadingView.setStatus(30300001);
                return;
            }

            MateManager.getInstance().getApi().fetchInviteCode(1, new ResultListener<InviteCode>() {
                @Override
                public void onSuccess(InviteCode inviteCode) {
                    loadingView.setStatus(0);
                    MateInviteView.this.inviteCode = inviteCode;
                    // A null result or error code 1 hands over to the group check; any other
                    // result is bound into the captured view.
                    if (inviteCode == null || inviteCode.getError_code() == 1 ) {
                        fetchPairedState(aBoolean -> retryFetch(aBoolean));
                    } else {
                        bindInviteView(view);
                    }
                }

                // Receives true only when the user has no group, and then dismisses the dialog and
                // shows net_slow. The false case is already handled inside fetchPairedState.
                private void retryFetch(Boolean aBoolean) {
                    if (aBoolean) {
                        DialogManager.dismissDialog(activity);
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.net_slow));
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // A failed fetch sets the loading view to its error status and toasts the
                    // server message as given.
                    loadingView.setStatus(50500001);
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), errMsg);
                }
            });
        }
        // The view is added right after the request starts. The asynchronous callbacks fill this
        // same captured view later.
        parent.addView(view);
    }

    /**
     * Shows a blocking dialog and requests the user's group. A null group calls back true; a
     * non-null group toasts, posts PAIRED and calls back false. On a request error the callback is
     * never called. A null callback is allowed.
     */
    private void fetchPairedState(Callback2<Boolean> callback) {
        DialogManager.showMessage(activity, "");
        AccountMateManager.getInstance().requestUserGroupInfo2(new ResultListener<Group>() {
            @Override
            public void onError(int errCode, String errMsg) {
                DialogManager.dismissDialog(activity);
                errMsg = TextUtils.isEmpty(errMsg) ? DynamicLangController.getPluginString(R.string.net_slow) : errMsg;
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), errMsg);
            }

            @Override
            public void onSuccess(Group group) {
                DialogManager.dismissDialog(activity);
                if (group == null) {
                    if (callback != null) {
                        callback.call(true);
                    }
                } else {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.mate_already_has_mate));
                    MateStateChangeEvent event = new MateStateChangeEvent();
                    event.state = MateState.PAIRED;
                    EventBus.getDefault().post(event);
                    if (callback != null) {
                        callback.call(false);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for a new code and reports its error code. It stores the code in the field
     * before branching, so the group check and bindInviteView both see it. Here parent is the
     * invite layout itself, so a rebind updates the views in place.
     */
    private void requestInviteCode(View parent) {
        DialogManager.showMessage(activity, "");
        MateManager.getInstance().getApi().resendInviteCode(1, new ResultListener<InviteCode>() {
            @Override
            public void onSuccess(InviteCode inviteCode) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("click_status", inviteCode.getError_code());
                MateManager.getInstance().sendEvent("hw_blms_sxdm", 2, params);
                DialogManager.dismissDialog(activity);
                MateInviteView.this.inviteCode = inviteCode;
                if (inviteCode.getError_code() == 1) {
                    fetchPairedState(aBoolean -> retryFetch(aBoolean));
                } else {
                    bindInviteView(parent);
                }
            }

            // fetchPairedState has already dismissed the dialog by this point, so only the toast
            // is shown when no group exists.
            private static void retryFetch(Boolean aBoolean) {
                if (aBoolean) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.net_slow));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                DialogManager.dismissDialog(activity);
                errMsg = TextUtils.isEmpty(errMsg) ? DynamicLangController.getPluginString(R.string.net_slow) : errMsg;
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), errMsg);
            }
        });
    }

    private boolean hasShownShareTip() {
        // Defaults to false, so for a new user the share tip shows until the first successful
        // share.
        return (boolean) PreferenceUtils.getValue(AppContextHolder.getContext(), shareTipKey(), false);
    }

    private static String shareTipKey() {
        // Keyed by user id so each account keeps its own flag. For example, user id 42 gives
        // "mate_invite_state_share_state_42".
        return "mate_invite_state_share_state_" + BizHelper.getInstance11().getTbUserId2();
    }

    private void onRetryClick(ViewGroup parent, View v) {
        attachTo(parent);
    }


    private void onResendClick(View parent, View v) {
        if (!NetworkErrorUtils.isNetworkConnected()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }
        requestInviteCode(parent);
    }

    /**
     * True means the group check found no group. In that case it reports status 0, reveals the
     * tip, persists the flag and opens the share route with the composed text. False means the
     * user is already paired, and only status 1 is reported.
     */
    private void shareInviteCode(TextView shareTipView, Boolean aBoolean) {
        if (aBoolean) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("click_status", 0);
            MateManager.getInstance().sendEvent("hw_blms_fsdm", 2, params);
            if (shareTipView != null) {
                shareTipView.setVisibility(View.VISIBLE);
            }
            markShareTipShown();
            // The lines are joined with newlines, and the current invite code is embedded in the
            // fifth text line, so inviteCode must be non-null here.
            String content = DynamicLangController.getPluginString(R.string.share_invite_code_text1) + "\n" +
                    DynamicLangController.getPluginString(R.string.share_invite_code_text2) + "\n" +
                    DynamicLangController.getPluginString(R.string.share_invite_code_text3) + "\n" +
                    "https://share.example/invite" + "\n" +
                    DynamicLangController.getPluginString(R.string.share_invite_code_text4) + "\n" +
                    DynamicLangController.getPluginString(R.string.share_invite_code_text5) + inviteCode.getInvite_code() + " \u2b05\ufe0f\n" +
                    DynamicLangController.getPluginString(R.string.share_invite_code_text6);

            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("text", content);
            Router.getInstance().navigate("oblatia:///mate/share", params1);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("click_status", 1);
            MateManager.getInstance().sendEvent("hw_blms_fsdm", 2, params);
        }
    }

    private void onShareClick(TextView shareTipView, View v) {
        // Offline clicks report click_status 2 and stop before any request is made.
        if (!NetworkErrorUtils.isNetworkConnected()) {
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("click_status", 2);
            MateManager.getInstance().sendEvent("hw_blms_fsdm", 2, params1);
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }
        // 172800000 ms is 48 hours
        if (inviteCode == null || inviteCode.getStatus() == 4 || (inviteCode.getExpired_at() * 1000L) - System.currentTimeMillis() >= 172800000L) {
            // Reports click_status 3 and shows the expired tip instead of sharing.
            HashMap<String, Object> params = new HashMap<>();
            params.put("click_status", 3);
            MateManager.getInstance().sendEvent("hw_blms_fsdm", 2, params);
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.invite_code_expired_tips));
            return;
        }

        // Sharing continues only after the group check confirms the user still has no partner.
        fetchPairedState(aBoolean -> shareInviteCode(shareTipView, aBoolean));
    }

    private void onCancelInviteClick(View v) {
        if (!NetworkErrorUtils.isNetworkConnected()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }

        // Reports the cancel click with an empty parameter map before the confirm dialog opens.
        HashMap<String, Object> params = new HashMap<>();
        MateManager.getInstance().sendEvent("hw_blms_qxyq", 2, params);
        showReleaseConfirm();
    }

    private void markShareTipShown() {
        PreferenceUtils.putValue(AppContextHolder.getContext(), shareTipKey(), true);
    }

    /**
     * Reads the inviteCode field without a null check and reports exposure events for the resend,
     * share and cancel controls each time it binds. The share tip is only ever made visible here,
     * never hidden.
     */
    private void bindInviteView(View view) {
        TextView inviteCodeView = view.findViewById(R.id.tv_invite_code);
        ImageView resendButton = view.findViewById(R.id.iv_resend_invite);
        resendButton.setOnClickListener(v -> onResendClick(view, v));
        MateManager.getInstance().sendEvent("hw_blms_sxdm", 1, null);

        TextView inviteExpireAtView = view.findViewById(R.id.invite_code_expire);
        TextView shareInviteTips = view.findViewById(R.id.tv_share_invite_tips);
        if (!hasShownShareTip()) {
            shareInviteTips.setVisibility(View.VISIBLE);
        }

        View shareButton = view.findViewById(R.id.button_share_invite);
        MateManager.getInstance().sendEvent("hw_blms_fsdm", 1, null);
        shareButton.setOnClickListener(v -> onShareClick(shareInviteTips, v));

        inviteCodeView.setText(inviteCode.getInvite_code());
        Calendar calendar = Calendar.getInstance();
        // The server expiry is in seconds, so it is multiplied by 1000 before use; for example, 90
        // becomes 90000 ms. The 1000L literal keeps the product in long arithmetic.
        calendar.setTimeInMillis(inviteCode.getExpired_at() * 1000L);

        String date = DateFormatUtil.Helper.formatDateMedium(calendar);
        // Status 4 shows the resend button and the expired text. Any other status hides resend and
        // shows the formatted expiry date.
        if (inviteCode.getStatus() != 4) {
            resendButton.setVisibility(View.GONE);
            inviteExpireAtView.setText(DynamicLangController.getPluginFormattedString(R.string.invite_code_expire_at, date));
        } else {
            resendButton.setVisibility(View.VISIBLE);
            inviteExpireAtView.setText(DynamicLangController.getPluginString(R.string.invite_code_expired));
        }

        TextView cancelButton = view.findViewById(R.id.button_cancel_invite);
        cancelButton.setOnClickListener(this::onCancelInviteClick);
        MateManager.getInstance().sendEvent("hw_blms_qxyq", 1, null);
    }

    @Override
    public void setText(String text) {
        // Blank text is ignored. A parse failure is printed and leaves the previous inviteCode in
        // place.
        if (!TextUtils.isEmpty(text)) {
            try {
                inviteCode = new Gson().fromJson(text, InviteCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showReleaseConfirm() {
        // The OK button is labelled to keep thinking and does nothing. The cancel button triggers
        // onCancle, which runs the cancellation, and touches outside cannot dismiss the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, null, DynamicLangController.getPluginString(R.string.mate_confirm_to_cancel_invite));
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.mate_confirm_to_think));
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.mate_confirm_to_cancel));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancle() {
                if (!NetworkErrorUtils.isNetworkConnected()) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
                    return;
                }
                DialogManager.showMessage(activity, "");
                // Shows a blocking dialog while the cancellation request runs; every outcome
                // dismisses it.
                MateManager.getInstance().getApi().cancelInvite(1, new ResultListener<MateOperateResult>() {
                    @Override
                    public void onSuccess(MateOperateResult inviteCode) {
                        HashMap<String, Object> params = new HashMap<>();
                        MateManager.getInstance().sendEvent("hw_blms_qxyqqd", 2, params);
                        DialogManager.dismissDialog(activity);
                        // A null result or error code 1 hands over to the group check. Otherwise a
                        // success toast appears and INITIAL is posted so the screen returns to its
                        // start state.
                        if (inviteCode == null || inviteCode.getError_code() == 1) {
                            fetchPairedState((aBoolean) -> retryCancel(aBoolean));
                        } else {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.invite_code_cancel_success));
                            MateStateChangeEvent event = new MateStateChangeEvent();
                            event.state = MateState.INITIAL;
                            EventBus.getDefault().post(event);
                        }
                    }

                    private void retryCancel(Boolean aBoolean) {
                        // Receives true only when the user has no group, and then shows net_slow.
                        // The paired case was already toasted and posted by fetchPairedState.
                        if (aBoolean) {
                            DialogManager.dismissDialog(activity);
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.net_slow));
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        DialogManager.dismissDialog(activity);
                        errMsg = TextUtils.isEmpty(errMsg) ? DynamicLangController.getPluginString(R.string.net_slow) : errMsg;
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), errMsg);
                    }
                });

            }

            @Override
            public void onOk() {
            }
        });
        confirmDialog.show();
    }
}

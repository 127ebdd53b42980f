/*
 * Renders the screen shown before the user has a partner and starts the invite flow from it.
 * attachTo inflates the layout, fills text by the current mode and builds a paging carousel with
 * arrow buttons. It also wires the invite button, which it finds on the separate root view. The
 * invite button leads to showReleaseConfirm, which checks the network, then login, then fetches an
 * invite code and announces the next state by posting a MateStateChangeEvent on EventBus. The
 * constructor registers with ExtendOperationDispatcher, so onDestroy must run to unregister it.
 */
package com.oblatia.mate.view;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmefen.seeyou.protocol.MineSeeyouMainStub;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.quavolix.account.group.MateState;
import com.quavolix.account.group.event.MateStateChangeEvent;
import com.quavolix.circle.R;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.mate.http.mode.InviteCode;
import com.oblatia.mate.manager.MateManager;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.skin.SkinManager2;

import app.AppContextHolder;
import app.account.mate.AccountMateManager;
import netcallback.ResultListener;

import app.helpers.NetworkErrorUtils;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MateInitialView extends AbstractViewListener implements ExtendOperationListener {
    private final LayoutInflater inflater;
    private Activity activity;
    private final View rootView;
    /**
     * Set just before the login screen opens. Only excuteExtendOperation clears it, and only when
     * action -40801 arrives while it is set.
     */
    private boolean invitePending = false;

    /**
     * Registers this instance as an extended-operation listener right away, so it receives
     * dispatcher callbacks even before attachTo runs.
     */
    public MateInitialView(Activity activity, LayoutInflater inflater, View rootView) {
        this.inflater = inflater;
        this.activity = activity;
        this.rootView = rootView;
        ExtendOperationDispatcher.getInstance().addListener(this);
        reset();
    }

    /**
     * Starts from the first completely visible position and targets the one before it. When no
     * item is fully visible, as can happen mid-swipe, the position is -1 and the click does
     * nothing.
     */
    private static void scrollToPrevious(RecyclerView recyclerView, View view) {
        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (firstVisiblePosition != -1) {
            recyclerView.smoothScrollToPosition(firstVisiblePosition - 1);
        }
    }

    /**
     * Also starts from the first completely visible position and steps forward one. For example,
     * with item 2 fully shown, the target is 3.
     */
    private static void scrollToNext(RecyclerView recyclerView, View view) {
        int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (lastVisiblePosition != -1) {
            recyclerView.smoothScrollToPosition(lastVisiblePosition + 1);
        }

    }


    private void onInviteButtonClick(View v) {
        showReleaseConfirm();
    }

    @Override
    public void showReleaseConfirm() {
        // The network check comes first, so no login screen or request starts while offline.
        if (!NetworkErrorUtils.isNetworkConnected()) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }

        // Without a real token, the flag is set and login opens. The fetch below runs only on a
        // later call once a token exists.
        if (!BizHelper.getInstance11().hasRealToken()) {
            invitePending = true;
            LoginActivity.enterActivity(activity, new LoginListener() {
                @Override
                public void onLoginResult(int requestCode, HashMap obj) {
                    // After login, a user who already has group data and is not the master goes to
                    // the home page. Anyone else re-enters this method, and if the token is still
                    // missing, that re-entry opens login again.
                    if (AccountMateManager.getInstance().hasMateData2() && !AccountMateManager.getInstance().isMateMaster2()) {
                        ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(false);
                    } else {
                        showReleaseConfirm();
                    }
                }
            });
            return;
        }

        // A blocking message dialog covers the request. Both onSuccess and onError dismiss it
        // first.
        DialogManager.showMessage(activity, "");
        MateManager.getInstance().getApi().fetchInviteCode(1, new ResultListener<InviteCode>() {
            @Override
            public void onSuccess(InviteCode inviteCode) {
                DialogManager.dismissDialog(activity);
                HashMap<String, Object> params = new HashMap<>();
                // The server error code is reported as click_status before the result is acted on.
                params.put("click_status", inviteCode.getError_code());
                MateManager.getInstance().sendEvent("hw_blms_ljbl", 2, params);

                // A positive error code means the group relation is checked on the server and the
                // outcome goes to showPairedResult. Zero or a negative code moves straight to the
                // INVITE state.
                if (inviteCode.getError_code() > 0) {
                    MateManager.getInstance().checkGroupRelations(activity, true, aBoolean -> showPairedResult(inviteCode, aBoolean));
                } else {
                    MateStateChangeEvent event = new MateStateChangeEvent();
                    // The code is serialized into event.params only when one exists, so the invite
                    // view can restore it through its setText without a second request.
                    if (inviteCode.getHas_invite_code()) {
                        event.params = new Gson().toJson(inviteCode);
                    }
                    event.state = MateState.INVITE;
                    EventBus.getDefault().post(event);
                }
            }

            // When showPaired is true, this posts INVITE like the success path. Otherwise a master
            // gets the already-paired toast and a PAIRED event, and anyone else gets the server
            // error message, or net_slow when that message is empty.
            private static void showPairedResult(InviteCode inviteCode, Boolean showPaired) {
                if (showPaired) {
                    MateStateChangeEvent event = new MateStateChangeEvent();
                    if (inviteCode.getHas_invite_code()) {
                        event.params = new Gson().toJson(inviteCode);
                    }
                    event.state = MateState.INVITE;
                    EventBus.getDefault().post(event);
                } else if (AccountMateManager.getInstance().isMateMaster2()) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.mate_already_has_mate));
                    MateStateChangeEvent event = new MateStateChangeEvent();
                    event.state = MateState.PAIRED;
                    EventBus.getDefault().post(event);
                } else {
                    String msg = DynamicLangController.getPluginString(R.string.net_slow);
                    msg = !TextUtils.isEmpty(inviteCode.getError_message()) ? inviteCode.getError_message() : msg;
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                DialogManager.dismissDialog(activity);
                // An empty server message falls back to the localized net_slow text, so the toast
                // is never blank.
                errMsg = TextUtils.isEmpty(errMsg) ? DynamicLangController.getPluginString(R.string.net_slow) : errMsg;
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), errMsg);
            }
        });
    }

    @Override
    public void attachTo(ViewGroup parent) {
        // Inflated with attachToRoot false; the view is added to parent only at the end, after all
        // wiring is done.
        View view = inflater.inflate(R.layout.view_initial, parent, false);
        TextView textView = view.findViewById(R.id.mate_title);
        ImageView mateIcon = view.findViewById(R.id.mate_icon);
        // Lets the icon flip horizontally under right-to-left layouts.
        mateIcon.getDrawable().setAutoMirrored(true);
        float textSize = textView.getTextSize();
        // Vertical gradient from y=0 to twice the text size, with CLAMP holding the end colour
        // beyond it. With 20px text, for example, the colour runs from 0 to 40px.
        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, textSize * 2.0f, SkinManager2.getInstance().getColor(R.color.color_B24AFF), SkinManager2.getInstance().getColor(R.color.color_FF71A0), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        // Setting a shader on the paint does not redraw by itself, so the view is invalidated.
        textView.invalidate();

        TextView middleTitle1 = view.findViewById(R.id.mate_second_description1);
        TextView middleTitle2 = view.findViewById(R.id.mate_second_description2);

        TextView bottomDescription1 = view.findViewById(R.id.mate_third_description_1);
        TextView bottomDescription2 = view.findViewById(R.id.mate_third_description_2);
        TextView bottomDescription3 = view.findViewById(R.id.mate_third_description_3);

        // Mode 1 and mode 2 get their own text sets and every other mode gets the third set. Only
        // mode 2 shows the third bottom line.
        if (BizHelper.getInstance11().getMode() == 1) {
            middleTitle1.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_second_pregnancy_1));
            middleTitle2.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_second_pregnancy_2));
            bottomDescription1.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_pregnancy_1));
            bottomDescription2.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_pregnancy_2));
            bottomDescription3.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_pregnancy_3));
            bottomDescription3.setVisibility(View.GONE);
        } else if (BizHelper.getInstance11().getMode() == 2) {
            middleTitle1.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_second_preparing_1));
            middleTitle2.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_second_preparing_2));
            bottomDescription1.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_preparing_1));
            bottomDescription2.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_preparing_2));
            bottomDescription3.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_preparing_3));
            bottomDescription3.setVisibility(View.VISIBLE);
        } else {
            middleTitle1.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_second_period_1));
            middleTitle2.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_second_period_2));
            bottomDescription1.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_period_1));
            bottomDescription2.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_period_2));
            bottomDescription3.setText(DynamicLangController.getPluginString(R.string.mate_home_initial_third_period_3));
            bottomDescription3.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new InitialAdapter(activity));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new EdgePaddingItemDecoration(activity, 8));
        // The snap helper makes each fling settle on a single item, so the arrows move one page at
        // a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                int end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                // The left arrow hides on the first item and the right arrow on the last. If no
                // item is completely visible, the positions are -1 and both arrows stay visible.
                view.findViewById(R.id.iv_left_into).setVisibility(start == 0 ? View.INVISIBLE : View.VISIBLE);
                view.findViewById(R.id.iv_right_into).setVisibility(end == itemCount - 1 ? View.INVISIBLE : View.VISIBLE);
                // Under a right-to-left locale, both arrows are mirrored with scaleX -1. This
                // repeats on every scroll but always sets the same value.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL)
                {
                    view.findViewById(R.id.iv_right_into).setScaleX(-1);
                    view.findViewById(R.id.iv_left_into).setScaleX(-1);
                }
            }
        });
        view.findViewById(R.id.iv_left_into).setOnClickListener(v -> scrollToPrevious(recyclerView, v));
        view.findViewById(R.id.iv_right_into).setOnClickListener(v -> scrollToNext(recyclerView, v));

        // The invite button lives in rootView, not in the inflated layout, so it is looked up
        // there.
        View inviteButton = this.rootView.findViewById(R.id.button_invite);
        inviteButton.setOnClickListener(this::onInviteButtonClick);
        // Reports the view's exposure with stage 1, while the invite click path reports stage 2.
        MateManager.getInstance().sendEvent("hw_blms_ljbl", 1, null);

        parent.addView(view);
    }

    /**
     * 操作拓展
     *
     * @param action 动作
     * @param obj    参数
     */
    @Override
    public void excuteExtendOperation(int action, Object obj) {
        // Acts only on action -40801 while an invite is pending, and clears the flag first so
        // later broadcasts are ignored. It applies the same home-page redirect rule as the login
        // callback.
        if (action == -40801 && invitePending) {
            invitePending = false;
            if (AccountMateManager.getInstance().hasMateData2() && !AccountMateManager.getInstance().isMateMaster2()) {
                ProtocolInterpreter.getDefault().create(MineSeeyouMainStub.class).jumpToHomePage(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in the constructor. Without it, the dispatcher keeps this
        // view and its activity reachable.
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }
}

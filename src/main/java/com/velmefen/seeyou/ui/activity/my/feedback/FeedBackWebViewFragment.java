package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Web page fragment for the help/feedback screen. It adds a red-dot entry to the feedback form and
 * routes the right title button to the chat. Street mode (fromStreet) reads and clears counter 26
 * and the "Oblatia reply" flag; otherwise it uses counter 25 and the plain reply flag.
 */
public class FeedBackWebViewFragment extends WebViewFragment implements ExtendOperationListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    private TextView dotView;
    private boolean fromStreet;
    private boolean newMsg;
    public static final String SHOW_RIGHT_BUTTON = "show_right_button";

    static {
        ajc$preClinit();
    }

    /**
     * Runs once at class load. It builds the static join point that describes onClick, and onClick
     * passes it to the click aspect on every tap.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedBackWebViewFragment.java", FeedBackWebViewFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackWebViewFragment",
                        "android.view.View", "v", "", "void"), 66);
    }

    /**
     * With call params in the intent and no URL given, the page falls back to the shop help URL
     * and title and switches to street mode. This affects which counter the red dot uses.
     */
    public void getIntentData() {
        super.getIntentData();
        newMsg = getActivity().getIntent().getExtras().getBoolean("is_new_msg", false);
        fromStreet = getActivity().getIntent().getBooleanExtra("is_from_street", false);
        if (UriCallParams.hasCallParams(getActivity().getIntent()) && StringUtils.isEmpty(mUrl)) {
            fromStreet = true;
            mUrl = ProtocolInterpreter.getDefault().create(HomePageProtocol.class).getShopHelpUrl(getActivity().getApplicationContext());
            mTitle = getActivity().getResources().getString(R.string.shopping_help);
        }
        // The right button is shown unless the launcher explicitly passes false.
        bShowShare = getActivity().getIntent().getBooleanExtra(SHOW_RIGHT_BUTTON, true);
    }

    public int getLayout() {
        return R.layout.layout_feedback_webview_fragment;
    }

    protected void initUI(View view) {
        super.initUI(view);
        tvRight.setText(R.string.feedback);
    }

    protected void initView(View view) {
        super.initView(view);
        TextView btnFeedback = (TextView) view.findViewById(R.id.btn_feedback);
        TextView tvFeedback = (TextView) view.findViewById(R.id.tv_feedback);
        dotView = (TextView) view.findViewById(R.id.dot);
        ((RelativeLayout) view.findViewById(R.id.rl_feedback)).setVisibility(8);
        btnFeedback.setOnClickListener(new FeedbackButtonClickListener(this));
        tvFeedback.setOnClickListener(new FeedbackTextClickListener(this));
        // Needs dotView, so it must stay after the lookup above.
        updateRedDot();
        SkinManager2.getInstance().setViewSkin(btnFeedback, R.drawable.btn_red_selector);
    }

    /**
     * Wraps the click in a closure so the aspect's around advice decides whether onClickBody runs.
     * Any Throwable from the advice is rethrown unchanged.
     */
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new FeedBackWebViewFragmentAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Click handling that runs inside the click aspect
    static final void onClickBody(FeedBackWebViewFragment fragment, View view, JoinPoint joinPoint) {
        // The title button opens the chat. Every other view falls through to the base fragment's
        // handler.
        if (view == fragment.tvRight) {
            FeedbackEntranceManager.Companion companion = FeedbackEntranceManager.Companion;
            if (companion.getInstance().shouldShowEntranceDialog()) {
                // The dialog is disabled before it is shown, so it appears at most once. Later
                // taps go straight to the chat.
                companion.getInstance().disableEntranceDialog();
                ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity(), "即将进入晴川人工客服对话", "我们可能申请您的相机权限、相册权限、麦克风权限及存储权限用于问题反馈。若您拒绝上述权限申请，您将无法上传或拍摄图片、视频及录音与客服交流，但不影响使用文本沟通。");
                // Touching outside must not dismiss it; only the two buttons close it.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setButtonOkText("继续");
                confirmDialog.setButtonCancleText("关闭");
                confirmDialog.setOnClickListener(new ChatDialogListener(fragment));
                confirmDialog.show();
                return;
            }
            fragment.openQiyuChat();
            return;
        }
        fragment.super$onClick(view);
    }

    /**
     * Lets a checked Throwable escape without declaring it. The cast is erased, so the original
     * exception is thrown as is.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onClick(View view) {
        super.onClick(view);
    }

    final void openQiyuChat() {
        Router.getInstance().open("oblatia:///qiyu/chat?params=eyJncm91cElkIjogNDgwODE1ODc4fQ==");
    }

    public void excuteExtendOperation(int operation, Object obj) {
        switch (operation) {
            // -409 is the operation goToFeedback dispatches after clearing the reply flag.
            // Receiving it recomputes the dot.
            case -409:
                updateRedDot();
                return;
            default:
                return;
        }
    }

    /**
     * The dot shows only when the reply flag is set and the counter is above zero. Either
     * condition missing hides it (8 = GONE, 0 = VISIBLE). Counter 26 goes with the Oblatia flag and
     * 25 with the plain one; goToFeedback clears the same pairs.
     */
    private void updateRedDot() {
        MineController mineController = MineController.getInstance();
        FeedBackController feedBackController = FeedBackController.getInstance(getActivity());
        Context applicationContext = getActivity().getApplicationContext();
        int count;
        if (fromStreet) {
            count = mineController.getCount(applicationContext, 26);
            if (!feedBackController.hasNewOblatiaReply(getActivity()) || count <= 0) {
                dotView.setVisibility(8);
            } else {
                mineController.setBadgeCount(applicationContext, dotView, count);
                dotView.setVisibility(0);
            }
        } else {
            count = mineController.getCount(applicationContext, 25);
            if (!feedBackController.hasNewReply(getActivity()) || count <= 0) {
                dotView.setVisibility(8);
            } else {
                mineController.setBadgeCount(applicationContext, dotView, count);
                dotView.setVisibility(0);
            }
        }
    }

    final void goToFeedback() {
        StatisticsManager.onEvent(getActivity(), "bzyfk-wdyjfk");
        // Hidden at once, so the dot does not linger while the form opens.
        dotView.setVisibility(8);
        if (fromStreet) {
            StatisticsManager.onEvent(getActivity().getApplicationContext(), "yzjbz-tjfk");
            FeedBackController.getInstance(getActivity()).setHasNewOblatiaReply(getActivity(), false);
            IsNewStatus.click(getActivity().getApplicationContext(), 26, true);
        } else {
            FeedBackController.getInstance(getActivity()).setHasNewReply(getActivity(), false);
            IsNewStatus.click(getActivity().getApplicationContext(), 25, true);
        }
        // Dispatched after the flag and counter are cleared, so listeners recomputing their dots
        // see the cleared state.
        ExtendOperationDispatcher.getInstance().dispatch(-409, "");
        FeedBackActivity.start(getActivity(), fromStreet);
    }

}

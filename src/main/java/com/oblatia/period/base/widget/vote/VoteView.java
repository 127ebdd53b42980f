/*
 * Shows a pair of vote buttons or, once voted, a VoteProgressBarWrap, and submits the vote when a
 * button is clicked. A click goes from onClick through the AspectJFix around advice and
 * ClickHandlerClosure to handleButtonClick, which checks for a listener and network, lets the
 * listener intercept, then calls requestVote; the request uses the caller's VoteRequest or a
 * lazily made DefaultVoteRequest, and its callback re-enables the buttons and reports to the
 * listener. Item, group and option ids are set through the chained setters before a click, since
 * requestVote reads them from fields. Attaching registers with EventBus for skin updates;
 * detaching unregisters and cancels the request through release.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.R;
import com.oblatia.period.base.net.NetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import voting.DefaultVoteRequest;

/**
 * 投票双按钮选项
 */
public class VoteView extends FrameLayout implements View.OnClickListener {

    private VoteProgressBarWrap progressBarWrap;   // 投票进度
    private View buttonContainer;      // 投票按钮容器
    private TextView leftButton,   // 投票按钮
            rightButton; // 投票按钮

    /**
     * Read when the request is sent and again when its callback runs, so changing them while a
     * vote is pending changes what the listener is told.
     */
    private int itemId, groupId; // 当前投票项的itemId、groupId
    private List<Integer> optionIds;   // 当前投票项对应的选项
    /**
     * Only one is used per vote: setRequester drops the default one, and requestVote creates the
     * default only while no requester is set.
     */
    private VoteRequest requester, defaultRequester; // 投票请求处理器
    private VoteListener listener; // 投票监听器
    private boolean voted;  // 是否投票了
    /**
     * Applied to the progress display by setVoted(false); GONE hides it, while VISIBLE shows
     * results before voting.
     */
    private int hiddenVisibility = GONE;  // 隐藏投票状态下的可见状态，默认为隐藏

    static {
        // Builds pointcutStaticPart before any instance exists, so onClick always has a static
        // join point; the field is declared later without an initializer, and adding one would
        // reset it to null after this block runs.
        initJoinPoints();
    }

    public VoteView(@NonNull Context context) {
        this(context, null);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * 执行投票，requester不为空时使用requester进行网络请求
     * 否则，使用默认的实现进行网络
     */
    private void requestVote() {
        // Buttons stay disabled until the callback fires, which blocks a second vote while one is
        // in flight.
        disableButtons();
        VoteRequest req = requester;
        if (req == null) {
            if (defaultRequester == null) {
                defaultRequester = new DefaultVoteRequest();
            }
            req = defaultRequester;
        }
        // Both callback paths re-enable the buttons before telling the listener, so the listener
        // may disable them again.
        req.submit(itemId, groupId, optionIds, new NetCallback<Object>() {
            @Override
            public void onSuccess(NetResponse<Object> result, Object rawData) {
                enableButtons();
                if (listener != null) {
                    listener.onVoteSucceeded(itemId, groupId, optionIds, rawData);
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable error) {
                enableButtons();
                if (listener != null) {
                    listener.onVoteFailed(itemId, groupId, optionIds, error);
                }
            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater inflater = ViewFactory.getInstance(context.getApplicationContext()).getLayoutInflater();
        // Inflating with this as parent attaches the layout directly, so the lookups below search
        // this view's children.
        View root = inflater.inflate(R.layout.layout_vote_view, this);
        // 投票进度
        progressBarWrap = (VoteProgressBarWrap) root.findViewById(R.id.vote_progress_wrap);
        buttonContainer = root.findViewById(R.id.button_container);
        leftButton = (TextView) root.findViewById(R.id.text_view_3);
        rightButton = (TextView) root.findViewById(R.id.text_view_4);

        // 设置按钮点击监听
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Called last because it styles the buttons found above.
        applySkin();
    }

    private void setBackgroundSafely(View view, Drawable background) {
        if (view != null && background != null) {
            view.setBackground(background);
        }
    }

    private void applySkin() {

        int color = SkinManager2.getInstance().getColor(R.color.red_bt);
        // One drawable, white_an with a 1 dp red_bt border and 4 dp corners, is built per call and
        // shared by both buttons, so each skin refresh recolors them together.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DisplayUtils.dpToPx(AppContextHolder.getApplication(), 4));
        bg.setColor(SkinManager2.getInstance().getColor(R.color.white_an));
        bg.setStroke(DisplayUtils.dpToPx(AppContextHolder.getApplication(), 1), SkinManager2.getInstance().getColor(R.color.red_bt));
        if (leftButton != null) {
            leftButton.setTextColor(color);

            setBackgroundSafely(leftButton, bg);
            leftButton.setBackgroundDrawable(bg);
        }
        if (rightButton != null) {
            rightButton.setTextColor(color);

            setBackgroundSafely(rightButton, bg);
        }
    }

    /**
     * 设置按钮不可用
     */
    public void disableButtons() {
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
    }

    /**
     * 启用投票按钮
     */
    public void enableButtons() {
        leftButton.setEnabled(true);
        rightButton.setEnabled(true);
    }

    public int getVoteProgress() {
        return progressBarWrap.getProgress();
    }

    /**
     * 是否投票
     */
    public boolean isVoted() {
        return voted;
    }

    /**
     * 释放资源
     */
    public void release() {
        // A caller-supplied requester takes precedence and the default is cancelled only when none
        // was supplied; after release the next vote uses a new DefaultVoteRequest unless
        // setRequester is called again.
        if (requester != null) {
            requester.cancel();
            requester = null;
        } else if (defaultRequester != null) {
            defaultRequester.cancel();
            defaultRequester = null;
        }
        // Guarded so release can run both directly and from onDetachedFromWindow without
        // unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void refreshSkin() {
        if (progressBarWrap != null) {
            progressBarWrap.refreshSkin();
        }
        applySkin();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because a view can be attached more than once, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(android.view.View v) {
        try {
            // The JoinPoint records this view as both this and target, and the clicked view as its
            // argument.
            JoinPoint joinPoint = Factory.makeJP(pointcutStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // Order must match ClickHandlerClosure.run, which reads the view, the clicked view and
            // the join point by index.
            Object[] args = {this, v, joinPoint};
            // handleButtonClick runs only when the advice invokes this closure, which carries the
            // arguments there.
            aspect.aroundOnClick(new ClickHandlerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable from the advice unchanged, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Left is text_view_3 and right text_view_4; a click does nothing without a listener, and
     * without network it only shows the not_network toast. The listener returns true to take over
     * the click itself, false to let the vote be sent.
     */
    static final void handleButtonClick(VoteView voteView, android.view.View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.text_view_3 && voteView.listener != null) {
            if (!NetworkUtils.isNetworkAvailable(voteView.getContext().getApplicationContext())) {
                ToastUtils2.showToastSafe(voteView.getContext().getApplicationContext(), DynamicLangController.getPluginString(R.string.not_network));
                return;
            }
            // 拦截处理
            if (voteView.listener != null && !voteView.listener.onLeftButtonClick(v)) {
                voteView.requestVote();
            }
        } else if (id == R.id.text_view_4 && voteView.listener != null) {
            if (!NetworkUtils.isNetworkAvailable(voteView.getContext().getApplicationContext())) {
                ToastUtils2.showToastSafe(voteView.getContext().getApplicationContext(), DynamicLangController.getPluginString(R.string.not_network));
                return;
            }
            if (voteView.listener != null && !voteView.listener.onRightButtonClick(v)) {
                voteView.requestVote();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the pending request and stops skin updates; a view attached again
        // re-registers in onAttachedToWindow, and requestVote then makes a new default requester.
        release();
    }

    private static JoinPoint.StaticPart pointcutStaticPart;

    /**
     * Builds the static part describing onClick's execution, which onClick reuses for every join
     * point it makes.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("VoteView.java", VoteView.class);
        pointcutStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.widget.vote.VoteView", "android.view.View", "v", "", "void"), 154);
    }

    // 不声明受检异常而重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so any Throwable leaves without a throws clause;
        // returning RuntimeException lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Delivered on the main thread, so refreshSkin can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinUpdateEvent(SkinUpdateEvent event) {
        refreshSkin();
    }

    /**
     * 投票监听器
     */
    public static interface VoteListener {

        /**
         * 是否拦截左点击事件，返回true则拦截
         */
        boolean onLeftButtonClick(View v);

        /**
         * 是否拦截右点击事件，返回true则拦截
         */
        boolean onRightButtonClick(View v);

        /**
         * 投票成功回调
         *
         * @param rawData  原始数据
         * @param itemId   当前投票项所属的item
         * @param groupId  当前投票项所属的group
         * @param optionId 投票的选项id列表
         */
        void onVoteSucceeded(int itemId, int groupId, List<Integer> optionId, Object rawData);

        /**
         * 投票失败
         *
         * @param itemId   当前投票项所属的item
         * @param groupId  当前投票项所属的group
         * @param optionId 投票的选项id列表
         * @param error    错误
         */
        void onVoteFailed(int itemId, int groupId, List<Integer> optionId, Throwable error);
    }

    /**
     * 投票请求接口，处理网络请求
     */
    public static interface VoteRequest {

        /**
         * 进行投票请求
         */
        void submit(int itemId, int groupId, List<Integer> optionId, NetCallback<Object> callback);

        /**
         * 取消投票请求
         */
        void cancel();
    }

    /**
     * 当前投票隐藏的可见状态
     */
    public VoteView setHiddenVisibility(int visibility) {
        hiddenVisibility = visibility;
        return this;
    }

    /**
     * 设置投票状态
     */
    public VoteView setVoted(boolean voted) {
        this.voted = voted;
        // setHiddenVisibility must be called before setVoted(false) for its value to apply on this
        // call.
        if (voted) {
            // 已经投票隐藏投票按钮
            this.progressBarWrap.setVisibility(VISIBLE);
            this.buttonContainer.setVisibility(GONE);
        } else {
            // 没有投票的情况下显示可见状态，默认为隐藏
            this.progressBarWrap.setVisibility(hiddenVisibility);
            // 没有投票显示投票按钮
            this.buttonContainer.setVisibility(VISIBLE);
        }
        // Buttons are re-enabled in both states, undoing a disable left by a pending request.
        enableButtons();
        return this;
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String text) {
        // The same text labels the button and the matching side of the progress display.
        this.leftButton.setText(text);
        this.progressBarWrap.setLeftText(text);
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String text) {
        this.rightButton.setText(text);
        this.progressBarWrap.setRightText(text);
    }

    /**
     * 设置进度条的进度
     */
    public void setVoteProgress(int progress) {
        this.progressBarWrap.setProgress(progress);
    }

    /**
     * 设置投票选项对应的id，支持批量
     */
    public VoteView setOptionIds(List<Integer> optionIds) {
        // The list is stored as given and passed to the requester and listener as is.
        this.optionIds = optionIds;
        return this;
    }

    /**
     * 设置投票所在项的itemId
     */
    public VoteView setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * 设置监听
     */
    public VoteView setListener(VoteListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置投票请求处理器
     */
    public VoteView setRequester(VoteRequest requester) {
        this.requester = requester;
        this.defaultRequester = null;
        return this;
    }

    /**
     * 设置投票所在项的groupId
     */
    public VoteView setGroupId(int groupId) {
        this.groupId = groupId;
        return this;
    }

}

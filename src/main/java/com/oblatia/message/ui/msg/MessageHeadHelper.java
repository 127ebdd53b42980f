/*
 * Drives the message header's like, comment and fans entries. bindView stores the count views and
 * sets this as their click listener. It also registers exposure reporting and fills the badges
 * from MessageCommunityController. A click enters onClick, goes through AspectJFix's around advice
 * and ClickAdviceClosure2, and ends in handleClick, which opens the community message feed and
 * reports a click event. bindView must succeed before refreshCounts or updateBackground runs,
 * because both use the views it stores.
 */
package com.oblatia.message.ui.msg;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.Router;
import com.oblatia.message.R;
import com.oblatia.message.controller.MessageCommunityController;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

public class MessageHeadHelper implements View.OnClickListener {

    private LinearLayout headBgLayout; // 头部点赞、评论、粉丝整体的布局
    private TextView likeNumTv;
    private TextView commentNumTv;
    private TextView fansNumTv;
    /**
     * Position values passed to the community feed route, one per header entry.
     */
    public final static int LIKE_POSITION = 1;
    public final static int COMMENT_POSITION = 2;
    public final static int FANS_POSITION = 3;
    /**
     * Application context taken once at construction and used for exposure tracking and badges.
     */
    private Context mContext;

    public MessageHeadHelper() {
        mContext = AppContextHolder.getContext();
    }

    /**
     * Builds one BI report map. This class uses action "1" for exposure and "2" for clicks. The
     * key is 10032, 10033 or 10034, matching the like, comment and fans entries as paired in
     * handleClick. redirect_uri and mysn are always sent empty.
     */
    private HashMap buildParams(String action, int accountKey) {
        HashMap params = new HashMap();
        params.put("action", action);
        params.put("msg_account_key", accountKey);
        params.put("redirect_uri", "");
        params.put("mysn", "");
        return params;
    }

    // 打开社交消息列表页面
    private void openCommunityFeeds(int position) {
        HashMap args = new HashMap();
        args.put("extra_param_position", position);
        // The entry's position travels as extra_param_position, so the feed opens on like (1),
        // comment (2) or fans (3).
        Router.getInstance().navigate("oblatia", "/feeds/communityMessage", args);
    }

    public int getOffset() {
        return 0;
    }

    /**
     * 根据未读总数设置不同的背景样式
     *
     * @param totalUnread
     */
    public void updateBackground(int totalUnread) {
        // Any positive unread total selects the selector background. Zero or a negative total uses
        // the other drawable.
        if (totalUnread > 0) {
            headBgLayout.setBackgroundResource(R.drawable.apk_top_white_msg_selector);
        } else {
            headBgLayout.setBackgroundResource(R.drawable.white_all_radius_8);
        }
    }


    /**
     * A null view returns early and leaves every view field unset. Later calls to refreshCounts or
     * updateBackground would then hit null views.
     */
    public void bindView(View view) {
        if (view == null)
            return;

        likeNumTv = view.findViewById(R.id.message_head_like_num_tv);
        commentNumTv = view.findViewById(R.id.message_head_comment_num_tv);
        fansNumTv = view.findViewById(R.id.message_head_fans_num_tv);
        headBgLayout = view.findViewById(R.id.head_bg_ll);
        view.findViewById(R.id.message_head_like_ll).setOnClickListener(this);
        view.findViewById(R.id.message_head_comment_ll).setOnClickListener(this);
        view.findViewById(R.id.message_head_fans_ll).setOnClickListener(this);

        //曝光监听
        BiTracker.INSTANCE.trackExposure(mContext, view, "message_fragment_" + hashCode(), 0, new Runnable() {
            @Override
            public void run() {
                // When the header is exposed, one exposure report with action 1 is sent for each
                // of the three entries. The exposure key includes this instance's hashCode, so
                // each helper tracks separately.
                BiTracker.INSTANCE.reportBiEvent(buildParams("1", 10032));
                BiTracker.INSTANCE.reportBiEvent(buildParams("1", 10033));
                BiTracker.INSTANCE.reportBiEvent(buildParams("1", 10034));
            }
        });

        ((ImageView)view.findViewById(R.id.arrow_like)).getDrawable().setAutoMirrored(true);
        ((ImageView)view.findViewById(R.id.arrow_comment)).getDrawable().setAutoMirrored(true);
        ((ImageView)view.findViewById(R.id.arrow_fans)).getDrawable().setAutoMirrored(true);
        // Badges are filled as the last step of binding, after the views are found.
        refreshCounts();
    }

    /**
     * For each entry, a nonzero total with no unread items shows only a small red dot. Otherwise
     * the total goes to the badge. For example, count 5 with unread 0 shows a dot, count 5 with
     * unread 2 shows badge 5, and count 0 passes 0 to setBadgeCount.
     */
    public void refreshCounts() {
        int likeCount = MessageCommunityController.getInstance().getCount(10032);
        if (MessageCommunityController.getInstance().getUnreadCount(10032) == 0 &&
                likeCount != 0) {
            showBadge(likeNumTv);
        } else {
            setBadgeCount(likeNumTv, likeCount);
        }
        int commentCount = MessageCommunityController.getInstance().getCount(10033);
        if (MessageCommunityController.getInstance().getUnreadCount(10033) == 0 &&
                commentCount != 0) {
            showBadge(commentNumTv);
        } else {
            setBadgeCount(commentNumTv, commentCount);
        }
        int fansCount = MessageCommunityController.getInstance().getCount(10034);
        if (MessageCommunityController.getInstance().getUnreadCount(10034) == 0 &&
                fansCount != 0) {
            showBadge(fansNumTv);
        } else {
            setBadgeCount(fansNumTv, fansCount);
        }
    }


    private void showBadge(TextView textView) {
        // Visibility is forced on before the dot is drawn, since the view may have been hidden by
        // an earlier badge update.
        textView.setVisibility(View.VISIBLE);
        ViewUtilController.getInstance().setSmallRedDot(AppContextHolder.getContext(), textView, 0);
    }

    private void setBadgeCount(TextView textView, int count) {
        ViewUtilController.getInstance().setBadgeWithStyle(mContext, textView, count, 0, 0, false);
    }
    /**
     * Describes the onClick execution join point. It is built once in the static initializer and
     * reused for every click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MessageHeadHelper.java", MessageHeadHelper.class);
        // Declares this class's public void onClick(View v) as a method-execution join point.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.MessageHeadHelper", "android.view.View", "v", "", "void"), 134);
    }

    /**
     * Click logic reached through ClickAdviceClosure2 when the advice proceeds. The view id
     * selects an entry, which opens the feed at its position and reports action 2 with that
     * entry's key. Any other id does nothing.
     */
    static final void handleClick(MessageHeadHelper this$0, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.message_head_like_ll) {
            this$0.openCommunityFeeds(MessageHeadHelper.LIKE_POSITION);
            BiTracker.INSTANCE.reportBiEvent(this$0.buildParams("2", 10032));
        } else if (id == R.id.message_head_comment_ll) {
            this$0.openCommunityFeeds(MessageHeadHelper.COMMENT_POSITION);
            BiTracker.INSTANCE.reportBiEvent(this$0.buildParams("2", 10033));
        } else if (id == R.id.message_head_fans_ll) {
            this$0.openCommunityFeeds(MessageHeadHelper.FANS_POSITION);
            BiTracker.INSTANCE.reportBiEvent(this$0.buildParams("2", 10034));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh join point per click carries this and the view, so the advice can inspect
            // the call.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = new Object[] { this, v, joinPoint };
            // handleClick runs only if AspectJFix's around advice proceeds with this closure.
            aspect.aroundOnClick(new ClickAdviceClosure2(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // 将通知切面抛出的异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked exceptions escape without being declared. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}

/*
 * Backs the comment list of one dynamic post, drawing each comment as styled text whose author and
 * reply-target names are UserClickableSpans that open a personal page. getView binds the text, a
 * tap listener and a long-press listener to each row. A tap reaches DynamicCommentListener only
 * after a login check and only when the comment's userId differs from
 * UserController.getLatestTimestamp. A long press opens a TopActionDialog, and its choices copy
 * the text at once or go through a ConfirmDialog to delete or report the comment through
 * HomeDynamicController. After a delete the entry is removed from the model's own list and
 * resultListener is told, leaving any refresh to that listener.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.TopActionDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.ClickableLinkMovementMethod;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.core.StringUtils;
import dynamic.DynamicCommentListener;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * 动态评论适配器
 */
public class DynamicCommentAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Receives plain taps on a row; when null, taps do nothing after the login check.
     */
    DynamicCommentListener actionListener;
    /**
     * Passed unchanged to actionListener.onCommentClick.
     */
    int sourceType;
    /**
     * Same List object as dynamicModel.dynamicCommentModelList, not a copy, so removals made
     * through the model show up here; it stays null when the model or its list is null.
     */
    private List<DynamicCommentModel> comments;
    private HomeDynamicModel dynamicModel;
    /**
     * Called with a null result after a comment is deleted; may be null.
     */
    ResultListener resultListener;

    public DynamicCommentAdapter(Activity context, int sourceType, HomeDynamicModel dynamicModel,
            DynamicCommentListener actionListener, ResultListener resultListener) {
        this.activity = context;
        this.sourceType = sourceType;
        this.dynamicModel = dynamicModel;
        if (dynamicModel != null && dynamicModel.dynamicCommentModelList != null) {
            this.comments = dynamicModel.dynamicCommentModelList;
        }
        this.actionListener = actionListener;
        this.resultListener = resultListener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * The id is the position, so ids shift when an earlier comment is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        View commentView;
        // A recycled row reuses its tagged holder; only a fresh inflate creates a holder and
        // stores it in the tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            commentView = (View) ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_dynamic_comment_item, parent);
            holder.contentView = (CustomUrlTextView) commentView.findViewById(R.id.tvComment);
            commentView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
            commentView = convertView;
        }
        DynamicCommentModel comment = comments.get(position);

        // Text, movement method and both listeners are reset on every bind because a recycled row
        // still carries the previous comment's values.
        holder.contentView.setText(buildCommentText(activity, comment));
        // Set together with the text so that touches on it can reach the UserClickableSpans.
        holder.contentView.setMovementMethod(ClickableLinkMovementMethod.getInstance());

        bindCommentActions(holder, dynamicModel, position, comment);
        return commentView;
    }

    /**
     * New listener instances are made on each bind, each holding this bind's comment, model and
     * position, so a recycled row never acts on an earlier comment.
     */
    private void bindCommentActions(CommentViewHolder holder, HomeDynamicModel dynamicModel, int position,
            DynamicCommentModel comment) {
        holder.contentView.setOnClickListener(new CommentClickListener(this, comment, dynamicModel, position));
        holder.contentView.setOnLongClickListener(new CommentLongClickListener(this, dynamicModel, comment));
    }

    /**
     * Builds "name：content", or "name + reply word + target name：content" when toUserId is
     * positive, with both names trimmed, coloured colour_a and wrapped in a UserClickableSpan.
     * Span bounds come from the trimmed lengths: for "Ann", a reply word of length 2 and "Bob",
     * the spans cover 0 to 3 and 5 to 8. If anything throws, for example a null screenName, the
     * error is printed and the spannable built so far is returned, which is the empty one if the
     * failure came before the text was built.
     */
    private SpannableString buildCommentText(Context context, DynamicCommentModel comment) {
        String replay = DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_7);
        SpannableString spannable = new SpannableString("");
        try {
            if (comment.toUserId > 0) {
                String startUserName = comment.screenName.trim();
                String endUserName = comment.toScreenName.trim();
                String text = startUserName + replay + endUserName + "：" + comment.content;
                spannable = new SpannableString(text);

                spannable.setSpan(new UserClickableSpan(comment.userId), 0, startUserName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.colour_a)), 0,
                        startUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The target span starts after the author name and the reply word and runs for the
                // length of the target name.
                spannable.setSpan(new UserClickableSpan(comment.toUserId), startUserName.length() + replay.length(),
                        startUserName.length() + replay.length() + endUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.colour_a)),
                        startUserName.length() + replay.length(), startUserName.length() + replay.length()
                                + endUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String startUserName = comment.screenName.trim();
                String text = startUserName + "：" + comment.content;
                spannable = new SpannableString(text);
                spannable.setSpan(new UserClickableSpan(comment.userId), 0, startUserName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.colour_a)), 0,
                        startUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Keeps the text view found at inflate time so that binds skip findViewById.
     */
    class CommentViewHolder {
        CustomUrlTextView contentView;
    }

    /**
     * Long-press handler holding the adapter, model and comment captured when the row was bound.
     */
    class CommentLongClickListener implements View.OnLongClickListener {
        final DynamicCommentAdapter adapter;

        final DynamicCommentModel comment;

        final HomeDynamicModel dynamicModel;

        CommentLongClickListener(DynamicCommentAdapter adapter, HomeDynamicModel dynamicModel, DynamicCommentModel comment) {
            this.adapter = adapter;
            this.dynamicModel = dynamicModel;
            this.comment = comment;
        }

        @Override
        public boolean onLongClick(View v) {
            try {
                // isOther is true only when both the post's userId and the comment's userId differ
                // from UserController.getLatestTimestamp; isMe compares only the comment's userId.
                boolean isOther = dynamicModel.userId != UserController.getInstance().getLatestTimestamp(adapter.activity)
                        && comment.userId != UserController.getInstance().getLatestTimestamp(adapter.activity);
                boolean isMe = comment.userId == UserController.getInstance().getLatestTimestamp(adapter.activity);
                // A comment id of zero or below forces isOther to true whatever the ids are.
                if (comment.id <= 0) {
                    isOther = true;
                }
                // Captured here and handed to ActionChoiceListener, which later sends it with the
                // delete request.
                final int dynamicId = dynamicModel.id;
                TopActionDialog dialog = new TopActionDialog(adapter.activity, v, isOther, true, isMe, false,
                        new ActionChoiceListener(this, dynamicId));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the long press unconsumed, so the view's click listener can
            // still run when the touch ends.
            return false;
        }

        /**
         * Maps the dialog's index to an action: 0 asks to confirm deletion, 1 copies the comment
         * text at once, 3 asks to confirm a report; any other index does nothing.
         */
        class ActionChoiceListener implements TopActionDialog.OnActionSelectedListener {
            final int dynamicId;
            final CommentLongClickListener longClickListener;

            ActionChoiceListener(CommentLongClickListener longClickListener, int dynamicId) {
                this.longClickListener = longClickListener;
                this.dynamicId = dynamicId;
            }

            @Override
            public void onActionSelected(int index) {
                switch (index) {
                    case 0:
                        try {
                            ConfirmDialog confirmDialog = new ConfirmDialog(longClickListener.adapter.activity,
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_3),
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_4));
                            confirmDialog.setOnClickListener(new DeleteConfirmListener(this));
                            confirmDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            boolean isYou = StringUtils.copyToClipboard(longClickListener.adapter.activity.getApplicationContext(),
                                    longClickListener.comment.content);
                            // The toast text depends on whether copyToClipboard returned true or
                            // false.
                            if (isYou) {
                                ToastUtils2.showToastSafe(longClickListener.adapter.activity.getApplicationContext(),
                                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_1));
                            } else {
                                ToastUtils2.showToastSafe(longClickListener.adapter.activity.getApplicationContext(),
                                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_2));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            // The report prompt places the commenter's screenName between two
                            // localized strings.
                            ConfirmDialog confirmDialog = new ConfirmDialog(longClickListener.adapter.activity,
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_3),
                                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_5)
                                            + longClickListener.comment.screenName
                                            + DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicCommentAdapter_string_6));
                            confirmDialog.setOnClickListener(new ReportConfirmListener(this));
                            confirmDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            /**
             * Confirm callback for deletion; cancelling does nothing.
             */
            class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
                final ActionChoiceListener choiceListener;

                DeleteConfirmListener(ActionChoiceListener choiceListener) {
                    this.choiceListener = choiceListener;
                }

                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    // Logs the statistics event first, then requests deletion of this comment
                    // under the captured post id; the result arrives in DeleteResultListener.
                    StatisticsManager.onEvent(choiceListener.longClickListener.adapter.activity,"ss-schf");
                    HomeDynamicController.getInstance().deleteComment(choiceListener.longClickListener.adapter.activity, choiceListener.dynamicId, choiceListener.longClickListener.comment.id,
                            new DeleteResultListener(this));
                }

                class DeleteResultListener implements ResultListener {
                    final DeleteConfirmListener confirmListener;

                    DeleteResultListener(DeleteConfirmListener confirmListener) {
                        this.confirmListener = confirmListener;
                    }

                    @Override
                    public void onResult(Object commentId) {
                        try {
                            // Removes the entry from the model's list, which is also the adapter's
                            // comments list, before resultListener is told, so a refresh started
                            // there already sees the shorter list.
                            HomeDynamicController.getInstance().removeCommentById((Integer) commentId,
                                    confirmListener.choiceListener.longClickListener.dynamicModel.dynamicCommentModelList);
                            if (confirmListener.choiceListener.longClickListener.adapter.resultListener != null) {
                                confirmListener.choiceListener.longClickListener.adapter.resultListener.onResult(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            /**
             * Confirm callback for reporting; cancelling does nothing.
             */
            class ReportConfirmListener implements ConfirmDialog.ConfirmDialogListener {
                final ActionChoiceListener choiceListener;

                ReportConfirmListener(ActionChoiceListener choiceListener) {
                    this.choiceListener = choiceListener;
                }

                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    // The report is skipped when redirectIfNotLoggedIn returns true; otherwise
                    // complainDynamicDetail gets the post id, the commenter's userId, the comment
                    // id and the fixed value 3.
                    if (!AccountController.getInstance()
                            .redirectIfNotLoggedIn(
                                    choiceListener.longClickListener.adapter.activity,
                                    choiceListener.longClickListener.adapter.activity.getResources().getString(
                                            R.string.login_if_youwant_something))) {
                        HomeDynamicController.getInstance().complainDynamicDetail(choiceListener.longClickListener.adapter.activity,
                                choiceListener.longClickListener.dynamicModel.id,
                                choiceListener.longClickListener.comment.userId, choiceListener.longClickListener.comment.id, 3);
                    }
                }
            }
        }
    }

    /**
     * Static, so it holds no hidden outer reference and reaches adapter state only through its
     * adapter field. onClick does not run the click logic itself: it hands this listener, the view
     * and a join point to AspectJFix.aroundOnClick inside a GridItemAspectRunner, and handleClick
     * holds that logic.
     */
    static class CommentClickListener implements View.OnClickListener {
        final DynamicCommentAdapter adapter;

        final DynamicCommentModel comment;

        final HomeDynamicModel dynamicModel;

        /**
         * Row position at bind time, forwarded to onCommentClick.
         */
        final int position;

        CommentClickListener(DynamicCommentAdapter adapter, DynamicCommentModel comment, HomeDynamicModel dynamicModel,
                int position) {
            this.adapter = adapter;
            this.comment = comment;
            this.dynamicModel = dynamicModel;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            try {
            	// The join point pairs the static part ajc$tjp_0 with this listener as both this
            	// and target and the view as argument; linkClosureAndJoinPoint receives 69648
            	// unchanged.
            	AspectJFix.getInstance().aroundOnClick(new GridItemAspectRunner(new Object[]{this,view,Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Lets the advice's checked exceptions pass through onClick unchanged
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

		/**
		 * Static body of the click that takes the listener as its first argument; the join point
		 * parameter is not read.
		 */
		static final void handleClick(CommentClickListener comment, View view, JoinPoint ajp_0) {
            try {
            	// A view flagged as a link click has the flag cleared and the tap is otherwise
            	// ignored, so one flag swallows only one tap.
            	if(view instanceof CustomUrlTextView && ((CustomUrlTextView)view).isLinkClick()){
            		((CustomUrlTextView)view).setLinkClick(false);
            		return;
            	}
                // Stops here when redirectIfNotLoggedIn returns true.
                if (AccountController.getInstance().redirectIfNotLoggedIn(comment.adapter.activity,
                        comment.adapter.activity.getResources().getString(R.string.login_if_youwant_something))) {
                    return;
                }
                // Forwards the tap only when a listener exists and the comment's userId differs
                // from UserController.getLatestTimestamp; the final true is passed as is.
                if (comment.adapter.actionListener != null
                        && comment.comment.userId != UserController.getInstance().getLatestTimestamp(comment.adapter.activity)) {
                    comment.adapter.actionListener.onCommentClick(view, comment.dynamicModel, comment.adapter.sourceType,
                            comment.position, comment.comment, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

		}
    	 /**
    	  * Filled once by the static block below before any onClick can run; each click combines
    	  * it with the live listener and view in Factory.makeJP.
    	  */
    	 private static JoinPoint.StaticPart ajc$tjp_0 = null;

         static {
             Factory factory = new Factory("DynamicCommentAdapter.java", CommentClickListener.class);
             ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.DynamicCommentAdapter$1", "android.view.View", "view", "", "void"), 111);
         }

    }

    /**
     * Inner class so it can use the adapter's activity for colours and navigation; there is one
     * instance per name span.
     */
    private class UserClickableSpan extends ClickableSpan {

        private long userId;
        /**
         * Read by updateDrawState to choose between the black_b and trans_color backgrounds.
         */
        private boolean pressed = false;

        public UserClickableSpan(long userId) {
            this.userId = userId;
        }

        /**
         * Sets pressed and redraws, then clears it and redraws again after 10 ms; new Handler()
         * binds to the calling thread's Looper and throws where there is none, and that exception
         * is caught and printed.
         */
        private void showPressedState() {
            try {
                pressed = true;
                updateDrawState(new TextPaint());
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pressed = false;
                        updateDrawState(new TextPaint());
                    }
                }, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View widget) {
            showPressedState();
            // A user id of zero or below only shows the pressed state and opens nothing.
            if (userId > 0) {
                PersonalActivity.toPersonalIntent(activity, userId, 2, null);
            }
        }

        /**
         * Keeps the colour_a text and turns off the underline that a ClickableSpan draws by
         * default.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.colour_a));
            if (pressed) {
                ds.bgColor = activity.getResources().getColor(R.color.black_b);
            } else {
                ds.bgColor = activity.getResources().getColor(R.color.trans_color);
            }
            ds.setUnderlineText(false);
        }

    }
}

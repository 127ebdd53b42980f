/*
 * Handles taps on a row's reply button, either showing a toast that explains why no reply is
 * possible or opening the item's comment URL through Router. onClick wraps the tap in an AspectJ
 * join point and passes a ReplyClickClosure3 to AspectJFix.aroundOnClick. The decision itself is
 * made in handleClick, which uses the adapter's context for the toast.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.R;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyButtonClickListener implements android.view.View.OnClickListener {

    /**
     * Holds the adapter whose context shows toasts, and the item bound when this listener was
     * created.
     */
    final BaseReplyAdapter adapter;
    final BaseReplyModel model;

    ReplyButtonClickListener(BaseReplyAdapter adapter, BaseReplyModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new ReplyClickClosure3(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the Throwable as is, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets checked throwables escape undeclared; the return type exists
     * only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    /**
     * Runs once at class load, before any click uses joinPoint.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("BaseReplyAdapter.java", ReplyButtonClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.adapter.BaseReplyAdapter$4", "android.view.View", "v", "", "void"), 407);
    }

    static final void handleClick(ReplyButtonClickListener replyButtonClickListener, View v, JoinPoint joinPoint) {
        try {
            // Applies the same three checks as the adapter's disabled style: the reply itself,
            // then the quoted reference, then the article, each only while the flag is still
            // false.
            boolean isUnableReply = replyButtonClickListener.model.isDeleted();
            String toast = DynamicLangController.getString(R.string.reply_delete_un_reply_toast);

            //回复引用是否被删除
            if (!isUnableReply && replyButtonClickListener.model.getReferenceModel() != null) {
                isUnableReply = replyButtonClickListener.model.getReferenceModel().isDeleted();
            }

            //如果父类已经被删除的话，需要屏蔽评论按钮
            if (!isUnableReply && replyButtonClickListener.model.getArticleInfoModel() != null) {
                isUnableReply = replyButtonClickListener.model.getArticleInfoModel().isDeleted();
                // The toast switches to the article text whenever the article check runs, but it
                // is shown only if that check found the article deleted. A deleted reply or
                // reference keeps the reply toast.
                toast = DynamicLangController.getString(R.string.topic_delete_un_reply_toast);
            }
            if (isUnableReply) {
                ToastUtils2.showToastSafe(replyButtonClickListener.adapter.context, toast);
            } else {
                Router.getInstance().open(replyButtonClickListener.model.getCommentRedirectUrl());
            }
        } catch (Exception e) {
            // Exceptions are printed, and the tap then has no further effect.
            e.printStackTrace();
        }
    }
}

/*
 * Opens the personal page of a comment's author for a second clickable view in a comment row. The
 * adapter and comment are fixed per instance at construction. onClick wraps itself, the view and a
 * method-execution JoinPoint in a closure and hands it to AspectJFix.aroundOnClick.
 * gotoCommentUser receives the same three values and calls openPersonalPage on the adapter's owner
 * with the stored comment's userId.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$CommentAdapter$CommentUserClickListener2 implements android.view.View.OnClickListener
{
    final DynamicDetailActivity.CommentAdapter adapter;
    final DynamicCommentModel comment;

    DynamicDetailActivity$CommentAdapter$CommentUserClickListener2(DynamicDetailActivity.CommentAdapter commentadapter, DynamicCommentModel dynamiccommentmodel)
    {
        adapter = commentadapter;
        comment = dynamiccommentmodel;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$CommentAdapter$CommentUserClickListener2.class);

        ajc$tjp_0 = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$DynamicDetailAdapter$2", "android.view.View", "view", "", "void"), 1398);
    }

    static final void gotoCommentUser(DynamicDetailActivity$CommentAdapter$CommentUserClickListener2 dynamicdetailactivity_commentadapter_commentuserclicklistener2, View view, JoinPoint joinpoint)
    {
        // Because comment is final, the id opened is the one from the comment passed in when this
        // listener was created, not whatever the row shows later.
        dynamicdetailactivity_commentadapter_commentuserclicklistener2.adapter.owner.openPersonalPage(dynamicdetailactivity_commentadapter_commentuserclicklistener2.comment.userId);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            // The array order this, view, joinpoint lines up with the parameters of
            // gotoCommentUser.
            Object aobj$[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick((new DynamicDetailAspectRunnerB(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // The generic cast is erased, so the throwable is rethrown as is without onClick having to
        // declare it.
        throw (T) throwable;
    }

    /**
     * Built once in the static block and reused for every JoinPoint this class creates.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static 
    {
        createJoinPoints();
    }
}

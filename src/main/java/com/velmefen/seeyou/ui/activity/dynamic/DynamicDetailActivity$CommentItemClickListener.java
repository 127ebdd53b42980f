/*
 * Handles a tap on a row of the comment list. It checks login, maps the list position to an index
 * in the detail's comment list, and asks the activity to show options for that comment.
 * onItemClick boxes the position and id, builds a method-execution JoinPoint from all four
 * arguments, and passes the listener, arguments and JoinPoint to AspectJFix.aroundOnItemClick
 * inside a closure. onCommentItemSelected takes those same values in the same order.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$CommentItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$CommentItemClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$CommentItemClickListener.class);

        pointcut = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$5", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 356);
    }

    static final void onCommentItemSelected(DynamicDetailActivity$CommentItemClickListener dynamicdetailactivity_commentitemclicklistener, AdapterView adapterview, View view, int i, long l, JoinPoint joinpoint)
    {
        // The body always returns, so this acts as an if. It stops when redirectIfNotLoggedIn
        // returns true or the position is 0. The login check is called first, so it runs even for
        // position 0.
        while (AccountController.getInstance().redirectIfNotLoggedIn(dynamicdetailactivity_commentitemclicklistener.owner, DynamicLangController.getPluginString(com.quavolix.circle.R.string.login_if_youwant_something)) || i == 0) 
        {
            return;
        }
        // Shifts the list position down by one to index commentModels; position 3 selects element
        // 2.
        i--;
        try
        {
            // Skips the click when the detail or its comment list is null, or when the shifted
            // index equals the list size; with 5 comments, position 6 becomes index 5 and is
            // ignored.
            if (dynamicdetailactivity_commentitemclicklistener.owner.dynamicDetail != null && dynamicdetailactivity_commentitemclicklistener.owner.dynamicDetail.commentModels != null && i != dynamicdetailactivity_commentitemclicklistener.owner.dynamicDetail.commentModels.size())
            {
                DynamicCommentModel dynamiccommentmodel = dynamicdetailactivity_commentitemclicklistener.owner.dynamicDetail.commentModels.get(i);
                // Passes the shifted index, not the raw list position.
                dynamicdetailactivity_commentitemclicklistener.owner.showCommentOptions(dynamiccommentmodel, i);
                return;
            }
        }
        catch (Exception exception)
        {
            // An exception during lookup, for example an index past the list size, is printed and
            // the click is dropped.
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        try
        {
            // Position and id are boxed because JoinPoint arguments are objects.
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, new Object[] {
                adapterview, view, Conversions.intObject(i), Conversions.longObject(l)
            });
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj$[] = {
                this, adapterview, view, Conversions.intObject(i), Conversions.longObject(l), joinpoint
            };
            // The closure array carries the boxed int and long in the positions where
            // onCommentItemSelected takes them as primitives.
            aspectjfix.aroundOnItemClick((new DynamicDetailCommentItemClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // Erased cast: the throwable leaves onItemClick unchanged without being declared.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart pointcut;

    static 
    {
        createJoinPoints();
    }
}

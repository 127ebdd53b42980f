/*
 * Opens the public homepage of an answer's author when the author block is tapped, after the tap
 * passes the AspectJFix around-advice. Anonymous answers and answers with error 2 only show a
 * toast. No navigation happens when the author is the page owner or matches the id that
 * UserController.getPrimaryTimestamp returns for the activity.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.AnswerEntity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class UserClickListener implements View.OnClickListener {

    /**
     * Built once by the static initializer; each onClick pairs it with the clicked view to make
     * that click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * The answer is captured at bind time, so a tap reads the AnswerEntity object the row showed
     * when it was bound.
     */
    private final AnswerEntity answer;
    private final PersonalQaAdapter adapter;

    UserClickListener(PersonalQaAdapter adapter, AnswerEntity answer) {
        this.adapter = adapter;
        this.answer = answer;
    }

    static {
        initJoinPoint();
    }


    private static void initJoinPoint() {
        Factory factory = new Factory("PersonalQaAdapter.java", UserClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalQaAdapter$6", "android.view.View", "v", "", "void"), 382);
    }

    // 点击经切面环绕后再执行 handleUserClick
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            // Any Throwable from the advice chain is rethrown wrapped in a RuntimeException.
            AspectJFix.getInstance().aroundOnClick(
                new PersonalQaUserClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }

    }

    static final void handleUserClick(UserClickListener it, View v, JoinPoint joinPoint) {
        long lTuid = it.answer.getUser_id();
        // Anonymity is checked before error 2, so an anonymous answer always gets the first toast.
        if (it.answer.getIs_anonymous() == 1) {
            ToastUtils2.showToastSafe(FrameworkApplication.getContext(),DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_12));
            return;
        } else if (it.answer.getError() == 2) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_13));
            return;
        }
        // A userId of 0 or below means the adapter has no page owner, so any author passes this
        // check. Otherwise only authors other than the owner pass.
        if (it.adapter.userId <= 0 || it.adapter.userId != lTuid) {

            long myId = UserController.getInstance().getPrimaryTimestamp(it.adapter.activity);
            if (myId != lTuid) {//去掉自己
                // The target user id goes in as a string, while locationType stays an Integer.
                Map<String, Object> params = new HashMap<>(2);
                params.put("userID", String.valueOf(lTuid));
                params.put("locationType", 12);
                Router.getInstance().openWithParams("oblatia","/personal/homepage", params);
            }
        }
    }

}

/*
 * Hosts the question and answer page for a user, reading the user id, type, question id and answer
 * id from its arguments in onAttach. If that id equals the current account's value from
 * UserController, it adds the user's own home fragment into qa_frame_container; otherwise it adds
 * a content fragment for that user. initView relies on onAttach having filled these fields first.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenFragment;

public class PersonalQaContainerFragment extends VelmefenFragment {
    /**
     * 存储（用户的id ，问答种类type ,提问id,回答id)
     */
    boolean isSelf = true;
    long userId;
    int type;
    int questionId;
    int answerId;

    /**
     * The bundle keys here must match the ones onAttach reads back.
     */
    public static PersonalQaContainerFragment newInstance(long userId, int type, int questId, int answerId) {
        Bundle bundle = new Bundle();
        bundle.putLong("qa_user_id", userId);
        bundle.putInt("qa_type", type);
        bundle.putInt("qa_question_id", questId);
        bundle.putInt("qa_answer_id", answerId);

        PersonalQaContainerFragment fragment = new PersonalQaContainerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_personal_qa_container;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isSelf) {
            //跳转到我主页
            PersonalQaHomeFragment fragment = PersonalQaHomeFragment.newInstance(type, questionId, answerId);
            transaction.add(R.id.qa_frame_container, fragment);
            // Commits even after the state has been saved, so on restore the child may be lost
            // instead of the commit throwing.
            transaction.commitAllowingStateLoss();
        } else {
            //跳转到对方的主页
            PersonalQaContentFragment fragment = PersonalQaContentFragment.newInstance(3, userId);
            transaction.add(R.id.qa_frame_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userId = getArguments().getLong("qa_user_id");
        type = getArguments().getInt("qa_type");
        questionId = getArguments().getInt("qa_question_id");
        answerId = getArguments().getInt("qa_answer_id");
        // Equality with the current account's primary timestamp decides whether this is the user's
        // own page.
        if (UserController.getInstance().getPrimaryTimestamp(activity) == userId) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }


}

package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalTabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pages of the personal page of one user. Adds to the personal pager adapter the page's user,
 * account type and question context, and access to the pages built so far.
 */
public class PersonalPagerAdapter extends PersonalFragmentPagerAdapter {

    private int userId;
    private int userType = -1;
    private int questionId;
    private int answerId;
    private boolean talentUser;
    private int currentPosition;

    public PersonalPagerAdapter(FragmentManager fm, List<PersonalTabModel> tabs) {
        super(fm, tabs);
    }

    /** The page's user; the question and answer tab loads this user's entries. */
    public PersonalPagerAdapter setUserId(int userId) {
        this.userId = userId;
        setQaUserId(userId);
        return this;
    }

    public PersonalPagerAdapter setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    @Override
    public PersonalPagerAdapter setQaType(int qaType) {
        super.setQaType(qaType);
        return this;
    }

    public PersonalPagerAdapter setQuestionId(int questionId) {
        this.questionId = questionId;
        return this;
    }

    public PersonalPagerAdapter setAnswerId(int answerId) {
        this.answerId = answerId;
        return this;
    }

    public PersonalPagerAdapter setTalentUser(boolean talentUser) {
        this.talentUser = talentUser;
        return this;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerId() {
        return answerId;
    }

    public boolean isTalentUser() {
        return talentUser;
    }

    /** The page built at this position, or null when it is not alive. */
    public Fragment getFragment(int position) {
        return getFragmentCache().get(position);
    }

    /** One entry per tab, in tab order; null for pages not alive. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            fragments.add(getFragmentCache().get(i));
        }
        return fragments;
    }
}

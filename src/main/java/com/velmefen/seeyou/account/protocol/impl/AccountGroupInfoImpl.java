/*
 * Serves partner and group data under the "AccountGroupInfo" protocol. Every method delegates to
 * the `GroupController` singleton, so results reflect whatever group state it holds at call time.
 * `requestUserGroupInfo` refreshes that state and `resetUserGroupInfo` clears it. The mate-mode
 * checks combine the group id, the framework-wide mode and ownership.
 */
package com.velmefen.seeyou.account.protocol.impl;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.account.controller.GroupController;
import com.quavolix.account.group.model.Group;
import com.quavolix.account.group.model.GroupRelation;
import com.oblatia.framework.summer.Protocol;

import netcallback.ResultListener;

import app.FrameworkClient;

/**
* 账户-获取组数据
*
 */
@Protocol("AccountGroupInfo")
public class AccountGroupInfoImpl {

    /**
     * The listener is handed straight to the controller, and the refreshed group arrives through
     * it rather than as a return value.
     */
    public void requestUserGroupInfo(ResultListener<Group> callback) {
        GroupController.getInstance().refreshGroupWithCallback(callback);
    }

    /**
     * 获取组id
     */
    public long getGroupId() {
        return GroupController.getInstance().getGroupId();
    }


    /**
     * 获取关系id
     */
    public long getRelationId() {
        return GroupController.getInstance().getRelationId();
    }

    /**
     * 重置账户组信息
     */
    public void resetUserGroupInfo() {
        // After clearing, getters read whatever the controller holds once it is cleared, including
        // the group id that hasMateData and isInMateMode test.
        GroupController.getInstance().clearGroup();
    }

    /**
     * 是不是进入了情侣模式且非主模式
     */
    public boolean isInMateMode() {
        boolean isMode = FrameworkClient.getInstance().getMode() == 10;
        // True only when all three conditions hold. For example, group id 5 with mode 10 gives
        // true for a non-owner but false for the owner; group id 0 always gives false.
        return getGroupId() > 0 && isMode && !isMateMaster();
    }

    /**
     * 当前账号是不是主模式
     */
    public boolean isMateMaster() {
        return GroupController.getInstance().isCurrentUserOwner();
    }


    /**
     * 获取对方个人信息
     */
    public GroupRelation getMateUserInfoByUserId(long userId) {
        return GroupController.getInstance().findRelationByUserId(userId);
    }


    /**
     * 获取对方头像
     */
    public String getMateAvatar() {
        return GroupController.getInstance().getAvatar();
    }


    /**
     * 获取对方身高
     */
    public float getMateUserHeight() {
        return GroupController.getInstance().getHeight();
    }

    /**
     * 获取对方生日
     */
    public String getMateUserBirthday() {

        return GroupController.getInstance().getBirthday();
    }

    /**
     * 获取对方经期时长
     */
    public int getMateUserMenstruationDuration() {
        return GroupController.getInstance().getMenstrualDuration();
    }

    /**
     * 获取对方月经周期
     */
    public int getMateUserMenstruationCycle() {
        return GroupController.getInstance().getMenstrualCycle();
    }

    /**
     * 是否有对方的附加信息
     */
    public boolean hasMateData() {

        // The same positive-group-id test that isInMateMode uses, without the mode or ownership
        // checks.
        return GroupController.getInstance().getGroupId() > 0;
    }

    /**
     * 获取角色类型
     */
    public int getMateCoupleSRoleType() {
        return GroupController.getInstance().getRoleType();
    }

    /**
     * 获取配对用户id
     */
    public long getMateCoupleSUserId() {
        return GroupController.getInstance().getUserId();
    }


    /**
     * 获取对方平均经期时间
     */
    public int getMateUserAvgDur() {

        return GroupController.getInstance().getAvgDuration();
    }

    /**
     * 获取对方平均月经周期
     */
    public int getMateUserAvgMenst() {
        return GroupController.getInstance().getAvgMenstruation();
    }

    /**
     * 获取对方模式
     */
    public int getMateUserMode() {

        return GroupController.getInstance().getMode2();
    }

    /**
     * 获取用户的第一个关系信息
     */
    @Nullable
    public GroupRelation getUserFirstRelationsInfo() {

        // May return null, as the annotation states; callers must check before use.
        return GroupController.getInstance().getPartnerRelation();
    }
}

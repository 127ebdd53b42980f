/*
 * Declares getters for the mate's profile, group ids and cycle values, plus two calls on group
 * info. requestUserGroupInfo returns nothing; it hands its Group result to a ResultListener.
 */
package com.quavolix.account.proxy;

import com.quavolix.account.group.model.Group;
import com.quavolix.account.group.model.GroupRelation;
import com.oblatia.framework.summer.ProtocolShadow;

import netcallback.ResultListener;

/**
 * Mate (partner) account data, resolved through the protocol name "AccountGroupInfo".
 */
@ProtocolShadow(value = "AccountGroupInfo")
public interface AccountToTorneViaStub {

    long getGroupId();

    String getMateAvatar();

    int getMateCoupleSRoleType();

    long getMateCoupleSUserId();

    int getMateUserAvgDur();

    int getMateUserAvgMenst();

    String getMateUserBirthday();

    float getMateUserHeight();

    /**
     * This is the only getter that takes an argument: a user id, for which it returns a
     * GroupRelation.
     */
    GroupRelation getMateUserInfoByUserId(long userId);

    int getMateUserMenstruationCycle();

    int getMateUserMenstruationDuration();

    long getRelationId();

    GroupRelation getUserFirstRelationsInfo();

    boolean hasMateData();

    boolean isInMateMode();

    boolean isMateMaster();

    void requestUserGroupInfo(ResultListener<Group> listener);

    void resetUserGroupInfo();
}

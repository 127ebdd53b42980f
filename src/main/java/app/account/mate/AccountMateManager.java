/*
 * Gives callers one shared access point to mate (partner) relation data held behind the
 * AccountToTorneViaStub protocol, so the answers always come from the stub at call time. Most
 * methods forward a single query unchanged. getRelationOrEmpty and getUserId add logic: they check
 * isInMateMode2 first, then read the user's first relation, and turn a missing relation into an
 * all-zero placeholder or a zero id. requestUserGroupInfo2 differs from the rest by handing its
 * Group result to a listener instead of returning it.
 */
package app.account.mate;

import com.quavolix.account.group.model.Group;
import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.account.group.model.MateUserInfo;
import com.quavolix.account.proxy.AccountToTorneViaStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

import netcallback.ResultListener;

/**
 * 通过 AccountToTorneViaStub 访问伴侣相关数据
 */
public class AccountMateManager {

    /**
     * Created lazily on first getInstance call. Every method asks ProtocolInterpreter for the
     * AccountToTorneViaStub proxy, and the manager keeps no data of its own.
     */
    private static AccountMateManager instance;

    public static AccountMateManager getInstance() {
        if (instance == null) {
            instance = new AccountMateManager();
        }
        return instance;
    }


    public long getGroupId2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).getGroupId();
    }

    public String getMateAvatar2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).getMateAvatar();
    }

    public int getMateCoupleSRoleType2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).getMateCoupleSRoleType();
    }

    public long getMateCoupleSUserId2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).getMateCoupleSUserId();
    }

    /**
     * Returns null when getRelationByUserId finds no relation for userId; otherwise returns
     * whatever that relation's getMateUserInfo yields.
     */
    public MateUserInfo getMateUserInfo(long userId) {
        GroupRelation relation = this.getRelationByUserId(userId);
        return null != relation ? relation.getMateUserInfo() : null;
    }

    public GroupRelation getRelationByUserId(long userId) {
        return ProtocolInterpreter.getDefault()
                .create(AccountToTorneViaStub.class)
                .getMateUserInfoByUserId(userId);
    }

    public long getRelationId2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).getRelationId();
    }

    /**
     * Never returns null. Outside mate mode, or when the stub has no first relation, it builds a
     * fresh placeholder with every numeric field zero and both object fields null, so callers can
     * read fields without a null check.
     */
    public GroupRelation getRelationOrEmpty() {
        if (isInMateMode2()) {
            GroupRelation relation = this.getUserFirstRelationInfo();
            if (relation == null) {
                relation = new GroupRelation(0L, 0L, 0L, 0, 0, 0L, 0, null, null);
            }
            return relation;
        } else {
            return new GroupRelation(0L, 0L, 0L, 0, 0, 0L, 0, null, null);
        }
    }

    /**
     * Yields 0 both when mate mode is off and when no first relation exists, so a 0 result does
     * not tell the caller which case applied.
     */
    public long getUserId() {
        if (isInMateMode2()) {
            GroupRelation relation = this.getUserFirstRelationInfo();
            return relation == null ? 0 : relation.getUser_id();
        } else {
            return 0;
        }
    }

    public GroupRelation getUserFirstRelationInfo() {
        return ProtocolInterpreter.getDefault()
                .create(AccountToTorneViaStub.class)
                .getUserFirstRelationsInfo();
    }

    public boolean hasMateData2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).hasMateData();
    }

    public boolean isInMateMode2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).isInMateMode();
    }

    public boolean isMateMaster2() {
        return ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).isMateMaster();
    }

    /**
     * Returns nothing itself; the Group is passed to callback by the stub.
     */
    public void requestUserGroupInfo2(ResultListener<Group> callback) {
        ProtocolInterpreter.getDefault()
                .create(AccountToTorneViaStub.class)
                .requestUserGroupInfo(callback);
    }

    public void resetUserGroupInfo2() {
        ProtocolInterpreter.getDefault().create(AccountToTorneViaStub.class).resetUserGroupInfo();
    }
}

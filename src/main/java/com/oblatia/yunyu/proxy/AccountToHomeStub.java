/*
 * Declares one call, published under the protocol name AccountGroupInfo, that returns the user's
 * first group relation.
 */
package com.oblatia.yunyu.proxy;

import com.quavolix.account.group.model.GroupRelation;
import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow(value = "AccountGroupInfo")
public interface AccountToHomeStub {

    GroupRelation getUserFirstRelationsInfo();
}

/*
 * One boolean query, whose implementing class the ProtocolShadow annotation names.
 */
package com.oblatia.app.aspectj;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 隐私政策协议，由 PrivacyPolicyStub 实现
 */
@ProtocolShadow("PrivacyPolicyStub")
public interface IPrivacyPolicyStub {

    boolean isAcceptFirstStartApp();
}

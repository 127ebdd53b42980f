/*
 * Passes the data string from the H5 DNA verification page to VerifyRedirectManager, which runs
 * the login task it is holding.
 */
package com.velmefen.seeyou.account.safe.control;

import androidx.annotation.Keep;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;

/**
 * dna验证H5回调
 */
@Keep
public class DnaH5CallBack {

    @MethodProtocol("/account/DNAVerify/login")
    public void dnaVerifySuccess(@MethodParam("data") String data) {
        // The manager drops its task after this call, so a repeated call does nothing.
        VerifyRedirectManager.getInstance().invokeCallback(data);
    }
}

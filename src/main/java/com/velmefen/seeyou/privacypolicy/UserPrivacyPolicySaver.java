package com.velmefen.seeyou.privacypolicy;

import java.io.Serializable;

/**
 * The privacy policy record kept in the cache: the policy version the user agreed to.
 */
public class UserPrivacyPolicySaver implements Serializable {

    private int version;
    private boolean agree;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}

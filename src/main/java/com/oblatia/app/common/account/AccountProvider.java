package com.oblatia.app.common.account;

import com.oblatia.app.common.support.AnnaSupport;

/**
 * The account side of the app's support (user ids, tokens): the one AnnaSupport of the app.
 */
public class AccountProvider {

    public static AnnaSupport getInstance() {
        return AnnaSupport.getInstance();
    }
}

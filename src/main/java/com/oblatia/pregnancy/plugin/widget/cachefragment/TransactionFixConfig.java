/*
 * Lazily created singleton holding one switch, read from DoorStore under the key
 * isDisableTransactionTooLargeExceptionFix.
 */
package com.oblatia.pregnancy.plugin.widget.cachefragment;

import app.AppContextHolder;
import door.DoorStore;

public class TransactionFixConfig {

    private static TransactionFixConfig instance;
    private boolean disableTransactionTooLargeExceptionFix;

    private TransactionFixConfig() {
        // Read once, on the first getInstance call, so later changes to the stored status are not
        // seen by this instance.
        disableTransactionTooLargeExceptionFix = DoorStore.getStatus(AppContextHolder.getContext(), "isDisableTransactionTooLargeExceptionFix");
    }

    public static TransactionFixConfig getInstance() {
        if (instance == null) {
            synchronized (TransactionFixConfig.class) {
                if (instance == null) {
                    instance = new TransactionFixConfig();
                }
            }
        }
        return instance;
    }

    public boolean isDisableTransactionTooLargeExceptionFix() {
        return disableTransactionTooLargeExceptionFix;
    }
}

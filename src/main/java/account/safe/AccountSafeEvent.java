/*
 * An event object that pairs a what code, one of the WHAT_ constants from 0 to 4 for load, unbind,
 * bind, password change and verify, with an optional list of bound device models. Both fields are
 * final, so an event cannot change after it is created.
 */
package account.safe;

import com.velmefen.seeyou.account.safe.bean.AccountBindingDeviceModel;

import java.util.List;

public class AccountSafeEvent {


    public static final int WHAT_LOAD = 0;
    public static final int WHAT_UNBIND = 1;
    public static final int WHAT_BIND = 2;
    public static final int WHAT_CHANGE_PASSWORD = 3;
    public static final int WHAT_VERIFY = 4;

    public final int what;

    public final List<AccountBindingDeviceModel> accountBindingDeviceModelList;

    public AccountSafeEvent(int what, List<AccountBindingDeviceModel> accountBindingDeviceModelList) {
        this.what = what;
        this.accountBindingDeviceModelList = accountBindingDeviceModelList;
    }

    /**
     * Used for codes that carry no devices; the list is left null rather than empty, so receivers
     * must check it before iterating.
     */
    public AccountSafeEvent(int what) {
        this.what = what;
        this.accountBindingDeviceModelList = null;
    }

    @Override
    public String toString() {
        return "AccountSafeEvent{" +
                "what=" + what +
                ", accountBindingDeviceModelList=" + accountBindingDeviceModelList +
                '}';
    }
}

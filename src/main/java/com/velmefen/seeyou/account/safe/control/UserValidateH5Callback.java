/*
 * Turns an H5 identity-validation result into an AccountEvent code on the EventBus. The type
 * parameter is checked first, for register and bind-phone flows. op_type is consulted only when
 * type matches neither.
 */
package com.velmefen.seeyou.account.safe.control;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.sdk.core.StringUtils;

import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户身份验证回调
 */
@Keep
public class UserValidateH5Callback {


    @MethodProtocol("/account/validate")
    public void validateSuccess(@MethodParam("type") String type, @MethodParam("op_type") String op_type) {
        // Exact, case-sensitive matches; a null type matches neither branch.
        if (TextUtils.equals("from_register", type)){
            AccountEvent event=new AccountEvent(14);
            EventBus.getDefault().post(event);
        } else if (TextUtils.equals("from_bindphone", type)) {
            AccountEvent event=new AccountEvent(15);
            EventBus.getDefault().post(event);
        }else if (!StringUtils.isEmpty(op_type)){
            // Maps "1", "2" and "3" to 17, 18 and 19. For example, type "other" with op_type "2"
            // posts AccountEvent(18).
            int eventInt = 0;
            switch (op_type) {
                case "1" :
                    eventInt = 17;
                    break;
                case "2" :
                    eventInt = 18;
                    break;
                case "3" :
                    eventInt = 19;
                    break;
            }
            // Any other op_type, such as "4", keeps 0 and posts nothing.
            if (eventInt == 0) {
                return;
            }
            AccountEvent event = new AccountEvent(eventInt);
            EventBus.getDefault().post(event);
        }
    }

}

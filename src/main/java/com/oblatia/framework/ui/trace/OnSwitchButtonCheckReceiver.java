/*
 * Receiver bound to the "** onSwitchButtonCheck" hook. When the target is a
 * SwitchNewButton.OnSwitchButtonCheckListener, it dispatches event code 1 with the original
 * arguments and a context holding the checked state.
 */
package com.oblatia.framework.ui.trace;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.EventDispatcher;
import com.quavolix.wukong.WuKongReceiver;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import java.util.HashMap;

/**
 * @Description: 开关按钮选中状态变化
 */
@AnnaReceiver(value = "** onSwitchButtonCheck")
public class OnSwitchButtonCheckReceiver extends WuKongReceiver {

    @Override
    public void onEvent(Object target, Object[] args) {
        if (target != null && args != null && target instanceof SwitchNewButton.OnSwitchButtonCheckListener) {
            HashMap<String, Object> context = new HashMap<>();
            // The checked state is taken from the second argument; an array shorter than two
            // throws here.
            context.put("isChecked", args[1]);
            EventDispatcher.dispatch(1, args, context);
        }
    }

}

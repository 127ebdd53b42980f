/*
 * Base for instrumentation receivers: on each hooked method entry it first passes the target
 * object and arguments to the subclass's onEvent, printing and swallowing any exception. It then
 * returns true without calling the parent while ClickAdviceClosure2 is suspended, and otherwise
 * defers to the parent's onMethodEnter.
 */
package com.quavolix.wukong;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AntiAnna;

@AntiAnna
public abstract class WuKongReceiver extends IAnnaReceiver{
    @Override
    public boolean onMethodEnter(String className, Object methodObj, String methodName, Object[] objectVarible, String argsMark) {
        try {
            onEvent(methodObj,objectVarible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果暂停了，阻止后续插桩执行
        if (ClickAdviceClosure2.getInstance().isSuspended()) {
            return true;
        }
        return super.onMethodEnter(className, methodObj, methodName, objectVarible, argsMark);
    }

    @Override
    public void onMethodExit(String className,Object methodObj,String methodName,Object[] objectVarible,String argsMark) {
        super.onMethodExit(className, methodObj, methodName, objectVarible, argsMark);
    }

    public abstract void onEvent(Object methodObj, Object[] objArgs);
}

/*
 * Sends one int-keyed void call, backToMainActivity with a Context, to an ImagePickerProtocolImpl.
 * invoke and invokeT have no cases, so they always log an error naming methodName and return null.
 * setImpl replaces the target only when given an ImagePickerProtocolImpl.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.ImagePickerProtocolImpl;
import com.oblatia.framework.summer.BaseMethod;

public class ImagePickerProtocolShadow extends BaseMethod {
    /**
     * Default target, built when the dispatcher is constructed.
     */
    private ImagePickerProtocolImpl impl = new ImagePickerProtocolImpl();
    @Override
    public Class getImplClass() {
        return ImagePickerProtocolImpl.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.ImagePickerProtocolImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 787185601:
                // The Context must be the first element. Anything else there throws
                // ClassCastException and skips the error log.
                impl.backToMainActivity((android.content.Context) objects[0]);
                return;
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.ImagePickerProtocolImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.ImagePickerProtocolImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof ImagePickerProtocolImpl) {
            impl = (ImagePickerProtocolImpl) obj;
        }
    }
}

/*
 * Binds four protocol paths to methods through @MethodProtocol, two of them taking an "event"
 * object or an "is_del" flag as parameters; every handler body is empty, so these calls do nothing
 * here.
 */
package com.velmefen.seeyou.protocol.stub.tools;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;

public class BbjCallBackProtocol {

    @MethodProtocol(value = "/bbj/select_image_success")
    public void onBbjSelectImage(@MethodParam(value = "event") Object object) {
    }

    @MethodProtocol(value = "/bbj/del_image_success")
    public void onBbjImageDel(@MethodParam(value = "is_del") boolean isDel) {
    }


    @MethodProtocol(value = "/seeyoubaby/photo/select")
    public void jump2BBJCameraActivity() {
    }

    @MethodProtocol(value = "/bbj/set_click_for_bbj_true")
    public void setMotherBabyInfoViewModelClickForBbjTrue() {
    }


}

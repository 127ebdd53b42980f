/*
 * Upload form of a LoveModel, with one boolean per contraception method plus the day's time index
 * and a made-love flag. The constructor sets at most one method flag from the model's code.
 * convertToLoveModel turns the flags back into a single code.
 */
package com.quavolix.calendar.model;

import java.io.Serializable;

public class LoveUploadModel implements Serializable {
    public boolean is_safety_measure;//无措施
    public boolean is_taken_birth_control_pill; //避孕药
    public boolean is_used_condom;//避孕套
    public boolean is_outside_spermiation;//体外射精
    public boolean is_not_ejaculating;//未射精
    public boolean is_taken_long_birth_control_pill;//避孕药（长效）
    public boolean is_iud;//宫内节育器
    public int time;//一天的第几次
    public boolean is_made_love = true;//是否有性生活

    public LoveUploadModel() {
    }

    /**
     * Copies time directly, so an unset -1 carries over as -1.
     */
    public LoveUploadModel(LoveModel model) {
        this.time = model.time;
        // Sets only one flag per code. SEX_NO_SELECT or any unknown value leaves all seven method
        // flags false, while is_made_love stays true.
        switch (model.loveMethod) {
            case LoveModel.SEX_NONE:
                is_safety_measure = true;
                break;
            case LoveModel.SEX_CONDOM:
                is_used_condom = true;
                break;
            case LoveModel.SEX_IUD:
                is_iud = true;
                break;
            case LoveModel.SEX_NO_EJACULATED:
                is_not_ejaculating = true;
                break;
            case LoveModel.SEX_VITRO:
                is_outside_spermiation = true;
                break;
            case LoveModel.SEX_ACYETERION:
                is_taken_birth_control_pill = true;
                break;
            case LoveModel.SEX_ACYETERION_LONG:
                is_taken_long_birth_control_pill = true;
                break;
        }
    }

    /**
     * Each later check overwrites the earlier ones, so if several flags are true the last in this
     * order wins. IUD beats the long-acting pill, which beats no ejaculation, then outside
     * ejaculation, condom, pill and none. With no flag set the method stays at 0, and is_made_love
     * is not read.
     */
    public LoveModel convertToLoveModel(){
        LoveModel model = new LoveModel();
        if(is_safety_measure){
            model.setLoveMethod(LoveModel.SEX_NONE);
        }
        if(is_taken_birth_control_pill){
            model.setLoveMethod(LoveModel.SEX_ACYETERION);
        }
        if(is_used_condom){
            model.setLoveMethod(LoveModel.SEX_CONDOM);
        }
        if(is_outside_spermiation){
            model.setLoveMethod(LoveModel.SEX_VITRO);
        }
        if(is_not_ejaculating){
            model.setLoveMethod(LoveModel.SEX_NO_EJACULATED);
        }
        if(is_taken_long_birth_control_pill){
            model.setLoveMethod(LoveModel.SEX_ACYETERION_LONG);
        }
        if(is_iud){
            model.setLoveMethod(LoveModel.SEX_IUD);
        }
        model.setTime(time);
        return model;
    }
}

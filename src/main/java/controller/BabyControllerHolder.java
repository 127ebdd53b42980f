package controller;

import com.oblatia.yunyu.controller.BabyModelController;

/**
 * An activity that owns the BabyModelController its pages share.
 */
public interface BabyControllerHolder {

    BabyModelController getBabyController();
}

package com.quavolix.crsdk.model;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * One candidate ad of a list position while the SDK loads run: the ad the server gave, the data
 * its load produced, and the load's state (finished, loaded through an SDK, failed validation).
 */
public class LoadCRModel {
    private CRModel crModel;
    private CRDataModel crDataModel;
    private boolean hadGetOver;
    private boolean loadSDK;
    private boolean checkValidate;

    public LoadCRModel(CRModel crModel) {
        this.crModel = crModel;
    }

    public LoadCRModel(CRModel crModel, CRDataModel crDataModel) {
        this.crModel = crModel;
        this.crDataModel = crDataModel;
    }

    public CRModel getCRModel() {
        return crModel;
    }

    public void setCRModel(CRModel crModel) {
        this.crModel = crModel;
    }

    public CRDataModel getCRDataModel() {
        return crDataModel;
    }

    public void setCRDataModel(CRDataModel crDataModel) {
        this.crDataModel = crDataModel;
    }

    public boolean isHadGetOver() {
        return hadGetOver;
    }

    public void setHadGetOver(boolean hadGetOver) {
        this.hadGetOver = hadGetOver;
    }

    public boolean isLoadSDK() {
        return loadSDK;
    }

    public void setLoadSDK(boolean loadSDK) {
        this.loadSDK = loadSDK;
    }

    public boolean isCheckValidate() {
        return checkValidate;
    }

    public void setCheckValidate(boolean checkValidate) {
        this.checkValidate = checkValidate;
    }
}

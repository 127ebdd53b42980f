package com.quavolix.calendar.model;

/**
 * Event posted on the EventBus when a temperature analysis ends. type is the analysis type (17 the
 * analysis page, 18 the state of the main analysis card); results holds the tip texts of a type-17
 * run and result the state of a type-18 run. temperatureModel is the record analysed.
 */
public class TempEventModel {

    public int type;
    public String[] results;
    public String result;
    public TemperautreRecordModel temperatureModel;

    public TempEventModel(int type, String[] results, TemperautreRecordModel temperatureModel) {
        this.type = type;
        this.results = results;
        this.temperatureModel = temperatureModel;
    }

    public TempEventModel(int type, String result, TemperautreRecordModel temperatureModel) {
        this.type = type;
        this.result = result;
        this.temperatureModel = temperatureModel;
    }
}

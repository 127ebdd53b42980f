package com.oblatia.framework.statistics;

/**
 * Action codes sent with tool and card reports: 1 for an exposure, 2 for a click.
 */
public enum StatisticsAction {
    ACTION_EXPOSURE(1),
    ACTION_CLICK(2);

    private final int action;

    StatisticsAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}

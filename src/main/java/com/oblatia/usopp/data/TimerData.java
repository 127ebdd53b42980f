package com.oblatia.usopp.data;

/**
 * How long one module method took, in ms.
 */
public class TimerData {
    private final String method;
    private final Long cost;

    public TimerData(String method, Long cost) {
        this.method = method;
        this.cost = cost;
    }

    public String getMethod() {
        return method;
    }

    public Long getCost() {
        return cost;
    }
}

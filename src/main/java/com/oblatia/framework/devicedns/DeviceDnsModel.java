/*
 * Carries the DNA string parsed from the data object of the hello response.
 */
package com.oblatia.framework.devicedns;

import java.io.Serializable;

@Deprecated
public class DeviceDnsModel implements Serializable {
    public String DNA;

    public String getDNA() {
        return DNA;
    }

    public void setDNA(String DNA) {
        this.DNA = DNA;
    }

}

/*
 * Supplies host entries to HostConfig.initHosts, which calls applyCommon, then one environment
 * method, then applyDefault, all on the same map.
 */
package app.net.host;

import java.util.Map;

public interface HostMapListener {

    void applyCommon(Map<String, String> hosts);

    void applyPreProduct(Map<String, String> hosts);

    void applyTest(Map<String, String> hosts);

    void applyDev(Map<String, String> hosts);

    void applyRelease(Map<String, String> hosts);

    void applyTestQa(Map<String, String> hosts);

    void applyDefault(Map<String, String> hosts);

}

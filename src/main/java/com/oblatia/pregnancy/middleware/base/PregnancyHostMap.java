/*
 * Chooses a base address for each backend key according to the configured environment. getHostMap
 * reads ConfigManager's environment on every call and returns a freshly built HashMap. PRE_PRODUCT
 * and TEST get their own tables, and every other value falls back to the production table. All
 * three tables hold the same fifteen PregnancyDomainKey keys, so a lookup of any key succeeds in
 * any environment.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class PregnancyHostMap {

    /**
     * A new map is built per call, so a caller that changes its copy does not affect later calls.
     * The environment is read again each time rather than cached.
     */
    public static Map<String, String> getHostMap() {
        ConfigManager.Environment environment = ConfigManager.getInstance(FrameworkApplication.getContext()).getEnvironment();
        // Enum constants are compared by identity. Any environment other than PRE_PRODUCT and
        // TEST, including ones added later, falls through to the production table.
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            return getPreProductHostMap();
        } else if (environment == ConfigManager.Environment.TEST) {
            return getTestHostMap();
        } else {
            return getProductHostMap();
        }
    }


    /**
     * Pre-production table. Four keys (SERVER_H5_YBBVIEW, MEDIA_SERVER, SERVER_BABY and
     * SERVER_PAY) use exactly the production addresses, so those services are shared between the
     * two environments. Here SERVER_H5_YBBVIEW and SERVER_YBBVIEW point to different hosts.
     */
    private static Map<String, String> getPreProductHostMap() {
        Map<String, String> servers = new HashMap<String, String>();
        servers.put(PregnancyDomainKey.SERVER_DATA, "https://local.data.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_COMMUNITY, "https://local.circle.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_PREGNANCY, "https://yf.gravidity.main-api.example");
        servers.put(PregnancyDomainKey.YOUZIJIE, "https://yf-yqhd.shop-api.example");
        servers.put(PregnancyDomainKey.SERVER_FRIEND, "https://local.users.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_TOOL, "https://local.tools.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_HEALTH, "https://local.tools.care-api.example");
        servers.put(PregnancyDomainKey.SERVER_VIEW, "https://local.view.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_H5_YBBVIEW, "https://ybbview.main-api.example");
        // An external public service: the same address appears in all three tables.
        servers.put(PregnancyDomainKey.MEDIA_SERVER, "https://api.ximalaya.com");
        servers.put(PregnancyDomainKey.SERVER_BABY,"https://baby.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_PAY,"https://pay.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_YBB,"https://yf-ybb.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_GA,"https://yf-ga.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_YBBVIEW,"https://yf-ybbview.main-api.example");
        return servers;
    }

    /**
     * Also the fallback for any unrecognised environment. In this table SERVER_H5_YBBVIEW and
     * SERVER_YBBVIEW resolve to the same address. Insertion order differs from the other tables,
     * which has no effect on a HashMap.
     */
    private static Map<String, String> getProductHostMap(){
        Map<String, String> servers = new HashMap<String, String>();
        servers.put(PregnancyDomainKey.SERVER_DATA, "https://data.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_COMMUNITY, "https://circle.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_PREGNANCY, "https://gravidity.main-api.example");
        servers.put(PregnancyDomainKey.YOUZIJIE, "https://api.dratevio.shop-api.example");
        servers.put(PregnancyDomainKey.SERVER_FRIEND, "https://users.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_TOOL, "https://tools.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_HEALTH, "https://tools.care-api.example");
        servers.put(PregnancyDomainKey.SERVER_VIEW, "https://view.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_H5_YBBVIEW, "https://ybbview.main-api.example");
        servers.put(PregnancyDomainKey.MEDIA_SERVER, "https://api.ximalaya.com");
        servers.put(PregnancyDomainKey.SERVER_BABY,"https://baby.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_PAY,"https://pay.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_YBB,"https://ybb.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_YBBVIEW,"https://ybbview.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_GA,"https://ga.main-api.example");
        return servers;
    }

    /**
     * Test table. Every key except MEDIA_SERVER uses a test-prefixed host. As in production,
     * SERVER_H5_YBBVIEW and SERVER_YBBVIEW share one address.
     */
    private static Map<String, String> getTestHostMap(){
        Map<String, String> servers = new HashMap<String, String>();
        servers.put(PregnancyDomainKey.SERVER_DATA, "https://test-data.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_COMMUNITY, "https://test-circle.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_PREGNANCY, "https://test-gravidity.main-api.example");
        servers.put(PregnancyDomainKey.YOUZIJIE, "https://test-m-yqhd.shop-api.example");
        servers.put(PregnancyDomainKey.SERVER_FRIEND, "https://test-users.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_TOOL, "https://test-tools.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_HEALTH, "https://test-tools.care-api.example");
        servers.put(PregnancyDomainKey.SERVER_VIEW, "https://test-view.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_H5_YBBVIEW, "https://test-ybbview.main-api.example");
        servers.put(PregnancyDomainKey.MEDIA_SERVER, "https://api.ximalaya.com");
        servers.put(PregnancyDomainKey.SERVER_BABY,"https://test-baby.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_PAY,"https://test-pay.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_YBB,"https://test-ybb.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_GA,"https://test-ga.main-api.example");
        servers.put(PregnancyDomainKey.SERVER_YBBVIEW,"https://test-ybbview.main-api.example");
        return servers;
    }
}

/*
 * Registers interface-to-implementation mappings with ServiceRegistry through one provider. Each
 * implementation is named only by a fully qualified class-name string, so this module needs no
 * compile-time reference to those classes.
 */
package com.velmefen.seeyou.ui.application;

import com.oblatia.app.common.support.ILocalUtilSaver;
import com.oblatia.app.common.support.ISocialService;
import com.oblatia.app.common.support.ServiceRegistry;
import com.oblatia.meetyoucostplugin.Cost;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistrar {

    @Cost
    public static void registerServices() {
        ServiceRegistry.register(new ServiceMapProvider());
    }

    private static class ServiceMapProvider extends ServiceRegistry.Provider {

        /**
         * Filled once in the constructor; getServiceMap returns this same map object on every
         * call.
         */
        Map<Class<?>, String> serviceClassNames;

        public ServiceMapProvider() {
            super();
            // 接口类与实现类名的对应关系
            serviceClassNames = new HashMap<>();
            serviceClassNames.put(ILocalUtilSaver.class, "com.oblatia.app.common.util.LocalUtilSaver");

            serviceClassNames.put(ISocialService.class, "com.velmefen.seeyou.share.SocialService");
        }

        @Override
        public Map<Class<?>, String> getServiceMap() {
            return serviceClassNames;
        }
    }
}

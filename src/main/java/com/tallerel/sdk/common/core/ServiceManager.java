/*
 * Holds the one process-wide ServiceInfo: SdkStarter stores the contact from the app config here
 * and callers read it back.
 */
package com.tallerel.sdk.common.core;

import com.tallerel.sdk.common.entity.ServiceInfo;

public class ServiceManager {

    /**
     * Created when the class loads, so getInstance never returns null, but serviceInfo stays null
     * until a config reply has been parsed.
     */
    private static final ServiceManager instance = new ServiceManager();
    private ServiceInfo serviceInfo;

    public static ServiceManager getInstance() {
        return instance;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}

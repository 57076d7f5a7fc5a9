/*
 * Maps each service interface to one implementation object, created when the class initializes,
 * and hands it out by interface through getService. ServiceRefer defers that lookup to first use.
 * ICheckItemStatusService and IClosePeriodCheckItemService are both served by
 * ClosePeriodCheckItemServiceImpl, but as two separate instances.
 */
package kd.fi.fcm.business.service;

import java.util.Map;

import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.business.service.bos.impl.DevportalBizAppServiceImpl;
import kd.fi.fcm.business.service.fcm.IAppAcountSettingService;
import kd.fi.fcm.business.service.fcm.ICheckItemStatusService;
import kd.fi.fcm.business.service.fcm.ICheckingPluginService;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.business.service.fcm.impl.AppAcountSettingServiceImpl;
import kd.fi.fcm.business.service.fcm.impl.CheckingPluginServiceImpl;
import kd.fi.fcm.business.service.fcm.impl.ClosePeriodCheckItemServiceImpl;
import kd.fi.fcm.business.service.gl.IAccountBookTypeService;
import kd.fi.fcm.business.service.gl.impl.AccountBookTypeServiceImpl;

/**
 * 服务工厂：服务接口到实现的唯一对应，实现为单例
 */
public final class FcmServiceFactory {

    /**
     * Map.of builds an unmodifiable map, so the registry is fixed once the class is initialized,
     * and each new service needs a pair here.
     */
    private static final Map<Class<?>, Object> INSTANCES = Map.of(
            IDevportalBizAppService.class, new DevportalBizAppServiceImpl(),
            IAppAcountSettingService.class, new AppAcountSettingServiceImpl(),
            ICheckItemStatusService.class, new ClosePeriodCheckItemServiceImpl(),
            ICheckingPluginService.class, new CheckingPluginServiceImpl(),
            IClosePeriodCheckItemService.class, new ClosePeriodCheckItemServiceImpl(),
            IAccountBookTypeService.class, new AccountBookTypeServiceImpl());

    private FcmServiceFactory() {
    }

    public static <T> T getService(Class<T> serviceClass) {
        Object service = INSTANCES.get(serviceClass);
        if (service == null) {
            // An interface without an entry fails here at lookup time instead of yielding null.
            throw new IllegalArgumentException("no implementation registered for " + serviceClass.getName());
        }
        return serviceClass.cast(service);
    }
}

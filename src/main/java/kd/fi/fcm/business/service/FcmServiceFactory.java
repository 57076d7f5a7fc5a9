package kd.fi.fcm.business.service;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.business.service.bos.impl.DevportalBizAppServiceImpl;
import kd.fi.fcm.business.service.fcm.IAppAcountSettingService;
import kd.fi.fcm.business.service.fcm.ICheckItemStatusService;
import kd.fi.fcm.business.service.fcm.ICheckingPluginService;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.business.service.fcm.impl.AppAcountSettingServiceImpl;
import kd.fi.fcm.business.service.fcm.impl.CheckItemStatusServiceImpl;
import kd.fi.fcm.business.service.fcm.impl.CheckingPluginServiceImpl;
import kd.fi.fcm.business.service.fcm.impl.ClosePeriodCheckItemServiceImpl;
import kd.fi.fcm.business.service.gl.IAccountBookTypeService;
import kd.fi.fcm.business.service.gl.impl.AccountBookTypeServiceImpl;

/**
 * 服务工厂：服务接口到实现的唯一对应，实现为单例
 */
public final class FcmServiceFactory {

    private static final Map<Class<?>, Supplier<?>> IMPLEMENTATIONS = new HashMap<>();

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    static {
        IMPLEMENTATIONS.put(IDevportalBizAppService.class, DevportalBizAppServiceImpl::new);
        IMPLEMENTATIONS.put(IAppAcountSettingService.class, AppAcountSettingServiceImpl::new);
        IMPLEMENTATIONS.put(ICheckItemStatusService.class, CheckItemStatusServiceImpl::new);
        IMPLEMENTATIONS.put(ICheckingPluginService.class, CheckingPluginServiceImpl::new);
        IMPLEMENTATIONS.put(IClosePeriodCheckItemService.class, ClosePeriodCheckItemServiceImpl::new);
        IMPLEMENTATIONS.put(IAccountBookTypeService.class, AccountBookTypeServiceImpl::new);
    }

    private FcmServiceFactory() {
    }

    public static <T> T getService(Class<T> serviceClass) {
        Supplier<?> supplier = IMPLEMENTATIONS.get(serviceClass);
        if (supplier == null) {
            throw new IllegalArgumentException("no implementation registered for " + serviceClass.getName());
        }
        return serviceClass.cast(INSTANCES.computeIfAbsent(serviceClass, k -> supplier.get()));
    }
}

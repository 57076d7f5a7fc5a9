/*
 * Caches the FcmServiceFactory implementation of one interface, which it fetches on the first get.
 */
package kd.fi.fcm.business.service;

/**
 * 服务引用：首次使用时才向服务工厂取服务实现
 */
public final class ServiceRefer<T> {

    private final Class<T> serviceClass;

    private volatile T service;

    private ServiceRefer(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public static <T> ServiceRefer<T> of(Class<T> serviceClass) {
        return new ServiceRefer<>(serviceClass);
    }

    /**
     * Concurrent first calls may each do the lookup, which is harmless because the factory returns
     * the same object every time.
     */
    public T get() {
        T result = service;
        if (result == null) {
            result = FcmServiceFactory.getService(serviceClass);
            service = result;
        }
        return result;
    }
}

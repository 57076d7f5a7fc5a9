// Stand-in for the Kingdee Cosmic platform: calls a registered stand-in service of another app by name.
package kd.bos.servicehelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.fi.gl.service.AccountBookQueryService;

public class DispatchServiceHelper {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put("AccountBookQueryService", new AccountBookQueryService());
    }

    public static void register(String serviceName, Object service) {
        SERVICES.put(serviceName, service);
    }

    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        Object target = SERVICES.get(service.trim());
        if (target == null) {
            throw new KDBizException(new ErrorCode("bos.serviceNotFound", "Service not found: %s"), service);
        }
        int count = args == null ? 0 : args.length;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method.trim()) && m.getParameterCount() == count) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause
                            : new KDBizException(cause, BosErrorCode.systemError);
                } catch (IllegalAccessException e) {
                    throw new KDBizException(e, BosErrorCode.systemError);
                }
            }
        }
        throw new KDBizException(new ErrorCode("bos.methodNotFound", "Method not found: %s.%s"), service, method);
    }
}

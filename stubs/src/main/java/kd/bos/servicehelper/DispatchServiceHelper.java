// Stand-in for the Cosmic platform: calls a stand-in service of another app by name.
package kd.bos.servicehelper;

import java.lang.reflect.*;
import java.util.Map;
import kd.bos.exception.*;
import kd.fi.gl.service.AccountBookQueryService;

public class DispatchServiceHelper {
    private static final Map<String, Object> SERVICES = Map.of("AccountBookQueryService", new AccountBookQueryService());

    /**
     * Cloud and app are ignored in this stub, and only the mapped service resolves, unlike the
     * platform, which looks services up per app.
     */
    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        Object target = SERVICES.get(service.trim());
        if (target == null) throw new KDBizException("Service not found: " + service);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method.trim()) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    throw cause instanceof RuntimeException re ? re : new KDBizException(cause, BosErrorCode.systemError);
                }
            }
        }
        throw new KDBizException("Method not found: " + service + "." + method);
    }
}

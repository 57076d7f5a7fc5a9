// Stand-in for fi.bd: the current user from the request context.
package kd.fi.bd.util;

import kd.bos.context.RequestContext;

public class ContextUtil {
    public static Long getUserId() { return RequestContext.get().getCurrUserId(); }
}

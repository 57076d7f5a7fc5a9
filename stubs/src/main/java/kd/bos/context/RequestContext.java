// Stand-in for the Cosmic platform: the request's org, user and ids (one global context).
package kd.bos.context;

import java.util.UUID;

public class RequestContext {
    /**
     * One context is shared by all threads, unlike the platform, which binds the context to the
     * current thread.
     */
    private static volatile RequestContext current = new RequestContext();

    private long orgId = 100000L;
    private long userId = 1L;
    private final String requestId = UUID.randomUUID().toString();
    private final String globalSessionId = UUID.randomUUID().toString();

    public static RequestContext get() { return current; }
    public static RequestContext getOrCreate() { return current; }

    public static void set(long orgId, long userId) {
        RequestContext ctx = new RequestContext();
        ctx.orgId = orgId;
        ctx.userId = userId;
        current = ctx;
    }

    public long getOrgId() { return orgId; }
    public long getCurrUserId() { return userId; }
    public String getRequestId() { return requestId; }
    public String getGlobalSessionId() { return globalSessionId; }
}

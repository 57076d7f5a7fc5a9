// Stand-in for the Cosmic platform: permissions; the user holds every org, no data restriction.
package kd.bos.servicehelper.permission;

import java.util.List;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
    /**
     * Any user gets every org here, whereas the platform returns only the orgs that user is
     * permitted.
     */
    public static HasPermOrgResult getAllPermOrgs(Long userId, String app, String entity, String permItem) {
        return new HasPermOrgResult(true, QueryServiceHelper.query("bos_org", "id", new QFilter[0]).stream()
                .map(row -> row.getLong("id")).toList());
    }

    public static QFilter getDataPermission(Long userId, String app, String entity) { return null; }
    public static QFilter getDataPermission(Long userId, String app, String entity, List<Long> orgIds) { return null; }
}

// Stand-in for the Kingdee Cosmic platform: permission service; the user holds every org, no data restriction.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

public class PermissionServiceHelper {
    public static HasPermOrgResult getAllPermOrgs(Long userId, String app, String entity, String permItem) {
        List<Long> orgIds = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("bos_org", "id", new QFilter[0])) {
            orgIds.add(row.getLong("id"));
        }
        return new HasPermOrgResult(true, orgIds);
    }

    public static QFilter getDataPermission(Long userId, String app, String entity) {
        return null;
    }

    public static QFilter getDataPermission(Long userId, String app, String entity, List<Long> orgIds) {
        return null;
    }
}

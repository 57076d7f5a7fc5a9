/*
 * Answers, with one bos_org query per call, whether an organization exists, is not virtual and, on
 * request, is enabled.
 */
package kd.fi.fcm.business.utils.gl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 会计体系（基础资料管控组织）工具
 */
public final class AccSysUtil {

    private AccSysUtil() {
    }

    /** 组织是否为基础资料管控组织中的实体组织；onlyEnabled时还须已启用。组织不存在或为虚体组织时为false */
    public static boolean existInBDControlOrg(Long orgId, boolean onlyEnabled) {
        // Null and zero ids return false without querying.
        if (orgId == null || orgId == 0L) {
            return false;
        }
        DynamicObject org = QueryServiceHelper.queryOne("bos_org", "id, enable, isvirtual",
                new QFilter[]{new QFilter("id", "=", orgId)});
        // With onlyEnabled false the enable flag is ignored, so a disabled non-virtual
        // organization passes. With onlyEnabled true, enable must also be set.
        return org != null && !org.getBoolean("isvirtual") && (!onlyEnabled || org.getBoolean("enable"));
    }

    /** 组织是否为业务单元（已启用的实体组织） */
    public static boolean isBizUnitInBDControlOrg(Long orgId) {
        return existInBDControlOrg(orgId, true);
    }
}

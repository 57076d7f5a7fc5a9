package kd.fi.fcm.business.service.fcm.impl;

import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.fcm.business.service.fcm.ICheckItemStatusService;

import org.apache.commons.lang3.StringUtils;

/**
 * 检查项生效状态服务实现（fcm_checkitemstatus）
 */
public class CheckItemStatusServiceImpl implements ICheckItemStatusService {

    static final String ENTITY = "fcm_checkitemstatus";

    /**
     * 子应用为空时保存的值，表示适用全部子应用
     */
    static final String NO_SUB_BIZ_APP = " ";

    @Override
    public void updateStatusByItemIdAndOrg(Long itemId, Long orgId, Boolean effective, String subBizAppId) {
        if (itemId == null || itemId == 0L || orgId == null || orgId == 0L) {
            return;
        }
        DynamicObject status = findStatus(itemId, orgId, subBizAppId, false).orElseGet(() -> {
            DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(ENTITY);
            obj.set("checkitem", itemId);
            obj.set("org", orgId);
            obj.set("subbizappid", StringUtils.isBlank(subBizAppId) ? NO_SUB_BIZ_APP : subBizAppId.trim());
            return obj;
        });
        status.set("iseffective", Boolean.TRUE.equals(effective));
        SaveServiceHelper.save(new DynamicObject[]{status});
    }

    /**
     * 检查项在组织、子应用上的状态记录；allowGeneral时找不到该子应用的记录则用适用全部子应用的记录
     */
    static Optional<DynamicObject> findStatus(Long itemId, Long orgId, String subBizAppId, boolean allowGeneral) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(ENTITY, "id, checkitem, org, subbizappid, iseffective",
                new QFilter[]{new QFilter("checkitem", "=", itemId), new QFilter("org", "=", orgId)});
        String key = StringUtils.trimToEmpty(subBizAppId);
        DynamicObject general = null;
        for (DynamicObject row : rows) {
            String rowKey = StringUtils.trimToEmpty(row.getString("subbizappid"));
            if (rowKey.equals(key)) {
                return Optional.of(row);
            }
            if (rowKey.isEmpty()) {
                general = row;
            }
        }
        return allowGeneral ? Optional.ofNullable(general) : Optional.empty();
    }
}

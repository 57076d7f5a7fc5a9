/*
 * Runs inside the operation transaction: it reads the list's control filters from the page
 * context, resolves one organization and an optional sub-application, and asks the check item
 * status service to switch each selected item on or off for that scope.
 */
package kd.fi.fcm.opplugin;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.fi.fcm.business.service.ServiceRefer;
import kd.fi.fcm.business.service.fcm.ICheckItemStatusService;
import kd.fi.fcm.common.contexts.FcmPageContext;
import kd.fi.fcm.common.utils.ViewUtils;

/**
 * 检查项生效/失效操作插件：按列表过滤的组织、子应用设置所选检查项的生效状态
 */
public class CheckItemStatusOp extends AbstractOperationServicePlugIn {

    /** 生效操作 */
    private static final String OP_EFFECTIVE = "effectivecheckitem";

    private final ServiceRefer<ICheckItemStatusService> checkItemStatusService = ServiceRefer.of(ICheckItemStatusService.class);

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        ControlFilters filters = FcmPageContext.getControlFilters();
        // Uses the single "useorg.id" filter value when present, else the current request's
        // organization; a non-numeric value makes Long.valueOf throw NumberFormatException.
        Long orgId = ViewUtils.getSingleFilterParameter(filters, "useorg.id").map(Long::valueOf)
                .orElseGet(() -> RequestContext.get().getOrgId());
        // Null when no sub-application, several, or a blank one is filtered.
        String subBizAppId = ViewUtils.getSingleFilterParameter(filters, "subbizappid").orElse(null);
        // The comparison ignores case, and any other operation key marks the items not effective.
        boolean effective = OP_EFFECTIVE.equalsIgnoreCase(e.getOperationKey());
        for (DynamicObject item : e.getDataEntities()) {
            // One service call per selected item, all with the same organization and
            // sub-application.
            checkItemStatusService.get().updateStatusByItemIdAndOrg(item.getLong("id"), orgId, effective, subBizAppId);
        }
    }
}

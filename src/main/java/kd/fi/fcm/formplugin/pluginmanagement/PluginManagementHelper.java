/*
 * Wraps two service references for the plugin management forms. The edit plugin calls
 * getCheckTypeList to fill its dropdown, and the list provider calls getCheckTypeName to show
 * names in place of ids. Each caller creates its own instance with new.
 */
package kd.fi.fcm.formplugin.pluginmanagement;

import java.util.List;
import java.util.Optional;

import kd.fi.fcm.business.service.ServiceRefer;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.business.service.gl.IAccountBookTypeService;
import kd.fi.fcm.common.domain.fcm.BaseInfoDO;
import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;

/**
 * 关账类型辅助类
 *
 */
class PluginManagementHelper {

    /**
     * 关账项目Service
     */
    private ServiceRefer<IClosePeriodCheckItemService> closePeriodCheckItemService;

    /**
     * 账簿类型Service
     */
    private ServiceRefer<IAccountBookTypeService> accountBookTypeService;

    public PluginManagementHelper() {
        // The references are created once per helper, and get() is called on them for every
        // lookup.
        closePeriodCheckItemService = ServiceRefer.of(IClosePeriodCheckItemService.class);
        accountBookTypeService = ServiceRefer.of(IAccountBookTypeService.class);
    }

    /**
     * 关账类型ID对应的关账类型名称
     *
     * @param checkTypeId 关账类型ID
     * @return 关账类型名称
     */
    protected String getCheckTypeName(Long checkTypeId) {
        Optional<AccountBooksTypeDO> accountBooksType = accountBookTypeService.get().getAccountBookTypById(checkTypeId);
        // The id is looked up as an account book type, and only the default item of its localized
        // name is returned; an unknown id gives null.
        return !accountBooksType.isPresent() ? null : accountBooksType.get().getName().getDefaultItem();
    }

    /**
     * 根据应用和组织获得当前的可关账的关账类型；
     *
     * @param appId 应用ID
     * @param orgId 组织ID
     * @return 关账项集合
     */
    protected List<BaseInfoDO> getCheckTypeList(String appId, long orgId) {
        // The service result is returned as is; the edit plugin treats a null or empty list as no
        // options.
        return closePeriodCheckItemService.get().listBaseInfoDO(appId, orgId);
    }
}

/*
 * Declares the close-period check item operations. They list items, resolve the book types
 * (sub-applications) an application offers on an organization and their names, read effectiveness,
 * validate edits and unique numbers, and run selected items.
 */
package kd.fi.fcm.business.service.fcm;

import java.util.List;

import kd.bos.ext.fi.fcm.CheckExecutionResult;
import kd.fi.fcm.common.domain.fcm.BaseInfoDO;
import kd.fi.fcm.common.domain.fcm.CheckItemDO;
import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;

/**
 * 结账检查项服务
 */
public interface IClosePeriodCheckItemService {

    List<CheckItemDO> listByFilterBuilder(FilterLambdaBuilder builder);

    /** 应用在组织上可结账的账簿类型（子应用）：该组织在应用账簿实体中的账簿所用的类型 */
    List<BaseInfoDO> listBaseInfoDO(String appId, Long orgId);

    /** 组织主账簿的账簿类型 */
    List<AccountBooksTypeDO> getMainAccountBooksTypeByOrgId(Long orgId);

    /** 子应用（账簿类型ID文本）的名称 */
    String getSubBizAppName(String appId, String subTypeId, Long orgId);

    /**
     * Returns the name of the sub-application stored on the given check item. In the
     * implementation, an unknown item gives empty text.
     */
    String getSubBizAppNameById(Long itemId);

    /** 检查项在组织、子应用上是否生效，没有状态记录时不生效 */
    Boolean queryIsEffectiveOnOrg(Long itemId, Long orgId, String subBizAppId);

    /** 系统预置的检查项不能修改 */
    void checkBeforeEdit(Long itemId);

    /** 同一组织、应用下检查项编码唯一 */
    void checkUniquness(Long id, String orgIdStr, String number, String bizAppId, String subBizApp);

    /** 执行检查项，每项记一条检查日志 */
    CheckExecutionResult executeCheckItems(String appId, String subBizAppId, Long orgId, List<Long> itemIds);
}

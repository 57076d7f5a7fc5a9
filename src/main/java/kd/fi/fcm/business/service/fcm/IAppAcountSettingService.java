package kd.fi.fcm.business.service.fcm;

import java.util.List;

import kd.fi.fcm.common.domain.fcm.AppAcountSettingDO;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;

/**
 * 应用账户设置服务
 */
public interface IAppAcountSettingService {

    /** 同一应用只能有一个设置，已有其他设置时抛出业务异常 */
    void checkUniquness(AppAcountSettingDO setting);

    /** 满足条件（为null时全部）的设置 */
    List<AppAcountSettingDO> listByFilterBuilder(FilterLambdaBuilder builder);
}

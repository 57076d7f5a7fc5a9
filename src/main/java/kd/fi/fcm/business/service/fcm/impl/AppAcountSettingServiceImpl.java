/*
 * Keeps application account settings through the base domain service and adds a check that each
 * application has at most one setting.
 */
package kd.fi.fcm.business.service.fcm.impl;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.fi.fcm.business.service.AbstractDomainService;
import kd.fi.fcm.business.service.fcm.IAppAcountSettingService;
import kd.fi.fcm.common.domain.fcm.AppAcountSettingDO;
import kd.fi.fcm.common.enums.FcmSystemType;
import kd.fi.fcm.common.helper.Checker;

/**
 * 应用账户设置服务实现（fcm_appacountsetting）
 */
public class AppAcountSettingServiceImpl extends AbstractDomainService<AppAcountSettingDO, Long> implements IAppAcountSettingService {

    public AppAcountSettingServiceImpl() {
        super(AppAcountSettingDO.class, AppAcountSettingDO::new);
    }

    @Override
    public void checkUniquness(AppAcountSettingDO setting) {
        String bizAppId = setting.getBizAppId();
        // The application is checked first, so the duplicate query never runs with a null
        // bizappid.
        Checker.checkArgument(bizAppId != null, ResManager.loadKDString("请选择“应用”。", "AppAcountSettingService_0",
                FcmSystemType.BUSINESS.getName()), FcmSystemType.BUSINESS, "AppAcountSettingService_0");
        // existsOther receives the setting's own id together with the bizappid filter, and a true
        // result fails with key AppAcountSettingService_1. Messages load from ResManager under the
        // BUSINESS system name.
        Checker.checkArgument(!existsOther(setting.getId(), new QFilter("bizappid", "=", bizAppId)),
                ResManager.loadKDString("该应用已存在账户设置，不能重复设置。", "AppAcountSettingService_1",
                FcmSystemType.BUSINESS.getName()), FcmSystemType.BUSINESS, "AppAcountSettingService_1");
    }
}

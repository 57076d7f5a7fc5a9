package kd.fi.fcm.business.service.bos.impl;

import java.util.List;
import java.util.Optional;

import kd.bos.orm.query.QFilter;
import kd.fi.fcm.business.service.AbstractDomainService;
import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;
import kd.fi.fcm.common.helper.QuerySorter;

/**
 * 业务应用服务实现（bos_devportal_bizapp）
 */
public class DevportalBizAppServiceImpl extends AbstractDomainService<DevportalBizAppDO> implements IDevportalBizAppService {

    public DevportalBizAppServiceImpl() {
        super(DevportalBizAppDO.class, DevportalBizAppDO::new);
    }

    @Override
    public DevportalBizAppDO selectOne(FilterLambdaBuilder builder) {
        List<DevportalBizAppDO> apps = listByFilterBuilder(builder);
        return apps.isEmpty() ? null : apps.get(0);
    }

    @Override
    public List<DevportalBizAppDO> listByFilters(QFilter[] filters, List<QuerySorter> sorters) {
        return list(filters, QuerySorter.orderBy(sorters));
    }

    @Override
    public Optional<DevportalBizAppDO> getById(String id) {
        return findById(id);
    }
}

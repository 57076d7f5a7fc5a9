/*
 * Implements application lookup on the base domain service, which wraps each loaded row in a
 * DevportalBizAppDO. Only selectOne and listByFilters are written here.
 */
package kd.fi.fcm.business.service.bos.impl;

import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.fi.fcm.business.service.AbstractDomainService;
import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;
import kd.fi.fcm.common.helper.QuerySorter;

/**
 * 业务应用服务实现（bos_devportal_bizapp）
 */
public class DevportalBizAppServiceImpl extends AbstractDomainService<DevportalBizAppDO, String> implements IDevportalBizAppService {

    public DevportalBizAppServiceImpl() {
        super(DevportalBizAppDO.class, DevportalBizAppDO::new);
    }

    @Override
    public DevportalBizAppDO selectOne(FilterLambdaBuilder builder) {
        // Loads every match and keeps the first in the order the list comes back. An empty result
        // gives null.
        return listByFilterBuilder(builder).stream().findFirst().orElse(null);
    }

    @Override
    public List<DevportalBizAppDO> listByFilters(QFilter[] filters, List<QuerySorter> sorters) {
        // QuerySorter.orderBy turns the sorter list into the order text that is passed to list.
        return list(filters, QuerySorter.orderBy(sorters));
    }
}

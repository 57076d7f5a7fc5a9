/*
 * Declares the lookups of business applications: by filter builder, by filter array with sort
 * order, by id, and the first match of a builder.
 */
package kd.fi.fcm.business.service.bos;

import java.util.List;
import java.util.Optional;

import kd.bos.orm.query.QFilter;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;
import kd.fi.fcm.common.helper.QuerySorter;

/**
 * 开发平台业务应用服务
 */
public interface IDevportalBizAppService {

    /** 满足条件的第一个应用，没有时为null */
    DevportalBizAppDO selectOne(FilterLambdaBuilder builder);

    List<DevportalBizAppDO> listByFilters(QFilter[] filters, List<QuerySorter> sorters);

    List<DevportalBizAppDO> listByFilterBuilder(FilterLambdaBuilder builder);

    /**
     * The Optional is empty when no application has the id.
     */
    Optional<DevportalBizAppDO> getById(String id);
}

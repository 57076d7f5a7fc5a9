/*
 * Loads domain objects of one entity, with the entity number resolved once from the domain class.
 * list first queries the primary keys that match the filters and order, then loads the full rows
 * for those keys and wraps each one through the constructor's function. getById and
 * listByFilterBuilder both go through list. existsOther answers uniqueness questions with a single
 * exists query.
 */
package kd.fi.fcm.business.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fcm.common.helper.DomainObjectHelper;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;

/**
 * 领域服务基类：按条件加载领域对象所在实体的完整数据并包装为领域对象，K为主键类型
 */
public abstract class AbstractDomainService<T, K> {

    private final String entityNumber;

    private final Function<DynamicObject, T> wrapper;

    protected AbstractDomainService(Class<T> domainClass, Function<DynamicObject, T> wrapper) {
        this.entityNumber = DomainObjectHelper.getDomainIdentifier(domainClass);
        this.wrapper = wrapper;
    }

    protected List<T> list(QFilter[] filters, String orderBy) {
        List<T> result = new ArrayList<>();
        // Only primary keys are queried here; the full data, including entries, comes from the
        // load on the next line.
        Object[] pks = QueryServiceHelper.queryPrimaryKeys(entityNumber, filters, orderBy, -1).toArray();
        for (DynamicObject row : BusinessDataServiceHelper.load(pks, EntityMetadataCache.getDataEntityType(entityNumber))) {
            result.add(wrapper.apply(row));
        }
        return result;
    }

    public List<T> listByFilterBuilder(FilterLambdaBuilder builder) {
        // A null builder means no filters, so every row of the entity is returned.
        return list(builder == null ? new QFilter[0] : builder.toArray(), null);
    }

    /** 主键为空、空白或0时为空 */
    public Optional<T> getById(K id) {
        if (id == null || "".equals(id.toString().trim()) || "0".equals(id.toString())) {
            return Optional.empty();
        }
        // Filters on the primary key and returns the first match, or empty if the row is gone.
        return list(new QFilter[]{new QFilter("id", "=", id)}, null).stream().findFirst();
    }

    /** 除主键为selfId的数据外，是否已有满足条件的数据 */
    protected boolean existsOther(Long selfId, QFilter... filters) {
        List<QFilter> all = new ArrayList<>(List.of(filters));
        // A null or 0 selfId stands for an object not yet saved, so nothing is excluded; otherwise
        // the object's own row is excluded, so re-saving it does not count as a duplicate.
        if (selfId != null && selfId != 0L) {
            all.add(new QFilter("id", "!=", selfId));
        }
        return QueryServiceHelper.exists(entityNumber, all.toArray(new QFilter[0]));
    }
}

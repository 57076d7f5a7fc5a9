package kd.fi.fcm.business.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.fcm.common.helper.DomainObjectHelper;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;

/**
 * 领域服务基类：按条件加载领域对象所在实体的完整数据并包装为领域对象
 */
public abstract class AbstractDomainService<T> {

    private final String entityNumber;

    private final Function<DynamicObject, T> wrapper;

    protected AbstractDomainService(Class<T> domainClass, Function<DynamicObject, T> wrapper) {
        this.entityNumber = DomainObjectHelper.getDomainIdentifier(domainClass);
        this.wrapper = wrapper;
    }

    protected String getEntityNumber() {
        return entityNumber;
    }

    protected List<T> list(QFilter[] filters, String orderBy) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(entityNumber, "id", filters, orderBy);
        List<T> result = new ArrayList<>(rows.length);
        for (DynamicObject row : rows) {
            result.add(wrapper.apply(row));
        }
        return result;
    }

    public List<T> listByFilterBuilder(FilterLambdaBuilder builder) {
        return list(builder == null ? new QFilter[0] : builder.toArray(), null);
    }

    protected Optional<T> findById(Object id) {
        if (id == null || "".equals(id.toString().trim()) || "0".equals(id.toString())) {
            return Optional.empty();
        }
        return list(new QFilter[]{new QFilter("id", "=", id)}, null).stream().findFirst();
    }
}
